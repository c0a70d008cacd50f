/*
 * Builds one list row as a vertical pair of text views: the phrasal verb in white on the theme
 * color, and its meaning below in a smaller, slightly faded font. setPhrasalVerb fills both texts
 * and keeps the verb so getPhrasalVerb can return it.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

public class PhrasalItemView extends LinearLayout {

    /**
     * The text views are created in the constructor, so this can be called at any time after
     * construction. Each call replaces both texts.
     */
    public void setPhrasalVerb(PhrasalVerb phrasalVerb) {
        mPhrasalVerb = phrasalVerb;
        mTxtWord.setText(phrasalVerb.getWord());
        mTxtMeanings.setText(phrasalVerb.getMeaning());
    }

    public PhrasalVerb getPhrasalVerb() {
        return mPhrasalVerb;
    }

    private PhrasalVerb mPhrasalVerb;
    private final TextView mTxtWord;
    private final TextView mTxtMeanings;

    public PhrasalItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // The background and both font sizes are read from Settings once, when the row is built.
        setBackgroundColor(Settings.getThemeColor());

        LinearLayout.LayoutParams wordLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wordLayoutParams.gravity=Gravity.LEFT;
        // setMargins takes raw pixels, so these offsets are not scaled for screen density.
        wordLayoutParams.setMargins(20, 15, 0, 0);
        mTxtWord = new TextView(context);
        mTxtWord.setLayoutParams(wordLayoutParams);
        // TextView.setTextSize(float) uses sp units, so the word is two sp larger than the
        // settings font size.
        mTxtWord.setTextSize(Settings.getFontSize() + 2);
        mTxtWord.setTextColor(Color.argb(255, 255, 255, 255));

        LinearLayout.LayoutParams meaningLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        meaningLayoutParams.gravity=Gravity.LEFT;
        meaningLayoutParams.setMargins(30, 10, 0, 20);
        mTxtMeanings = new TextView(context);
        mTxtMeanings.setLayoutParams(meaningLayoutParams);
        mTxtMeanings.setTextSize(Settings.getFontSize());
        mTxtMeanings.setTextColor(Color.argb(255, 255, 255, 255));
        // The meaning is drawn at 80% opacity, dimmer than the word.
        mTxtMeanings.setAlpha(0.8f);

        // Views are added in order, so in the vertical layout the word sits above its meaning.
        addView(mTxtWord);
        addView(mTxtMeanings);

    }
}
