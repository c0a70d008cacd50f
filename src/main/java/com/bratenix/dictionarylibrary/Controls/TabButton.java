/*
 * A tab label drawn with one character per line, a theme-coloured background and white text, whose
 * colours swap while pressed. The colour fields are applied only by the constructor, setEnabled
 * and the touch handler, so a setter takes effect at the next of those calls. getText returns the
 * plain text, not the stacked form shown on screen.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class TabButton extends TextView {
    private String mText;
    private int mForegroundColor = Color.argb(255, 255, 255, 255);
    /**
     * Read from the shared settings once, when the button is created.
     */
    private int mBackgroundColor = Settings.getThemeColor();
    private int mDisabledColor = Color.argb(100, 100, 100, 100);
    public int getForegroundColor() { return mForegroundColor; }
    public void setForegroundColor(int foregroundColor) { this.mForegroundColor = foregroundColor; }
    public int getBackgroundColor() { return mBackgroundColor; }
    /**
     * Only stores the colour; the int parameter makes this an overload separate from the
     * platform's Drawable version.
     */
    public void setBackground(int background) { this.mBackgroundColor = background; }
    public int getDisabledBrush() { return mDisabledColor; }
    public void setDisabledBrush(int disabledColor) { this.mDisabledColor = disabledColor; }
    public String getText() {
        return mText;
    }
    /**
     * The text must not be null, since its length is read. For "Tab" the view shows "T\na\nb\n",
     * one letter per line.
     */
    public void setText(String text) {
        this.mText = text;

        // the text will show the vertically
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.mText.length(); i++) {
            builder.append(this.mText.charAt(i));
            builder.append('\n');
        }

        super.setText(builder.toString());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the background changes when disabled; the text colour stays as it was.
        if (enabled)
            super.setBackgroundColor(mBackgroundColor);
        else
            super.setBackgroundColor(mDisabledColor);
        super.setEnabled(enabled);
    }


    public TabButton(Context context) {
        super(context);
        super.setTextColor(this.mForegroundColor);
        super.setBackgroundColor(this.mBackgroundColor);
        super.setTextSize(12.0f);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchChanged(event);
                // Returning false lets the event go on to the view's normal click handling.
                return false;
            }
        });
    }

    /**
     * A press (ACTION_DOWN, from a finger, stylus or mouse) inverts the colours; any other action
     * restores the normal colours.
     */
    private void onTouchChanged(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            super.setTextColor(mBackgroundColor);
            super.setBackgroundColor(mForegroundColor);
        }
        else
        {
            super.setTextColor(mForegroundColor);
            super.setBackgroundColor(mBackgroundColor);
        }
    }
}
