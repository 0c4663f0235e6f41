package app.core;

public interface StringFormatter extends FormatterBase {
    /**
     * Formatting hook that takes a source object, a string and a second object.
     */
    String applyFormat(Object obj, String str, Object obj2);
}
