/*
 * Displays one SpeakQuestion as three centered lines stacked vertically: the question word in
 * large bold, its meaning in faded italics, and the spoken answer in bold. The answer line is
 * green when the question's state is Right and red otherwise. setQuestion redraws all three lines
 * and then notifies the listener; setAnswer passes the answer to the current question and updates
 * only the answer line.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.eflatoolkit.helpers.Settings;

class SpeakQuestionPanel extends LinearLayout {

    /**
     * Called after every setQuestion, including with null, once the text views are refreshed.
     */
    public interface OnQuestionChangedListener {
        void questionChanged(SpeakQuestionPanel sender, SpeakQuestion question);
    }
    private OnQuestionChangedListener mOnQuestionChangedListener;

    public void setOnQuestionChangedListener(OnQuestionChangedListener listener) {
        mOnQuestionChangedListener = listener;
    }

    /**
     * Applied only to the answer line; the other lines keep the font color from Settings.
     */
    private static final int CORRECTCOLOR = Color.argb(255, 12, 198, 23);
    private static final int WRONGCOLOR = Color.argb(255, 198, 15, 13);

    private final TextView mTxtQuestion;
    private final TextView mTxtAnswer;
    private final TextView mTxtMeaning;

    private SpeakQuestion mSpeakQuestion;

    public void setQuestion(SpeakQuestion speakQuestion) {
        mSpeakQuestion = speakQuestion;
        onQuestionChanged();
    }
    public SpeakQuestion getQuestion() { return mSpeakQuestion; }

    /**
     * Does nothing while no question is set. A null value leaves both the stored answer and the
     * shown text unchanged but still recolors the line, turning it red if no answer was stored
     * yet, since the state is then Empty. The text shown here is the raw value, while the stored
     * answer is lowercased and trimmed.
     */
    public void setAnswer(String value) {
        if (mSpeakQuestion != null) {
            mSpeakQuestion.setAnswer(value);

            if (value != null)
                mTxtAnswer.setText(value);

            // Any state other than Right, including Empty, gets WRONGCOLOR.
            mTxtAnswer.setTextColor(mSpeakQuestion.getState() == QuestionStates.Right ? CORRECTCOLOR : WRONGCOLOR);
        }
    }

    public SpeakQuestionPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);

        // Text sizes build on the Settings font size: the question gets +8, the answer +7, and the
        // meaning is unchanged. Vertical margins are 30 above the question, 5 above and 30 below
        // the meaning, and 30 above the answer.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 30, 0, 0);
        mTxtQuestion = new TextView(context);
        mTxtQuestion.setTextSize(Settings.getFontSize() + 8);
        mTxtQuestion.setTextColor(Settings.getFontColor());
        mTxtQuestion.setTypeface(null, Typeface.BOLD);
        mTxtQuestion.setLayoutParams(lp);
        addView(mTxtQuestion);

        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 5, 0, 30);
        mTxtMeaning = new TextView(context);
        mTxtMeaning.setTextSize(Settings.getFontSize());
        mTxtMeaning.setTextColor(Settings.getFontColor());
        mTxtMeaning.setTypeface(null, Typeface.ITALIC);
        // Drawn at 85% opacity so it stands out less than the question above it.
        mTxtMeaning.setAlpha(0.85f);
        mTxtMeaning.setLayoutParams(lp);
        addView(mTxtMeaning);

        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 30, 0, 0);
        mTxtAnswer = new TextView(context);
        mTxtAnswer.setTextSize(Settings.getFontSize() + 7);
        mTxtAnswer.setTextColor(Settings.getFontColor());
        mTxtAnswer.setTypeface(null, Typeface.BOLD);
        mTxtAnswer.setLayoutParams(lp);
        addView(mTxtAnswer);
    }

    /**
     * A null question clears all three lines. Otherwise, when no answer exists the answer line is
     * cleared but its color is not reset, so green or red from an earlier answer stays until a new
     * answer is shown.
     */
    private void onQuestionChanged() {
        if (mSpeakQuestion == null) {
            mTxtQuestion.setText("");
            mTxtAnswer.setText("");
            mTxtMeaning.setText("");
        } else {
            mTxtQuestion.setText(mSpeakQuestion.getQuestion());
            mTxtMeaning.setText(mSpeakQuestion.getMeaning());

            if (mSpeakQuestion.getAnswer() == null)
                mTxtAnswer.setText("");
            else {
                // Shows the stored, normalized answer, which can differ from the raw text that
                // setAnswer displayed.
                mTxtAnswer.setText(mSpeakQuestion.getAnswer());
                mTxtAnswer.setTextColor(mSpeakQuestion.getState() == QuestionStates.Right ? CORRECTCOLOR : WRONGCOLOR);
            }
        }

        // Fires on every call, even when the same question is set again.
        if (mOnQuestionChangedListener != null)
            mOnQuestionChangedListener.questionChanged(this, mSpeakQuestion);
    }
}
