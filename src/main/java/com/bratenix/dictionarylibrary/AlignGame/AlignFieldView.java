/*
 * A single-line, vertically centred text cell whose colours and text size are read from Settings
 * once, when the view is built, so later Settings changes do not reach an existing cell. Toggling
 * enabled swaps between the theme colours and a grey look with half-transparent text.
 */
package com.bratenix.dictionarylibrary.AlignGame;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class AlignFieldView extends TextView
{
    /**
     * Field initialisers run before the constructor body, so these values are ready when the
     * constructor applies them; the text size is four below the configured font size.
     */
    private float mFontSize = Settings.getFontSize() - 4;
    private int mBackground = Settings.getThemeColor();
    private int mForeground = Color.argb(255,255,255,255);
    private int mCheckedBackground = ColorHelper.getAlphaColor(128, Settings.getThemeColor());
    private int mDisabledBackground = Color.argb(100,100,100,100);
    private boolean mIsChecked;

    public AlignFieldView(Context context)
    {
        super(context);

        setPadding(2,2,2,2);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(mBackground);
        setTextColor(mForeground);
        setTextSize(this.mFontSize);
        setMaxLines(1);
    }

    public void setFontSize(float fontSize)
    {
        this.mFontSize = fontSize;
        setTextSize(mFontSize);
    }
    @Override
    public void setEnabled(boolean enable)
    {
        if(enable)
        {
            setBackgroundColor(mBackground);
            setTextColor(mForeground);
        }
        else
        {
            setBackgroundColor(mDisabledBackground);
            setTextColor(ColorHelper.getAlphaColor(128, mForeground));
        }
        super.setEnabled(enable);
    }
}
