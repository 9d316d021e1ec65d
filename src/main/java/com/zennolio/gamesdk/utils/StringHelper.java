package com.zennolio.gamesdk.utils;

/**
 * String checks.
 */
public class StringHelper {

    /** True for null, "" and a string of whitespace only. */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
