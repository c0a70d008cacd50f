/*
 * A RelativeLayout that shows one fill-in-the-letters question: a writing box at the top, the
 * answer word and its meaning below it, and a three-column panel of letter buttons at the bottom.
 * setQuestion stores the new question at once, then plays a slide-out animation; when that ends or
 * is cancelled, updateQuestion refills the controls from the question and a slide-in animation
 * follows. Typing runs the other way: a letter button click disables that button and writes its
 * letter into the box, and the box's text-changed handler stores the text as the question's
 * answer. setIsEnable switches between play mode, with the buttons visible, and review mode, where
 * the next refill shows the word and meaning and calls the box's compare.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.dictionarylibrary.Writing.LetterButtonsPanel;
import com.bratenix.dictionarylibrary.Writing.WritingTextBox;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

class MixedGamePanel extends RelativeLayout {
    // Interface
    public interface OnQuestionChangedListener {
        /**
         * Called from the end of updateQuestion, after the controls are refilled and before the
         * slide-in starts, and only for a non-null question because updateQuestion returns early
         * on null.
         */
        void onChanged(MixedGamePanel sender, MixedQuestion question);
    }

    // Events
    private OnQuestionChangedListener mOnQuestionChangedListener;
    public void setOnQuestionChangedListener(OnQuestionChangedListener value) {
        mOnQuestionChangedListener = value;
    }

    private final Context mContext;
    /**
     * Replaced as soon as setQuestion runs, before the animation finishes, so getQuestion already
     * returns the new question while the old content is still sliding out.
     */
    private MixedQuestion mMixedQuestion;

    /**
     * Defaults to false; the word and meaning labels and the compare step read it only inside
     * updateQuestion.
     */
    private boolean mIsEnable;

    // Controls
    private final TextView mTxtAnswer;
    private final TextView mTxtMeaning;
    private final WritingTextBox mWritingTextBox;
    private final LetterButtonsPanel mLetterButtonsPanel;

    // Properties
    public void setQuestion(MixedQuestion value, int direction) {
        mMixedQuestion = value;
        slide(direction);
    }
    public MixedQuestion getQuestion() {
        return mMixedQuestion;
    }

    /**
     * INVISIBLE keeps the buttons' layout space, so the panel's height does not change between
     * play and review. The labels do not change until the next updateQuestion.
     */
    public void setIsEnable(boolean value) {
        mIsEnable = value;
        mLetterButtonsPanel.setVisibility(mIsEnable ? VISIBLE : INVISIBLE);
    }

    public MixedGamePanel(Context context, String foreignLangCode) {
        super(context);
        mContext = context;

        // WritingTextBox
        LayoutParams paramsWritingTextBox = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsWritingTextBox.addRule(ALIGN_PARENT_TOP);
        mWritingTextBox = new WritingTextBox(context);
        mWritingTextBox.setLayoutParams(paramsWritingTextBox);
        // The generated id is what lets the answer label be placed below this box.
        mWritingTextBox.setId(View.generateViewId());
        mWritingTextBox.setIsSelectable(false);
        mWritingTextBox.setDeleteButtonVisibility(INVISIBLE);

        // Right-to-left scripts
        if ("ar".equals(foreignLangCode) || "he".equals(foreignLangCode))
            mWritingTextBox.setDirection(View.LAYOUT_DIRECTION_RTL);

        // LetterButtonsPanel
        LayoutParams paramsLetterButtons = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLetterButtons.addRule(ALIGN_PARENT_BOTTOM);
        paramsLetterButtons.addRule(CENTER_HORIZONTAL);
        // LayoutParams margins are in pixels, not density-independent units.
        paramsLetterButtons.setMargins(20, 0, 20, 40);
        mLetterButtonsPanel = new LetterButtonsPanel(mContext, foreignLangCode);
        mLetterButtonsPanel.setLayoutParams(paramsLetterButtons);
        mLetterButtonsPanel.setColumnCount(3);

        // TxtAnswer
        LayoutParams paramsTxtAnswer = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTxtAnswer.addRule(CENTER_HORIZONTAL);
        paramsTxtAnswer.setMargins(0, 10, 0, 0);
        paramsTxtAnswer.addRule(BELOW, mWritingTextBox.getId());
        mTxtAnswer = new TextView(mContext);
        mTxtAnswer.setTextColor(Color.argb(255, 0, 155, 0));
        // setTextSize with one argument uses scaled pixels, so the answer is 8 sp larger than the
        // configured font size.
        mTxtAnswer.setTextSize(Settings.getFontSize() + 8);
        mTxtAnswer.setText(" ");
        mTxtAnswer.setTypeface(null, Typeface.BOLD);
        mTxtAnswer.setLayoutParams(paramsTxtAnswer);
        // Needed because the meaning label is positioned below this view by id.
        mTxtAnswer.setId(View.generateViewId());

        // TxtMeaning
        LayoutParams paramsTxtMeaning = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTxtMeaning.addRule(CENTER_HORIZONTAL);
        paramsTxtMeaning.setMargins(0, 20, 0, 0);
        paramsTxtMeaning.addRule(BELOW, mTxtAnswer.getId());
        mTxtMeaning = new TextView(mContext);
        mTxtMeaning.setTextColor(Settings.getFontColor());
        mTxtMeaning.setTextSize(Settings.getFontSize() + 6);
        mTxtMeaning.setText(" ");
        mTxtMeaning.setLayoutParams(paramsTxtMeaning);

        // Load Controls
        mWritingTextBox.load(this);
        addView(mTxtAnswer);
        addView(mTxtMeaning);
        mLetterButtonsPanel.load(this);

        // Event Handlers
        mWritingTextBox.setOnTextChangedListener(new WritingTextBox.OnTextChangedListener() {
            @Override
            public void changed(WritingTextBox sender, String text) {
                if (mMixedQuestion != null)
                    mMixedQuestion.setAnswer(text);
            }
        });
        // The listener gets the clicked child; anything that is not a LetterButton is ignored.
        // Disabling the button lets each button's letter be typed only once.
        mLetterButtonsPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LetterButton button = v instanceof LetterButton ? (LetterButton)v : null;
                if (button == null) return;
                button.setEnabled(false);
                mWritingTextBox.write(button.getLetter());
            }
        });
    }

    // Methods
    private void updateQuestion() {
        // The word and meaning are shown only in review mode with a question present; otherwise a
        // single space is shown.
        mTxtAnswer.setText(!mIsEnable && mMixedQuestion != null ? mMixedQuestion.getWord() : " ");
        mTxtMeaning.setText(!mIsEnable && mMixedQuestion != null ? mMixedQuestion.getMeaning() : " ");
        // With a null question only the labels are reset; the box and the buttons keep their
        // previous content.
        if (mMixedQuestion == null) return;
        mWritingTextBox.setTargetText(mMixedQuestion.getWord(), mMixedQuestion.getDynamics());
        mLetterButtonsPanel.setButtons(mMixedQuestion.getLetters());

        // Restores a question the player has typed into before. The stored answer is written back,
        // and one button is disabled for each typed letter.
        if (mMixedQuestion.isAnswered()) {
            mWritingTextBox.write(mMixedQuestion.getAnswer());

            // Letters
            ArrayList<Character> typedChars = mMixedQuestion.getTypedChars();
            LetterButton letterButton;

            for (int i = 0; i < mLetterButtonsPanel.getChildCount(); i++) {
                letterButton = (LetterButton)mLetterButtonsPanel.getChildAt(i);
                int index = typedChars.indexOf(letterButton.getLetter());
                if (index == -1) continue;
                // Removing the matched letter makes duplicates pair with one button each. For
                // example, typed [a, a, t] against buttons a, t, a, x disables both a buttons and
                // the t, but not x.
                typedChars.remove(index);
                letterButton.setEnabled(false);
            }
        }

        // Only in review mode is the restored answer passed to the box's compare.
        if (!mIsEnable) mWritingTextBox.compare();

        if (mOnQuestionChangedListener != null)
            mOnQuestionChangedListener.onChanged(this, mMixedQuestion);
    }

    /**
     * Both the end and the cancel handlers refill and slide in, so the new question is shown even
     * if the slide-out is cancelled.
     */
    private void slide(int direction) {
        AnimatorSet animatorSet = getSlideOutAnimation(direction);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
    private AnimatorSet getSlideOutAnimation(int direction) {
        // For a measured width of 500 and direction 1, the panel moves from 0 to -1000 while
        // fading from 1 to 0, over 200 ms after a 100 ms delay. Before the first measure the width
        // is 0, so only the fade plays.
        float delta = 2 * direction;

        ObjectAnimator objectAnimatorTanslate = ObjectAnimator.ofFloat(this, "translationX", 0, -delta * this.getMeasuredWidth());
        objectAnimatorTanslate.setStartDelay(100);
        objectAnimatorTanslate.setDuration(200);

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        objectAnimatorAlpha.setStartDelay(100);
        objectAnimatorAlpha.setDuration(200);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorTanslate, objectAnimatorAlpha);

        return animatorSet;
    }
    private AnimatorSet getSlideInAnimation(int direction) {
        float delta = 2 * direction;

        // Mirror of the slide-out with no start delay. For a width of 500 and direction 1, it
        // comes in from +1000 to 0 while fading from 0 to 1.
        ObjectAnimator objectAnimatorTanslate = ObjectAnimator.ofFloat(this, "translationX", delta * this.getMeasuredWidth(), 0);
        objectAnimatorTanslate.setDuration(200);

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        objectAnimatorAlpha.setDuration(200);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorTanslate, objectAnimatorAlpha);

        return animatorSet;
    }
}
