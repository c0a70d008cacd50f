// Stand-in for Google Mobile Ads' AdSize: there is no ad network here. Only the members the app
// calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class AdSize {
    /** A full-width banner; this stand-in gives it a fixed height of 50 dp. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHeightDp,
                context.getResources().getDisplayMetrics()));
    }
}
