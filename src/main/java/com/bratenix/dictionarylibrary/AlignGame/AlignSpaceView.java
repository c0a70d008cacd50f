/*
 * A plain container tinted with the settings font colour at partial alpha, sized to its content
 * and shifted right by a small left margin.
 */
package com.bratenix.dictionarylibrary.AlignGame;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class AlignSpaceView extends RelativeLayout
{

    public AlignSpaceView(Context context) {
        super(context);
        this.setBackgroundColor(ColorHelper.getAlphaColor(130, Settings.getFontColor()));

        // These are LinearLayout params, so the margin is read as is when the view sits in a
        // LinearLayout parent; only the left margin is non-zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(PixelHelper.getPixels(context, 5),0,0,0);
        this.setLayoutParams(layoutParams);
    }
}
