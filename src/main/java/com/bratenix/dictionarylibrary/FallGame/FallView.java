/*
 * Builds one row of the falling-word game: a full-width RelativeLayout of fixed height with a
 * centred horizontal strip that first shows only the word, and after showMeaning shows the word
 * and its meaning side by side. Each constructor rewrites the static height from the text size and
 * screen scaling, so FallView.height holds the value from the latest view built. setRight reveals
 * the meaning and paints the whole row green, while showMeaning alone only removes the strip's
 * grey tint.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class FallView extends RelativeLayout {
    //region Word
    public String getWord(){
        return mTxtWord.getText().toString();
    }
    public void setWord(String value){
        mTxtWord.setText(value);
    }
    //endregion
    //region Meaning
    public String getMeaning(){
        return mTxtMeaning.getText().toString();
    }
    public void setMeaning(String value){
        mTxtMeaning.setText(value);
    }
    //endregion
    public static int height = 24;

    /**
     * Text size in sp, used for both TextViews and for the row height.
     */
    private static float mTextSize = 20;

    private final TextView mTxtWord;
    private final TextView mTxtMeaning;
    private final LinearLayout mLinearLayout;

    public FallView(Context context) {
        super(context);

        // Row height in pixels is 1.4 times the text size scaled to the display, which leaves room
        // around the text; for example 1.4 × 20 × scaledDensity 2.0 gives 56 px.
        height = (int) (1.4f * mTextSize * context.getResources().getDisplayMetrics().scaledDensity);

        // Fixed row height derived from the text size
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = height;
        setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(linearLayoutParams);
        // Translucent grey behind the word alone, cleared again once the meaning is shown.
        mLinearLayout.setBackgroundColor(Color.argb(60,100,100,100));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Both TextViews share this one params object, so each gets a 20 px gap on its left and
        // right.
        textViewLayoutParams.setMargins(20, 0, 20, 0);

        mTxtWord = new TextView(context);
        mTxtWord.setTextSize(mTextSize);
        mTxtWord.setTypeface(null, Typeface.BOLD);
        mTxtWord.setLayoutParams(textViewLayoutParams);
        mTxtWord.setTextColor(Settings.getFontColor());

        mTxtMeaning = new TextView(context);
        mTxtMeaning.setTextSize(mTextSize);
        mTxtMeaning.setTypeface(null, Typeface.BOLD);
        mTxtMeaning.setLayoutParams(textViewLayoutParams);
        mTxtMeaning.setAlpha(0.8f);
        mTxtMeaning.setTextColor(Settings.getFontColor());

        // Only the word is attached now; the meaning view stays detached until showMeaning adds
        // it.
        mLinearLayout.addView(mTxtWord);
        addView(mLinearLayout);
    }

    public void showMeaning(){
        mLinearLayout.addView(mTxtMeaning);
        mLinearLayout.setBackgroundColor(Color.argb(0,0,0,0));
    }
    public void setRight(){
        showMeaning();
        setBackgroundColor(Color.argb(255,0,138,0));
    }
}
