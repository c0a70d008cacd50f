/*
 * Shows an integer score as plain text on an InfoView with the star symbol, starting at "0";
 * setScore replaces the value and addScore adds to it, and each rewrites the text.
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.InfoView;

public class ScoreView extends InfoView {

    /**
     * Variables
     * */
    private int mScore = 0;

    /**
     * Set score
     * */
    public void setScore(int score) {
        mScore = score;
        setText(String.valueOf(mScore));
    }

    public int getScore() {
        return mScore;
    }

    public void addScore(int amount) {
        // Negative amounts subtract: a score of 5 followed by addScore(-2) shows "3".
        mScore += amount;
        setText(String.valueOf(mScore));
    }

    public ScoreView(Context context) {
        super(context);
        setSymbol(Symbols.StarLine);
        setText("0");
    }
}
