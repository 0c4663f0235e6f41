/*
 * Maps time-zone constants to integer codes and lets callers turn a code back into a constant's
 * ordinal. Zones are grouped by GMT offset between START and END markers that reuse the code of
 * their first or last member, so several constants share one code. Each constructor records
 * code-to-ordinal in the shared TvOsType.htTimeZone map, and getOrdinalThroughValue reads it back.
 */
package com.telledex.common.vo;

public enum TvOsType$EnumTimeZone {
    E_TIMEZONE_GMT_0_START(0),
    /**
     * A constant may only reference constants declared above it. Here CANARY takes START's code 0,
     * and because it is built later, its ordinal 1 overwrites START's entry in the map.
     */
    E_TIMEZONE_CANARY(
            E_TIMEZONE_GMT_0_START.getValue()),
    E_TIMEZONE_BRASILIA(1),
    E_TIMEZONE_NORTHEAST(2),
    E_TIMEZONE_MONTEVIDEO(3),
    E_TIMEZONE_LIMA(4),
    E_TIMEZONE_BUENOS_AIRES(5),
    E_TIMEZONE_SANTIAGO(6),
    E_TIMEZONE_CARACAS(7),
    E_TIMEZONE_QUITO(8),
    E_TIMEZONE_SAN_JOSE(9),
    E_TIMEZONE_ASUNCION(10),
    E_TIMEZONE_LA_PAZ(11),
    E_TIMEZONE_BELMOPAN(12),
    E_TIMEZONE_MANAGUA(13),
    E_TIMEZONE_GUATEMALA(14),
    E_TIMEZONE_LISBON(15),
    E_TIMEZONE_DUBLIN(16),
    E_TIMEZONE_LONDON(17),
    /**
     * END markers copy the last zone's code. For example, code 17 is put for LONDON (ordinal 18)
     * and then for this marker (ordinal 19), so getOrdinalThroughValue(17) returns 19.
     */
    E_TIMEZONE_GMT_0_END(E_TIMEZONE_LONDON.getValue()),
    E_TIMEZONE_GMT_1_START(18),
    E_TIMEZONE_AMSTERDAM(E_TIMEZONE_GMT_1_START.getValue()),
    E_TIMEZONE_F_NORONHA(19),
    E_TIMEZONE_BEOGRAD(20),
    E_TIMEZONE_BERLIN(21),
    E_TIMEZONE_BRUSSELS(22),
    E_TIMEZONE_BUDAPEST(23),
    E_TIMEZONE_COPENHAGEN(24),
    E_TIMEZONE_GENEVA(25),
    E_TIMEZONE_LIUBLJANA(26),
    E_TIMEZONE_LUXEMBOURG(27),
    E_TIMEZONE_MADRID(28),
    E_TIMEZONE_OSLO(29),
    E_TIMEZONE_PARIS(30),
    E_TIMEZONE_PRAGUE(31),
    E_TIMEZONE_ROME(32),
    E_TIMEZONE_STOCKHOLM(33),
    E_TIMEZONE_WARSAW(34),
    E_TIMEZONE_VIENNA(35),
    E_TIMEZONE_ZAGREB(36),
    E_TIMEZONE_GMT_1_END(E_TIMEZONE_ZAGREB
            .getValue()),
    E_TIMEZONE_GMT_2_START(37),
    E_TIMEZONE_ATHENS(E_TIMEZONE_GMT_2_START
            .getValue()),
    E_TIMEZONE_BUCURESTI(38),
    E_TIMEZONE_HELSINKI(39),
    E_TIMEZONE_ISTANBUL(40),
    E_TIMEZONE_SOFIA(41),
    E_TIMEZONE_TALLINN(42),
    E_TIMEZONE_VILNIUS(43),
    E_TIMEZONE_GMT_2_END(E_TIMEZONE_VILNIUS
            .getValue()),
    E_TIMEZONE_GMT_3_START(44),
    E_TIMEZONE_MOSCOW(E_TIMEZONE_GMT_3_START
            .getValue()),
    E_TIMEZONE_GMT_3_END(E_TIMEZONE_MOSCOW
            .getValue()),
    E_TIMEZONE_GMT_8_START(45),
    E_TIMEZONE_WA(E_TIMEZONE_GMT_8_START
            .getValue()),
    E_TIMEZONE_BEIJING(46),
    E_TIMEZONE_GMT_8_END(E_TIMEZONE_BEIJING
            .getValue()),
    E_TIMEZONE_GMT_9POINT5_START(47),
    E_TIMEZONE_SA(E_TIMEZONE_GMT_9POINT5_START
            .getValue()),
    E_TIMEZONE_NT(48),
    E_TIMEZONE_GMT_9POINT5_END(E_TIMEZONE_NT
            .getValue()),
    E_TIMEZONE_GMT_10_START(49),
    E_TIMEZONE_NSW(E_TIMEZONE_GMT_10_START
            .getValue()),
    E_TIMEZONE_VIC(50),
    E_TIMEZONE_QLD(51),
    E_TIMEZONE_TAS(52),
    E_TIMEZONE_GMT_10_END(E_TIMEZONE_TAS
            .getValue()),
    E_TIMEZONE_GMT_12_START(53),
    E_TIMEZONE_NZST(E_TIMEZONE_GMT_12_START
            .getValue()),
    E_TIMEZONE_GMT_12_END(E_TIMEZONE_NZST
            .getValue()),
    E_TIMEZONE_GMT_MINUS10_START(54),
    E_TIMEZONE_NORTH_AMERICA_HAWAIIAN(
            E_TIMEZONE_GMT_MINUS10_START.getValue()),
    E_TIMEZONE_GMT_MINUS10_END(
            E_TIMEZONE_NORTH_AMERICA_HAWAIIAN.getValue()),
    E_TIMEZONE_GMT_MINUS9_START(55),
    E_TIMEZONE_NORTH_AMERICA_ALASKAN(E_TIMEZONE_GMT_MINUS9_START.getValue()),
    E_TIMEZONE_GMT_MINUS9_END(
            E_TIMEZONE_NORTH_AMERICA_ALASKAN.getValue()),
    E_TIMEZONE_GMT_MINUS8_START(56),
    E_TIMEZONE_NORTH_AMERICA_PACIFIC(
            E_TIMEZONE_GMT_MINUS8_START.getValue()),
    E_TIMEZONE_GMT_MINUS8_END(
            E_TIMEZONE_NORTH_AMERICA_PACIFIC.getValue()),
    E_TIMEZONE_GMT_MINUS7_START(57),
    E_TIMEZONE_NORTH_AMERICA_MOUNTAIN(
            E_TIMEZONE_GMT_MINUS7_START.getValue()),
    E_TIMEZONE_GMT_MINUS7_END(
            E_TIMEZONE_NORTH_AMERICA_MOUNTAIN.getValue()),
    E_TIMEZONE_GMT_MINUS6_START(58),
    E_TIMEZONE_NORTH_AMERICA_CENTRAL(
            E_TIMEZONE_GMT_MINUS6_START.getValue()),
    E_TIMEZONE_GMT_MINUS6_END(
            E_TIMEZONE_NORTH_AMERICA_CENTRAL.getValue()),
    E_TIMEZONE_GMT_MINUS5_START(59),
    /**
     * Unlike most groups, this START marker keeps its own code 59 and EASTERN gets 60, so code 59
     * maps to the marker itself.
     */
    E_TIMEZONE_NORTH_AMERICA_EASTERN(60),
    E_TIMEZONE_GMT_MINUS5_END(
            E_TIMEZONE_NORTH_AMERICA_EASTERN.getValue()),
    E_TIMEZONE_GMT_MINUS4_START(61),
    E_TIMEZONE_NORTH_AMERICA_ATLANTIC(62),
    E_TIMEZONE_GMT_MINUS4_END(
            E_TIMEZONE_NORTH_AMERICA_ATLANTIC.getValue()),
    E_TIMEZONE_GMT_MINUS3_5_START(63),
    E_TIMEZONE_NORTH_AMERICA_NEWFOUNDLAND(
            64),
    E_TIMEZONE_GMT_MINUS3_5_END(
            E_TIMEZONE_NORTH_AMERICA_NEWFOUNDLAND.getValue()),
    E_TIMEZONE_GMT_MINUS2_START(65),
    E_TIMEZONE_AM_WEST(E_TIMEZONE_GMT_MINUS2_START.getValue()),
    E_TIMEZONE_ACRE(66),
    E_TIMEZONE_GMT_MINUS2_END(E_TIMEZONE_ACRE
            .getValue()),
    E_TIMEZONE_GMT_MINUS1_START(67),
    E_TIMEZONE_AZORES(E_TIMEZONE_GMT_MINUS1_START.getValue()),
    E_TIMEZONE_M_GROSSO(68),
    E_TIMEZONE_NORTH(69),
    E_TIMEZONE_GMT_MINUS1_END(E_TIMEZONE_NORTH
            .getValue()),
    /**
     * Codes run without gaps from 0 to 69, so this is 69 + 1 = 70, the number of distinct zone
     * codes.
     */
    E_TIMEZONE_NUM((E_TIMEZONE_GMT_MINUS1_END.getValue() + 1));

    /**
     * Counts constants as they are built, so at each put it equals that constant's ordinal. Once
     * all constants exist, this initializer runs and sets it back to 0.
     */
    private static int seq = 0;
    private final int value;

    /**
     * Java forbids an enum constructor from touching a non-constant static field such as seq, so
     * the update goes through a static method. TvOsType.htTimeZone must already exist when the
     * first constant is built.
     */
    private TvOsType$EnumTimeZone(int nValue) {
        value = nValue;
        setHashtableValue(nValue);
    }

    /**
     * For a shared code, returns the ordinal of the last-declared constant that has it. Returns -1
     * for a code no constant uses, such as 71 or any negative number.
     */
    public static int getOrdinalThroughValue(int nValue) {
        Integer iOrdinal = TvOsType.htTimeZone.get(nValue);
        return (iOrdinal != null) ? iOrdinal.intValue() : -1;
    }

    private static void setHashtableValue(int nValue) {
        TvOsType.htTimeZone.put(new Integer(nValue), new Integer(seq));
        seq += 1;
    }

    public int getValue() {
        return value;
    }
}
