package app.core;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinyin syllables (upper case, no tone) of the CJK characters U+4E00..U+9FA5 as PinyinUtils
 * reads them: PINYIN_INITIALS lists the syllables (index 0 is none), and each character's entry is
 * the index of its first reading, kept in the three data tables of 7000 characters as 8 low bits
 * (valueData) and a ninth bit (indexData, 8 characters a byte). Built from pinyin4j.
 */
public final class PhoneticTables {
    public static final byte[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, (byte) 128};
    public static final String[] PINYIN_INITIALS;
    static final byte[][] INDEX_DATA = new byte[3][7000 / 8 + 1];
    static final byte[][] VALUE_DATA = new byte[3][7000];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<String> syllables = new ArrayList<>();
        syllables.add("");
        Map<String, Integer> indexes = new HashMap<>();
        for (int index = 0; index <= 0x9FA5 - 0x4E00; index++) {
            int code = 0;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray((char) (0x4E00 + index), format);
                if (readings != null && readings.length > 0) {
                    Integer known = indexes.get(readings[0]);
                    if (known == null) {
                        known = syllables.size();
                        syllables.add(readings[0]);
                        indexes.put(readings[0], known);
                    }
                    code = known;
                }
            } catch (Exception ignore) {
            }
            int table = index / 7000;
            int offset = index % 7000;
            VALUE_DATA[table][offset] = (byte) (code & 0xff);
            if ((code & 0x100) != 0) {
                INDEX_DATA[table][offset / 8] |= BIT_MASKS[offset % 8];
            }
        }
        PINYIN_INITIALS = syllables.toArray(new String[0]);
    }
}
