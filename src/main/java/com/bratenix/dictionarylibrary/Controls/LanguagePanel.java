/*
 * Shows one Language in a horizontal row as a 27 dp flag image next to its name; setLanguageSource
 * copies the language's image resource and name into the two views. The langOpt flag only chooses
 * the order: true puts the name before the flag, false puts the flag first.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class LanguagePanel extends LinearLayout {

    private final Context mContext;
    private final ImageView mImageFlag;
    private final TextView mTxtName;

    public Language getLanguageSource() {
        return mLanguageSource;
    }

    public void setLanguageSource(Language languageSource) {
        mLanguageSource = languageSource;

        // The language is read at once, so the argument must not be null.
        mImageFlag.setImageResource(mLanguageSource.getImageResource());
        mTxtName.setText(mLanguageSource.getName());
    }

    private Language mLanguageSource;

    /**
     * Constructor
     * */
    public LanguagePanel(Context context, boolean langOpt) {
        super(context);

        mContext = context;

        this.setOrientation(LinearLayout.HORIZONTAL);

        int width = PixelHelper.getPixels(mContext, 27);

        LinearLayout.LayoutParams paramsV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsV.width = width;
        paramsV.height = width;

        // The 7 px side margins are raw pixels, unlike the flag size, which is converted from dp.
        paramsV.setMargins(7, 0, 7, 0);

        mImageFlag = new ImageView(mContext);
        mImageFlag.setLayoutParams(paramsV);

        LinearLayout.LayoutParams paramsT =
        new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

        mTxtName = new TextView(mContext);
        mTxtName.setTextSize(19);
        mTxtName.setTextColor(Settings.getFontColor());
        mTxtName.setLayoutParams(paramsT);

        if (langOpt) {
            this.addView(mTxtName);
            this.addView(mImageFlag);
        } else {
            this.addView(mImageFlag);
            this.addView(mTxtName);
        }

    }
}
