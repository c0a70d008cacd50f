/*
 * A menu tile with a theme-coloured background, an icon centred near the top and a single-line
 * white label below it, which plays a press animation on touch. Both children are positioned from
 * one 10 dp unit with top-anchored rules, and updateColor re-reads the theme colour so the tile
 * can follow a theme change made after it was created.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class TileMenuButton extends RelativeLayout implements IMenuButton {
    private final Context mContext;
    private final ImageView mIconViewer;
    private final TextView mTextViewer;
    @Override
    public void setIcon(int drawableResId) { mIconViewer.setImageResource(drawableResId); }
    @Override
    public void setText(String text) { mTextViewer.setText(text); }

    public TileMenuButton(Context context) {
        super(context);
        this.mContext = context;
        RelativeLayout.LayoutParams layoutParams;
        // The base unit for all spacing and the icon size: 10 dp converted to pixels.
        final int margin = PixelHelper.getPixels(this.mContext, 10);
        // Makes the tile accept clicks; the touch listener below does not consume events.
        this.setClickable(true);
        this.setBackgroundColor(Settings.getThemeColor());

        // icon viewer
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is 5 units square (50 dp) and sits 2 units (20 dp) from the top.
        layoutParams.setMargins(0, margin * 2, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.height = margin * 5;
        layoutParams.width = margin * 5;

        // initialize
        mIconViewer = new ImageView(this.mContext);
        mIconViewer.setLayoutParams(layoutParams);

        // text viewer, placed below the icon
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label's top margin is worked out from the icon's params: 50 + 20 + 10 = 80 dp. This
        // places it under the icon without a below rule, and it follows any change to the icon's
        // size or margin.
        textLayoutParams.setMargins(margin, layoutParams.height + layoutParams.topMargin + margin, 0, margin);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // initialize
        mTextViewer = new TextView(this.mContext);
        mTextViewer.setTextSize(18);
        mTextViewer.setTextColor(Color.argb(255, 255, 255, 255));
        mTextViewer.setLayoutParams(textLayoutParams);
        // Keeps a long label to a single line, so the tile height stays fixed.
        mTextViewer.setMaxLines(1);

        // add icon viewer
        this.addView(mIconViewer);
        this.addView(mTextViewer);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the click listener still fire after the animation.
                AnimationHelper.pressFlip(TileMenuButton.this, event);
                return false;
            }
        });
    }

    @Override
    public void updateColor() {
        // Only the background follows the theme; the label text stays white.
        this.setBackgroundColor(Settings.getThemeColor());
    }
}
