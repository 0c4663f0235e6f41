package com.ralrebex.device.utils;

public class NumberConverter {

    /**
     * "aa:bb:cc:dd:ee:ff" (or with "-") as the number 0xaabbccddeeff; 0 when it isn't a MAC.
     */
    public static long mac2Long(String mac) {
        if (mac == null) {
            return 0;
        }
        String hex = mac.replace(":", "").replace("-", "").trim();
        if (hex.length() != 12) {
            return 0;
        }
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
