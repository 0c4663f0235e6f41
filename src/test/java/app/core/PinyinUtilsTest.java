package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The pinyin of channel name characters, which the channel search matches typed letters against:
 * characters of each of the three tables, the ideographic zero and characters that are no CJK.
 */
public class PinyinUtilsTest {

    @Test
    public void cjkCharactersGiveTheirSyllableFromEachTable() {
        assertEquals("ZHONG", PinyinUtils.getPinyinInitial('中'));
        assertEquals("HU", PinyinUtils.getPinyinInitial('湖'));
        assertEquals("XIAN", PinyinUtils.getPinyinInitial('鲜'));
        assertEquals("zhong", PinyinUtils.getPinyinInitial('中').toLowerCase());
    }

    @Test
    public void otherCharactersStayAsTheyAre() {
        assertEquals("LING", PinyinUtils.getPinyinInitial('〇'));
        assertEquals("5", PinyinUtils.getPinyinInitial('5'));
        assertEquals("A", PinyinUtils.getPinyinInitial('A'));
    }
}
