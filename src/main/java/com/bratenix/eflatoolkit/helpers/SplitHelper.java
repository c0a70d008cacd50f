package com.bratenix.eflatoolkit.helpers;

import java.util.regex.Pattern;

/**
 * Splits on literal characters. As with String.split, empty parts are kept except at the end, so
 * "a|b|" gives {"a", "b"} and "|a" gives {"", "a"}.
 */
public final class SplitHelper {
    private SplitHelper() {
    }

    public static String[] split(String text, char separator) {
        return text.split(Pattern.quote(String.valueOf(separator)));
    }

    /** Splits wherever any one of the separators stands. */
    public static String[] split(String text, char[] separators) {
        StringBuilder pattern = new StringBuilder();
        for (char separator : separators) {
            if (pattern.length() > 0)
                pattern.append('|');
            pattern.append(Pattern.quote(String.valueOf(separator)));
        }
        return text.split(pattern.toString());
    }

    /** Removes the given characters from both ends. */
    public static String trim(String text, char[] chars) {
        int start = 0;
        int end = text.length();
        while (start < end && contains(chars, text.charAt(start)))
            start++;
        while (end > start && contains(chars, text.charAt(end - 1)))
            end--;
        return text.substring(start, end);
    }

    private static boolean contains(char[] chars, char c) {
        for (char item : chars)
            if (item == c)
                return true;
        return false;
    }
}
