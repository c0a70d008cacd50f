/*
 * Shows one glyph from Symbols as the text of a TextView, in a typeface loaded from the app's
 * assets, and switches between three color pairs: normal, pressed and disabled. The color setters
 * always store their pair but repaint only when the view's current enabled state matches it.
 * setEnabled repaints with the normal or disabled pair. The touch listener switches to the pressed
 * pair on down and back to normal on up or cancel. Text size follows the view height, so setSize
 * or the layout decides how big the glyph is.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

@SuppressWarnings("SameParameterValue")
public class FlatButton extends TextView {

    /**
     * Shared by every FlatButton. It is loaded from the asset on the first construction and reused
     * after that, so later instances never load it again.
     */
    private static Typeface symbolFace;

    private int mBackground = Color.argb(0, 0, 0, 0);
    private int mForeground = Settings.getFontColor();

    private int mDisabledBackground = Color.argb(0, 0, 0, 0);
    /**
     * Field initializers run in textual order, so mForeground already holds the settings font
     * color here. A later setForeground call does not recompute this value.
     */
    private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);

    /**
     * This copies only the initial foreground. Pressed colors change only through their own
     * setters.
     */
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    private final Context mContext;
    private Symbols mSymbol;

    public Symbols getSymbol() {
        return mSymbol;
    }

    /**
     * A null symbol throws NullPointerException when its text field is read.
     */
    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        setText(mSymbol.text);
    }

    /**
     * This overloads View.setBackground with an int color. While the button is disabled, the value
     * is only stored and appears on the next setEnabled(true).
     */
    public void setBackground(int value) {
        mBackground = value;

        if (isEnabled())
            setBackgroundColor(mBackground);
    }

    public void setForeground(int value) {
        mForeground = value;

        if (isEnabled())
            setTextColor(mForeground);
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

        if (!isEnabled())
            setTextColor(mDisabledForeground);
    }

    public int getPressedBackground() {
        return mPressedBackground;
    }

    /**
     * This does not repaint; the value is read on the next ACTION_DOWN.
     */
    public void setPressedBackground(int pressedBackground) {
        mPressedBackground = pressedBackground;
    }

    public int getPressedForeground() {
        return mPressedForeground;
    }

    public void setPressedForeground(int pressedForeground) {
        mPressedForeground = pressedForeground;
    }

    public FlatButton(Context context) {
        super(context);

        mContext = context;

        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        if (symbolFace == null)
            symbolFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");

        setTypeface(symbolFace);

        setTextColor(mForeground);
        setBackgroundColor(mBackground);

        // Returning false leaves the event unconsumed, so the view's own touch handling and click
        // listeners still run after the colors change. The framework calls this listener only
        // while the view is enabled, so a disabled button keeps its disabled colors.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                return false;
            }
        });
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void setSize(int value){
        setWidth(value);
        setHeight(value);
    }

    /**
     * ACTION_MOVE and other actions leave the colors as they are. Cancel restores them just like
     * up, so a gesture taken over by a parent does not leave the pressed colors showing.
     */
    private void onTouched(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(mPressedBackground);
            setTextColor(mPressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTextColor(mForeground);
            setBackgroundColor(mBackground);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setBackgroundColor(mBackground);
            setTextColor(mForeground);
        } else {
            setBackgroundColor(mDisabledBackground);
            setTextColor(mDisabledForeground);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Glyph size follows the view height. A 96 px tall button gets 48 px text, and integer
        // division drops the half pixel, so a 97 px button also gets 48.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, newHeight / 2);
    }
}
