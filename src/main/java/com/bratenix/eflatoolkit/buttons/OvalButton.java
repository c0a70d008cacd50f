/*
 * Draws an EllipseView behind a centered glyph from Symbols to form a round button. The ellipse
 * fill acts as the background and the glyph color as the foreground, with normal, disabled and
 * pressed pairs kept in fields. setEnabled sets the fill, stroke and glyph colors. A touch
 * switches the fill and glyph to the pressed pair and also scales and fades the whole button
 * through AnimationHelper. Glyph size tracks the width, and setSize keeps the button square.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.EllipseView;

@SuppressWarnings("SameParameterValue")
public class OvalButton extends RelativeLayout {

    private static Typeface symbolFace;

    private int mBackground = Color.argb(0, 0, 0, 0);
    private int mForeground = Settings.getFontColor();

    private int mDisabledBackground = Color.argb(0, 0, 0, 0);
    /**
     * mForeground is already set on the line above, so this value is derived from the settings
     * font color at construction.
     */
    private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);

    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    private final TextView mTextView;
    private final EllipseView mEllipse;

    private Symbols mSymbol;

    public Symbols getSymbol() {
        return mSymbol;
    }

    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        mTextView.setText(mSymbol.text);
    }

    /**
     * Colors only the ellipse fill, and only while enabled. Otherwise the value waits for
     * setEnabled(true).
     */
    public void setBackground(int value) {
        mBackground = value;

        if (isEnabled())
            mEllipse.setColor(mBackground);
    }

    /**
     * Repaints the glyph at once in any state. The ellipse stroke takes the foreground color only
     * in setEnabled.
     */
    public void setForeground(int value) {
        mForeground = value;

        mTextView.setTextColor(mForeground);
    }

    public int getDisabledBackground() {
        return mDisabledBackground;
    }

    public void setDisabledBackground(int value) {
        mDisabledBackground = value;

        if (!isEnabled())
            mEllipse.setColor(mDisabledBackground);
    }

    public void setDisabledForeground(int value) {
        mDisabledForeground = value;

        if (!isEnabled())
            mTextView.setTextColor(mDisabledForeground);
    }

    public int getPressedBackground() {
        return mPressedBackground;
    }

    public void setPressedBackground(int pressedBackground) {
        mPressedBackground = pressedBackground;
    }

    public int getPressedForeground() {
        return mPressedForeground;
    }

    public void setPressedForeground(int pressedForeground) {
        mPressedForeground = pressedForeground;
    }

    public OvalButton(Context context) {
        super(context);

        // TextView
        RelativeLayout.LayoutParams paramsViewText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsViewText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsViewText.addRule(RelativeLayout.CENTER_VERTICAL);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        if (symbolFace == null)
            symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");

        mTextView.setTypeface(symbolFace);
        mTextView.setTextColor(mForeground);
        mTextView.setIncludeFontPadding(false);
        mTextView.setLayoutParams(paramsViewText);

        setClickable(true);

        // Ellipse
        mEllipse = new EllipseView(context);
        // The stroke width is fixed at 3. The stroke color is set only in setEnabled, from
        // mForeground or mDisabledForeground.
        mEllipse.setStrokeWidth(3);

        // Final Addition
        addView(mEllipse);
        // The ellipse is added first so the glyph draws on top of it.
        addView(mTextView);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                return false;
            }
        });
    }


    /**
     * Minimum sizes are always set. Width and height go into the layout params only when the
     * button already has them, so before it is added to a parent only the minimums apply.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void setSize(int size) {
        setMinimumWidth(size);
        setMinimumHeight(size);

        if (getLayoutParams() != null) {
            getLayoutParams().width = size;
            getLayoutParams().height = size;
        }
    }

    private void onTouched(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mEllipse.setColor(mPressedBackground);
            mTextView.setTextColor(mPressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTextView.setTextColor(mForeground);
            mEllipse.setColor(mBackground);
        }

        // Scale and alpha receive every event, not just down, up and cancel, so any filtering by
        // action is left to AnimationHelper.
        AnimationHelper.scaleXY(this, event, 0.93f, 0.93f);
        AnimationHelper.alpha(this, event, 0.93f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            mEllipse.setColor(mBackground);
            mEllipse.setStrokeColor(mForeground);
            mTextView.setTextColor(mForeground);
        } else {
            mEllipse.setColor(mDisabledBackground);
            mEllipse.setStrokeColor(mDisabledForeground);
            mTextView.setTextColor(mDisabledForeground);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Glyph size follows the width. A 120 px wide button gets 60 px text, and an odd width
        // loses the half pixel to integer division.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newWidth / 2);
    }
}
