/*
 * Builds one row of the training word list: a vertical stack of two word lines, each with a speak
 * button, and a heart button that toggles the memorized flag. setTrainingItem binds the row to a
 * TrainingItem, and the three click listeners read that field when clicked, so a rebound row
 * speaks and saves the new item. A toggle is written back through TrainingDBHelper. When the row
 * sits in a WordListView showing a category other than -1, it also slides itself out.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

class TrainingItemView extends LinearLayout {
    private final TextView mTxtWord1;
    private final FlatButton mBtnListen1;
    private final TextView mTxtWord2;
    private final FlatButton mBtnListen2;
    private final FlatButton mBtnMemorized;
    /**
     * Null until setTrainingItem is called; every click listener checks it for null, so a tap on
     * an unbound row does nothing.
     */
    private TrainingItem mTrainingItem;

    /**
     * Expects a non-null item, since its words are read at once; the heart shows filled for
     * memorized items and outlined otherwise.
     */
    public void setTrainingItem(TrainingItem item) {
        this.mTrainingItem = item;
        this.mTxtWord1.setText(mTrainingItem.getWord1());
        this.mTxtWord2.setText(mTrainingItem.getWord2());
        this.mBtnMemorized.setSymbol(mTrainingItem.isMemorized() ? Symbols.Heart : Symbols.HeartLine);
    }

    public TrainingItem getTrainingItem() {
        return mTrainingItem;
    }

    public TrainingItemView(final Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Settings.getThemeColor());

        LinearLayout word1Holder = new LinearLayout(context);
        word1Holder.setOrientation(LinearLayout.HORIZONTAL);
        // Used only as the right margin of the heart button.
        int defaultMargin = PixelHelper.getPixels(context, 10);

        this.mTxtWord1 = new TextView(context);
        // Word text is two units larger than the global font size setting.
        this.mTxtWord1.setTextSize(Settings.getFontSize() + 2);
        this.mTxtWord1.setTextColor(Color.argb(255, 255, 255, 255));

        this.mBtnListen1 = new FlatButton(context);
        this.mBtnListen1.setForeground(Color.argb(255, 255, 255, 255));
        // Transparent at rest and light, partly transparent while pressed, so only the symbol
        // shows over the theme background.
        this.mBtnListen1.setBackground(Color.argb(0, 0, 0, 0));
        this.mBtnListen1.setPressedBackground(Color.argb(120, 240, 240, 240));
        this.mBtnListen1.setSize(PixelHelper.getPixels(context, 36));
        this.mBtnListen1.setSymbol(Symbols.Sound);
        this.mBtnListen1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the first word with a Locale built from the item's first language code.
                if (mTrainingItem != null)
                    MediaPlayerHelper.speak(mTrainingItem.getWord1(), new Locale(mTrainingItem.getLangCode1()));
            }
        });

        word1Holder.addView(this.mBtnListen1);
        word1Holder.addView(this.mTxtWord1);


        LinearLayout word2Holder = new LinearLayout(context);
        word2Holder.setOrientation(LinearLayout.HORIZONTAL);

        this.mTxtWord2 = new TextView(context);
        this.mTxtWord2.setTextSize(Settings.getFontSize() + 2);
        // The second word is drawn slightly grey to set it apart from the first.
        this.mTxtWord2.setTextColor(Color.argb(255, 230, 230, 230));

        this.mBtnListen2 = new FlatButton(context);
        this.mBtnListen2.setForeground(Color.argb(255, 255, 255, 255));
        this.mBtnListen2.setBackground(Color.argb(0, 0, 0, 0));
        this.mBtnListen2.setPressedBackground(Color.argb(120, 240, 240, 240));
        this.mBtnListen2.setSize(PixelHelper.getPixels(context, 36));
        this.mBtnListen2.setSymbol(Symbols.Sound);
        this.mBtnListen2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTrainingItem != null)
                    MediaPlayerHelper.speak(mTrainingItem.getWord2(), new Locale(mTrainingItem.getLangCode2()));
            }
        });

        word2Holder.addView(this.mBtnListen2);
        word2Holder.addView(this.mTxtWord2);

        // Right gravity with a right margin pins the heart button to the end of the row.
        LayoutParams memorizedBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        memorizedBtnParams.gravity = Gravity.RIGHT;
        memorizedBtnParams.setMargins(0, 0, defaultMargin, 0);

        this.mBtnMemorized = new FlatButton(context);
        this.mBtnMemorized.setForeground(Color.argb(255, 255, 255, 255));
        this.mBtnMemorized.setBackground(Color.argb(0, 0, 0, 0));
        this.mBtnMemorized.setPressedBackground(Color.argb(120, 240, 240, 240));
        // The heart button is sized at 54, larger than the speak buttons at 36.
        this.mBtnMemorized.setSize(PixelHelper.getPixels(context, 54));
        this.mBtnMemorized.setLayoutParams(memorizedBtnParams);
        this.mBtnMemorized.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTrainingItem != null) {
                    // setMemorized takes an int: an unmemorized item gets 1 and a memorized one
                    // gets 0, so false becomes true and the icon turns into a filled heart.
                    mTrainingItem.setMemorized(!mTrainingItem.isMemorized() ? 1 : 0);
                    mBtnMemorized.setSymbol(mTrainingItem.isMemorized() ? Symbols.Heart : Symbols.HeartLine);
                    // Saves the flipped flag right away, before any animation starts.
                    TrainingDBHelper.update(context, mTrainingItem);

                    // In a filtered category the toggled item no longer belongs, so slide it out
                    if (getParent() instanceof WordListView) {
                        // Category -1 is the all-words list, where the row stays in place; in the
                        // other categories the row is moved left by twice its measured width.
                        if (((WordListView) getParent()).getCategory() != -1) {
                            AnimationHelper.slideHorizontal(TrainingItemView.this, getTranslationX(), getMeasuredWidth() * -2, 500, 1000);
                        }
                    }

                }
            }
        });


        // Children stack top to bottom: first word, second word, then the heart button.
        addView(word1Holder);
        addView(word2Holder);
        addView(this.mBtnMemorized);
    }


}
