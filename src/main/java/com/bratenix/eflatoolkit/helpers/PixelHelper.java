/*
 * Both overloads go through TypedValue.applyDimension with the context's display metrics and round
 * to the nearest pixel, so 80 dp at density 1.5 gives 120 px.
 */
package com.bratenix.eflatoolkit.helpers;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class PixelHelper {
    private PixelHelper() {
    }

    public static int getPixels(Context context, int dp) {
        return getPixels(context, (float) dp);
    }

    public static int getPixels(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
