/*
 * A list row that shows a phrase's sentence above its bulleted meanings line, both in white on the
 * theme color. The constructor builds both TextViews once, and setPhrase only swaps their text, so
 * a row can be rebound to another phrase.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class PhraseItemView extends LinearLayout {
    private final TextView mTxtSentence;
    private final TextView mTxtMeanings;
    private Phrase mPhrase;

    /**
     * Expects a non-null phrase. The meanings line already has one bullet per line, so it is shown
     * as is.
     */
    public void setPhrase(Phrase p) {
        mPhrase = p;
        mTxtSentence.setText(p.getSentence());
        mTxtMeanings.setText(p.getMeaningsLine());
    }

    public Phrase getPhrase() {
        return mPhrase;
    }

    public PhraseItemView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Settings.getThemeColor());

        LinearLayout.LayoutParams sentenceParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sentenceParams.gravity = Gravity.LEFT;
        sentenceParams.setMargins(20,15,0,0);

        mTxtSentence = new TextView(context);
        mTxtSentence.setLayoutParams(sentenceParams);
        // The sentence text is two units larger than the setting's font size and is indented less
        // than the meanings, which are also dimmed to 80% alpha.
        mTxtSentence.setTextSize(Settings.getFontSize() + 2);
        mTxtSentence.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));

        LinearLayout.LayoutParams meaningsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        meaningsParams.gravity = Gravity.LEFT;
        meaningsParams.setMargins(30,10,0,20);

        mTxtMeanings = new TextView(context);
        mTxtMeanings.setLayoutParams(meaningsParams);
        mTxtMeanings.setTextSize(Settings.getFontSize());
        mTxtMeanings.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        mTxtMeanings.setAlpha(0.8f);

        addView(mTxtSentence);
        addView(mTxtMeanings);
    }
}
