/*
 * Holds a fixed palette of 40 theme colors as ARGB ints, built once on first request and then kept
 * in a static list. ThemeColorDialog draws one swatch per entry and maps a tapped swatch back to
 * its color by position, so the order of entries is what links each swatch to its value.
 */
package com.bratenix.dictionarylibrary.Settings;

import android.graphics.Color;

import java.util.ArrayList;

final class ThemeColors {
    /**
     * Null until the first getColors call; after that, every call returns this same list instance.
     */
    private static ArrayList<Integer> colors;

    /**
     * Builds the list lazily on the first call. Callers receive the stored list itself, so adding,
     * removing or reordering entries through the result changes what every later caller sees and
     * which color each dialog swatch reports.
     */
    public static ArrayList<Integer> getColors() {
        if (colors == null) {
            colors = new ArrayList<>();
            // Every entry uses alpha 255, so all colors are fully opaque. A literal such as 00 is
            // an octal zero in Java and still equals 0, but an 08 or 09 written the same way would
            // not compile. Moving an entry shifts which swatch maps to which color.
            colors.add(Color.argb(255, 229, 20, 00));
            colors.add(Color.argb(255, 198, 28, 35));
            colors.add(Color.argb(255, 162, 00, 37));
            colors.add(Color.argb(255, 130, 10, 00));
            colors.add(Color.argb(255, 172, 25, 61));
            colors.add(Color.argb(255, 210, 71, 38));
            colors.add(Color.argb(255, 250, 104, 00));
            colors.add(Color.argb(255, 240, 120, 00));
            colors.add(Color.argb(255, 240, 163, 10));
            colors.add(Color.argb(255, 227, 200, 00));
            colors.add(Color.argb(255, 220, 220, 00));
            colors.add(Color.argb(255, 170, 00, 255));
            colors.add(Color.argb(255, 106, 00, 255));
            colors.add(Color.argb(255, 00, 00, 150));
            colors.add(Color.argb(255, 00, 80, 239));
            colors.add(Color.argb(255, 27, 161, 226));
            colors.add(Color.argb(255, 27, 116, 226));
            colors.add(Color.argb(255, 111, 111, 255));
            colors.add(Color.argb(255, 15, 128, 220));
            colors.add(Color.argb(255, 81, 51, 171));
            colors.add(Color.argb(255, 00, 120, 40));
            colors.add(Color.argb(255, 00, 138, 00));
            colors.add(Color.argb(255, 10, 189, 26));
            colors.add(Color.argb(255, 96, 169, 23));
            colors.add(Color.argb(255, 120, 240, 00));
            colors.add(Color.argb(255, 164, 196, 00));
            colors.add(Color.argb(255, 140, 55, 40));
            colors.add(Color.argb(255, 160, 82, 45));
            colors.add(Color.argb(255, 130, 90, 44));
            colors.add(Color.argb(255, 120, 120, 120));
            colors.add(Color.argb(255, 109, 135, 100));
            colors.add(Color.argb(255, 100, 118, 135));
            colors.add(Color.argb(255, 118, 96, 138));
            colors.add(Color.argb(255, 00, 130, 153));
            colors.add(Color.argb(255, 00, 171, 169));
            colors.add(Color.argb(255, 216, 00, 115));
            colors.add(Color.argb(255, 140, 00, 149));
            colors.add(Color.argb(255, 180, 40, 180));
            colors.add(Color.argb(255, 200, 110, 220));
            colors.add(Color.argb(255, 244, 141, 208));
        }

        return colors;
    }
}
