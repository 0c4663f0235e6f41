package app.core;

import java.lang.reflect.Type;

public class EnumWriter implements ObjectSerializer2 {

    /**
     * With WriteEnumUsingToString, toString() is written as a quoted string. Otherwise the ordinal
     * is written, so the third constant becomes 2, and reordering constants changes the output.
     * object must be an Enum.
     */
    @Override
    public void writeEnum(ActionTarget actionTarget, Object object, Object object2, Type type) {
        JsonWriter jsonWriter = actionTarget.writer;
        boolean isWriteEnumUsingToString = (jsonWriter.features & SerializerFeature.WriteEnumUsingToString.mask) != 0;

        if (isWriteEnumUsingToString) {
            String enumName = ((Enum) object).toString();
            boolean isUseSingleQuotes = (jsonWriter.features & SerializerFeature.UseSingleQuotes.mask) != 0;
            if (isUseSingleQuotes) {
                jsonWriter.writeWithSingleQuotes(enumName);
            } else {
                jsonWriter.writeWithDoubleQuotes(enumName, '\0', false);
            }
            return;
        }

        jsonWriter.writeInt(((Enum) object).ordinal());
    }
}
