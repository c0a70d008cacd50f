/*
 * Lays out a symbol glyph and a single-line caption in a horizontal row whose colors change
 * together, so the pair acts as one button. Normal, disabled and pressed color pairs are kept in
 * fields: the background goes on the row itself and the foreground on both child text views.
 * setEnabled picks the normal or disabled pair. The touch listener switches to the pressed pair on
 * down and back to normal on up or cancel. The symbol typeface is loaded from assets once and
 * shared by all instances.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

@SuppressWarnings("SameParameterValue")
public class IconicTextButton extends LinearLayout {

    private static Typeface symbolFace;

    /**
     * Starts as the settings font color with an alpha argument of 70 passed to ColorHelper, rather
     * than a transparent color.
     */
    private int mBackground = ColorHelper.getAlphaColor(70, Settings.getFontColor());
    private int mForeground = Settings.getFontColor();

    private int mDisabledBackground = Color.argb(0, 0, 0, 0);
    /**
     * Computed from Settings directly rather than from mForeground, so it does not follow a later
     * setTextColor call.
     */
    private int mDisabledForeground = ColorHelper.getAlphaColor(120, Settings.getFontColor());

    /**
     * mForeground is initialized just above, so this copies the settings font color at
     * construction time.
     */
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    private final Context mContext;
    private final TextView mTxtSymbol;
    private final TextView mTxtText;
    private Symbols mSymbol;

    public Symbols getSymbol() {
        return mSymbol;
    }

    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        mTxtSymbol.setText(mSymbol.text);
    }

    public void setText(String value) {
        mTxtText.setText(value);
    }

    public String getText() {
        return mTxtText.getText().toString();
    }

    /**
     * The value is always stored but painted only while enabled. A disabled row keeps
     * mDisabledBackground until setEnabled(true) is called.
     */
    public void setBackground(int value) {
        mBackground = value;

        if (isEnabled())
            setBackgroundColor(mBackground);
    }

    /**
     * Unlike setBackground, this repaints both children at once even while disabled. That replaces
     * the disabled foreground on screen until the next setEnabled call.
     */
    public void setTextColor(int value) {
        mForeground = value;

        mTxtSymbol.setTextColor(mForeground);
        mTxtText.setTextColor(mForeground);
    }

    public int getDisabledBackground() {
        return mDisabledBackground;
    }

    public void setDisabledBackground(int value) {
        mDisabledBackground = value;

        if (!isEnabled())
            setBackgroundColor(mDisabledBackground);
    }

    public void setDisabledForeground(int value) {
        mDisabledForeground = value;

        if (!isEnabled()) {
            mTxtSymbol.setTextColor(mDisabledForeground);
            mTxtText.setTextColor(mDisabledForeground);
        }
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

    public IconicTextButton(Context context) {
        super(context);

        mContext = context;

        setOrientation(HORIZONTAL);
        setBackgroundColor(mBackground);

        int padding = PixelHelper.getPixels(context, 5.0f);

        if (symbolFace == null)
            symbolFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");

        // One LayoutParams object is shared by both children, so both get the same
        // PixelHelper-derived margins and vertical centering. Changing this object later affects
        // both children.
        LayoutParams paramsLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLayout.gravity = Gravity.CENTER_VERTICAL;
        paramsLayout.setMargins(padding, padding, padding, padding);

        mTxtSymbol = new TextView(context);
        mTxtSymbol.setTextColor(mForeground);
        mTxtSymbol.setTypeface(symbolFace);
        mTxtSymbol.setLayoutParams(paramsLayout);
        // The glyph size is kept 5 above the caption size: 22 for the text and 27 for the symbol,
        // the same gap setTextSize keeps.
        mTxtSymbol.setTextSize(27);
        mTxtSymbol.setIncludeFontPadding(false);
        mTxtSymbol.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);


        mTxtText = new TextView(context);
        mTxtText.setTextColor(mForeground);
        mTxtText.setLayoutParams(paramsLayout);
        mTxtText.setTextSize(22);
        mTxtText.setMaxLines(1);

        addView(mTxtSymbol);
        addView(mTxtText);

        // Returning false keeps the event available to the layout's own touch handling. The
        // listener fires only while the row is enabled, so pressed colors never replace the
        // disabled ones.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                return false;
            }
        });
    }

    /**
     * Both sizes are in scaled pixels and keep the constructor's gap of 5. For example, 18 gives a
     * caption of 18 and a glyph of 23.
     */
    public void setTextSize(float value) {
        mTxtText.setTextSize(value);
        mTxtSymbol.setTextSize(value + 5);
    }

    /**
     * Moves leave the colors unchanged; up and cancel both restore the normal pair.
     */
    private void onTouched(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(mPressedBackground);
            mTxtSymbol.setTextColor(mPressedForeground);
            mTxtText.setTextColor(mPressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
            setBackgroundColor(mBackground);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setBackgroundColor(mBackground);

            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
        } else {
            setBackgroundColor(mDisabledBackground);

            mTxtSymbol.setTextColor(mDisabledForeground);
            mTxtText.setTextColor(mDisabledForeground);
        }
    }
}
