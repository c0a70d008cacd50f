/*
 * Draws a horizontal progress bar from three parts: a full-size back rectangle, a front rectangle
 * whose width is the stored percent of the view width, and a centered label showing that percent.
 * setPercent clamps its input to 0..100, and refreshPercent resizes the front rectangle and
 * updates the text. onSizeChanged recomputes both rectangle sizes when the view is resized.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

public class ProgressViewer extends RelativeLayout {
    private final RectangleView mBackRect;
    private final RectangleView mFrontRect;
    private final TextView mTxtView;

    public void setBackColor(int color) {
        mBackRect.setColor(color);
    }

    public void setFrontColor(int color) {
        // The front color also becomes the outline of both rectangles.
        mFrontRect.setColor(color);
        mFrontRect.setStrokeColor(color);
        mBackRect.setStrokeColor(color);
    }

    public void setTextColor(int color) {
        mTxtView.setTextColor(color);
    }

    public void setTextSize(float size) {
        mTxtView.setTextSize(size);
    }

    private int mPercent;

    /**
     * Values below 0 become 0 and values above 100 become 100. An in-range value equal to the
     * current one returns without refreshing, while out-of-range values always refresh.
     */
    public void setPercent(int percent) {
        if (percent < 0) mPercent = 0;
        else if (percent > 100) mPercent = 100;
        else if (percent != mPercent) mPercent = percent;
        else return;
        refreshPercent();
    }

    public int getPercent() {
        return mPercent;
    }

    public ProgressViewer(Context context) {
        super(context);
        LayoutParams layoutParams;

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBackRect = new RectangleView(context);
        mBackRect.setStrokeWidth(PixelHelper.getPixels(context, 1));
        mBackRect.setLayoutParams(layoutParams);
        mBackRect.setColor(ColorHelper.getAlphaColor(180, Settings.getFontColor()));
        mBackRect.setStrokeColor(Settings.getFontColor());

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The width starts at zero, matching the initial percent of 0, until a size or percent
        // change sets it.
        layoutParams.width = 0;
        mFrontRect = new RectangleView(context);
        mFrontRect.setLayoutParams(layoutParams);
        mFrontRect.setColor(Settings.getFontColor());
        mFrontRect.setStrokeColor(Settings.getFontColor());

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.addRule(CENTER_VERTICAL);
        mTxtView = new TextView(context);
        mTxtView.setTextColor(Settings.getBackColor());
        mTxtView.setTextSize(12);
        mTxtView.setLayoutParams(layoutParams);

        // Children are added back to front, so the front rectangle draws over the back one and the
        // label draws over both.
        addView(mBackRect);
        addView(mFrontRect);
        addView(mTxtView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackRect.getLayoutParams().width = w;
        mBackRect.getLayoutParams().height = h;
        mFrontRect.getLayoutParams().height = h;
        // For example, at w 300 and percent 40 the front rectangle gets 300 * 40 / 100 = 120 px;
        // the int cast drops any fraction.
        mFrontRect.getLayoutParams().width = (int) ((float) w * (float) mPercent / 100f);
    }

    private void refreshPercent() {
        // Reads the current laid-out width, which is 0 before the first layout; onSizeChanged
        // recomputes the width later.
        mFrontRect.getLayoutParams().width = (int) ((float) getWidth() * (float) mPercent / 100f);
        mTxtView.setText(String.valueOf(mPercent) + "%");
    }

}
