/*
 * Converts a character to a romanized initial string through packed 9-bit indices into
 * PhoneticTables.PINYIN_INITIALS.
 */
package app.core;

final public class PinyinUtils {
    public static short readPhoneticEntry(byte[] indexData, byte[] valueData, int index) {
        // Each entry keeps its low 8 bits in valueData and its ninth bit in indexData, eight
        // entries per byte. Index 13 reads bit 5 of byte 1.
        int byteIndex = index / 8;
        int bitIndex = index % 8;
        short res = (short) (valueData[index] & 0xff);
        if ((indexData[byteIndex] & PhoneticTables.BIT_MASKS[bitIndex]) != 0)
            res |= 0x100;
        return res;
    }

    public static int getPinyinIndex(char character) {
        // Offsets from U+4E00 are split across three tables of 7000 entries each; offset 7500
        // reads entry 500 of the second table.
        int index = character - 0x4e00;
        if (index >= 0 && index < 7000) {
            return readPhoneticEntry(PhoneticDataFirst.indexData, PhoneticDataFirst.valueData, index);
        } else if (7000 <= index && index < 14000) {
            return readPhoneticEntry(PhoneticDataSecond.indexData, PhoneticDataSecond.valueData, index - 7000);
        } else {
            return readPhoneticEntry(PhoneticDataThird.indexData, PhoneticDataThird.valueData, index - 14000);
        }
    }

    public static String getPinyinInitial(char character) {
        String res;
        // Lookups happen only for U+4E00 to U+9FA5 when the entry is nonzero. U+3007 yields
        // "LING", and any other character is returned unchanged.
        boolean isChineseCharacter = '\u4E00' <= character && character <= '\u9FA5' && getPinyinIndex(character) > 0;
        boolean isBai = '\u3007' == character;
        if (isChineseCharacter || isBai) {
            if (character == '\u3007') {
                res = "LING";
            } else {
                res = PhoneticTables.PINYIN_INITIALS[getPinyinIndex(character)];
            }
        } else {
            res = String.valueOf(character);
        }
        return res;
    }
}
