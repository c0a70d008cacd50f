package com.bratenix.chikorfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test support: finds what the screen shows. */
public final class AppTexts {
    private AppTexts() {
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
