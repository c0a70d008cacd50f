/*
 * Shows an indeterminate wait bar, in which a front rectangle a tenth of the view width slides
 * over and over across a full-size back rectangle. onSizeChanged sizes both rectangles. start
 * makes the view visible and attaches an endless translate animation to the front rectangle, and
 * stop hides the view and cancels that animation.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

public class ProgressWaitViewer extends RelativeLayout {
    private final RectangleView mBackRect;
    private final RectangleView mFrontRect;


    public void setBackColor(int color) {
        mBackRect.setColor(color);
    }

    public void setFrontColor(int color) {
        mFrontRect.setColor(color);
        mFrontRect.setStrokeColor(color);
        mBackRect.setStrokeColor(color);
    }

    public ProgressWaitViewer(Context context) {
        super(context);
        LayoutParams layoutParams;

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBackRect = new RectangleView(context);
        mBackRect.setStrokeWidth(PixelHelper.getPixels(context, 1));
        mBackRect.setLayoutParams(layoutParams);
        mBackRect.setColor(ColorHelper.getAlphaColor(180, Settings.getFontColor()));
        mBackRect.setStrokeColor(Settings.getFontColor());

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.width = 0;
        mFrontRect = new RectangleView(context);
        mFrontRect.setLayoutParams(layoutParams);
        mFrontRect.setColor(Settings.getFontColor());
        mFrontRect.setStrokeColor(Settings.getFontColor());


        addView(mBackRect);
        addView(mFrontRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackRect.getLayoutParams().width = w;
        mBackRect.getLayoutParams().height = h;
        mFrontRect.getLayoutParams().height = h;
        // For example, at w 300 the sliding rectangle is 30 px wide.
        mFrontRect.getLayoutParams().width = (int) ((float) w * 0.10f);
    }

    public void start() {
        setVisibility(VISIBLE);
        // Moves from 10 px left of its position to 10 px past the back rectangle width stored by
        // onSizeChanged. Before the first size change that field still holds MATCH_PARENT, so
        // start gives a full sweep only after layout.
        Animation animation = new TranslateAnimation(-10, mBackRect.getLayoutParams().width + 10, 0, 0);
        // The duration grows with width at 10 ms per pixel: a 300 px view takes 3000 ms per pass,
        // so the speed stays about the same across widths.
        animation.setDuration(getWidth() * 10);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        mFrontRect.setAnimation(animation);
        mFrontRect.getAnimation().start();
    }

    public void stop() {
        setVisibility(INVISIBLE);
        // The null check covers a call to stop before any start, when no animation is attached.
        if (mFrontRect.getAnimation() != null) mFrontRect.getAnimation().cancel();
    }

}
