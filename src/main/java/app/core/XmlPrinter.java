/*
 * Turns a binary Android XML stream into XML text. BinaryXmlParser is advanced event by event, and
 * each start tag, end tag and text event is added to one buffer. Attribute values are formatted by
 * type code in formatAttrValue, and the whole result is logged and returned. Indentation uses tabs
 * only, and no line breaks are inserted between elements.
 */
package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class XmlPrinter {
    /**
     * Chosen by bits 4 and 5 of a type 5 or 6 value, and multiplied by that value with its low
     * byte masked off.
     */
    public static final float[] FLOAT_MULTIPLIERS = {
            0.00390625F, 3.051758e-05F, 1.192093e-07F, 4.656613e-10F
    };

    public static final String[] UNIT_NAMES = {
            "px", "dip", "sp", "pt", "in", "mm", "", ""
    };

    public static final String[] PERCENT_UNITS = {
            "%", "%p", "", "", "", "", "", ""
    };

    /**
     * Null or empty gives no prefix, so a name with no namespace prints bare.
     */
    public static String prefixedName(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        return StringUtils2.join(name, ":");
    }

    /**
     * Each attribute takes five ints: namespace, name, string index, type, data. The type picks
     * the output form; for example, type 1 gives "@" plus eight hex digits, with "android:" when
     * the top byte of data is 1.
     */
    public static String formatAttrValue(BinaryXmlParser parser, int index) {
        int type = parser.attributes[parser.attributeOffset(index) + 3];
        int data = parser.attributes[parser.attributeOffset(index) + 4];
        String prefix = "";
        if (type == 3) {
            String value = parser.attributes[parser.attributeOffset(index) + 3] == 3 ?
                    parser.strings.get(parser.attributes[parser.attributeOffset(index) + 2]) : "";
            return value;
        }
        if (type == 2) {
            return String.format("?%s%08X", ((data >>> 24) == 1 ? "android:" : prefix), data);
        }
        if (type == 1) {
            return String.format("@%s%08X", ((data >>> 24) == 1 ? "android:" : prefix), data);
        }
        if (type == 4) {
            return String.valueOf(Float.intBitsToFloat(data));
        }
        if (type == 17) {
            return String.format("0x%08X", data);
        }
        if (type == 18) {
            return data != 0 ? "true" : "false";
        }
        if (type == 5) {
            // Example: data 0x00000A01 masks to 2560; multiplier index 0 gives 2560 × 0.00390625 =
            // 10.0, and unit index 1 adds "dip", so the result is "10.0dip".
            return Float.toString((float) (data & 0xFFFFFF00)
                    * FLOAT_MULTIPLIERS[(data >> 4) & 3]) + UNIT_NAMES[data & 0xF];
        }
        if (type == 6) {
            return Float.toString((float) (data & 0xFFFFFF00)
                    * FLOAT_MULTIPLIERS[(data >> 4) & 3]) + PERCENT_UNITS[data & 0xF];
        }
        // Checked before the 16–31 range, so types 28 to 31 print as "#" hex and never as decimal.
        if (type >= 28 && type <= 31) {
            return String.format("#%08X", data);
        }
        if (type >= 16 && type <= 31) {
            return String.valueOf(data);
        }
        // Any other type is shown raw, with its data and type in hex.
        return String.format("<0x%X, type 0x%02X>", data, type);
    }

    public static String printXml(InputStream input) {
        StringBuffer result = new StringBuffer();
        try {
            BinaryXmlParser parser = new BinaryXmlParser();
            // A fresh parser has no reader until the stream is attached; with a null input the
            // first pass throws "Parser is not opened.".
            parser.reset();
            if (input != null) parser.reader = new XmlStreamReader(input, false);
            StringBuilder indent = new StringBuilder(10);
            final String indentStep = "\t";
            parsing:
            while (true) {
                if (parser.reader == null) {
                    throw new XmlParserException("Parser is not opened.", parser, null);
                }
                int eventType;
                try {
                    parser.advance();
                    eventType = parser.event;
                } catch (IOException e) {
                    // Resets the parser before rethrowing, so it does not keep a broken reader.
                    parser.reset();
                    throw e;
                }
                switch (eventType) {
                    case 0: { // start of document
                        result.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
                        break;
                    }
                    case 1: // end of document
                        break parsing;
                    case 2: { // start tag
                        result.append(String.format("%s<%s%s", indent, prefixedName(parser.strings.get(parser.namespaces.getNameIndex(parser.nameIndex))), parser.getTagSuffix()));
                        indent.append(indentStep);

                        // One xmlns declaration is printed for each namespace index between the
                        // enclosing depth's start and the current depth's start.
                        int namespaceCountBefore = parser.namespaceStart(parser.namespaces.depth - 1 - 1);
                        int namespaceCount = parser.namespaceStart(parser.namespaces.depth - 1);
                        for (int i = namespaceCountBefore; i != namespaceCount; ++i) {
                            result.append(String.format("%sxmlns:%s=\"%s\"", indent, parser.strings.get(parser.namespaces.getIndex(i, true)), parser.strings.get(parser.namespaces.getIndex(i, false))));
                        }
                        // The event is 2 in this branch, so the count is always attributes.length
                        // / 5.
                        for (int i = 0, e = (parser.event != 2 ? -1 : parser.attributes.length / 5); i != e; i++) {
                            int nsPrefix = parser.namespaces.getNameIndex(parser.attributes[parser.attributeOffset(i)]);
                            int name = parser.attributes[parser.attributeOffset(i) + 1];
                            result.append(String.format("%s%s%s=\"%s\"", indent, prefixedName(nsPrefix == -1 ? "" : parser.strings.get(nsPrefix)), name != -1 ? parser.strings.get(name) : "", formatAttrValue(parser, i)));
                        }
                        // The indent was already deepened, so the closing ">" comes after the
                        // deeper indent.
                        result.append(String.format("%s>", indent));
                        break;
                    }
                    case 3: { // end tag
                        // Shortened before printing, so the end tag lines up with its start tag.
                        indent.setLength(indent.length() - indentStep.length());
                        result.append(String.format("%s</%s%s>", indent, prefixedName(parser.strings.get(parser.namespaces.getNameIndex(parser.nameIndex))), parser.getTagSuffix()));
                        break;
                    }
                    case 4: // text
                        // With no text index, String.format prints the word "null".
                        result.append(String.format("%s%s", indent, parser.textIndex != -1 && eventType == 4 ? parser.strings.get(parser.textIndex) : null));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any error stops parsing, but the text built so far is still logged and returned.
            e.printStackTrace();
        }
        String ret=result.toString();
        Log.v("AndroidXMLPrinter2:", "text==" + ret);
        return ret;
    }
}
