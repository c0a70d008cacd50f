/*
 * Abstract view that shows a symbol glyph next to a line of text, both at size 20 in the Settings
 * font color. The constructor builds one horizontal row of two TextViews, the first using a symbol
 * font loaded from the app's assets. Subclasses change the content only through setSymbol and
 * setText.
 */
package com.bratenix.eflatoolkit.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.Settings;

public abstract class InfoView extends RelativeLayout {
    private final TextView mSymbolView;
    private final TextView mTextView;

    protected void setSymbol(Symbols symbol){
        mSymbolView.setText(symbol.text);
    }

    protected void setText(String text){
        mTextView.setText(text);
    }

    public InfoView(Context context) {
        super(context);

        LinearLayout linLay=new LinearLayout(context);
        linLay.setOrientation(LinearLayout.HORIZONTAL);

        mSymbolView=new TextView(context);
        mSymbolView.setTextColor(Settings.getFontColor());
        mSymbolView.setTextSize(20);
        mSymbolView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf"));
        mSymbolView.setPadding(0,0,5,0);
        // Removes the extra top and bottom font padding around the symbol glyph.
        mSymbolView.setIncludeFontPadding(false);

        mTextView=new TextView(context);
        mTextView.setTextColor(Settings.getFontColor());
        mTextView.setTextSize(20);

        linLay.addView(mSymbolView);
        linLay.addView(mTextView);

        this.addView(linLay);
    }
}
