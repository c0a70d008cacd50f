/*
 * Stacks an image above a horizontally centered caption in a clickable tile that has no color
 * states of its own. Every touch event is handed to AnimationHelper.pressFlip for the press
 * effect, and disabling only dims the whole tile. The image is sized from 64 through PixelHelper
 * by default, and setImageSizeDpi can change that size later.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

@SuppressWarnings("unused")
public class ImageButton extends RelativeLayout {

    private final Context mContext;

    private final ImageView mImageView;
    private final TextView mTextView;

    public void setImageSource(int resource) {
        mImageView.setImageResource(resource);
    }

    public void setText(String value) {
        mTextView.setText(value);
    }


    public void setTextSize(float value) {
        mTextView.setTextSize(value);
    }

    public void setTextColor(int value) {
        mTextView.setTextColor(value);
    }

    public void setColorFilter(int value) {
        mImageView.setColorFilter(value);
    }

    /**
     * Writes the converted size into the image's existing LayoutParams without calling
     * setLayoutParams, so this method requests no new layout itself. It depends on the params
     * object the constructor assigns.
     */
    public void setImageSizeDpi(int sizeDpi) {
        sizeDpi = PixelHelper.getPixels(mContext, sizeDpi);

        // Image View
        mImageView.getLayoutParams().height = sizeDpi;
        mImageView.getLayoutParams().width = sizeDpi;
    }

    public ImageButton(final Context context) {
        super(context);

        mContext = context;

        setClickable(true);

        // Image View
        RelativeLayout.LayoutParams paramsImageView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the size goes through PixelHelper. The margins of 3 are raw pixels and do not scale
        // with screen density.
        paramsImageView.height = paramsImageView.width = PixelHelper.getPixels(mContext, 64.0f);
        paramsImageView.setMargins(3, 3, 3, 3);
        paramsImageView.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mImageView = new ImageView(context);
        mImageView.setLayoutParams(paramsImageView);
        // An id is needed because RelativeLayout places the caption with a BELOW rule that refers
        // to this view by its id.
        mImageView.setId(View.generateViewId());

        // Text View
        RelativeLayout.LayoutParams paramsTextView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTextView.addRule(RelativeLayout.BELOW, mImageView.getId());
        paramsTextView.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mTextView = new TextView(context);
        mTextView.setLayoutParams(paramsTextView);
        mTextView.setTextColor(Settings.getFontColor());

        // addition
        addView(mImageView);
        addView(mTextView);

        // Every action, including moves, goes to pressFlip. Returning false lets the clickable
        // layout still handle clicks.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AnimationHelper.pressFlip(ImageButton.this, event);
                return false;
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // A disabled tile is drawn at 60% opacity; enabling it restores full opacity.
        setAlpha(enabled ? 1.0f : 0.6f);
    }
}
