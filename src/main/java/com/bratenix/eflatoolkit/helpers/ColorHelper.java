package com.bratenix.eflatoolkit.helpers;

import android.graphics.Color;

/**
 * Derives colours from other colours.
 */
public final class ColorHelper {
    private ColorHelper() {
    }

    /** The colour with its alpha replaced, e.g. (70, white) is a faint white. */
    public static int getAlphaColor(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The inverted colour, keeping its alpha. */
    public static int getNegativeColor(int color) {
        return getNegativeColor(Color.alpha(color), color);
    }

    /** The inverted colour with the given alpha. */
    public static int getNegativeColor(int alpha, int color) {
        return Color.argb(alpha, 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    /** Adds the amount (-1 to 1) to the colour's HSV saturation, keeping hue, value and alpha. */
    public static int changeSaturation(int color, float amount) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.max(0f, Math.min(1f, hsv[1] + amount));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
