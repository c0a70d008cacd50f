/*
 * Shows one question with five AnswerView rows and changes questions with a slide: setQuestion
 * stores the item and starts a slide-out, and when that ends updateQuestion fills the rows before
 * the panel slides back in. A user's pick flows from an AnswerView click through
 * onCheckedChangedListener into the shared QuestionItem, and the other rows are unchecked, so the
 * pick is still there when the question is shown again. Disabling the panel grades the rows shown,
 * marking the right answer and a wrong pick, and for gap questions it fills the blank with the
 * answer highlighted. Enabling the panel clears those marks.
 */
package com.bratenix.dictionarylibrary.Test;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class QuestionPanel extends LinearLayout {

    // Constants
    public static final int PREVIOUS_QUESTION = -1;
    /**
     * The sign of the movement sets the side: the old question leaves toward minus the direction
     * and the new one enters from the direction's side.
     */
    public static final int NEXT_QUESTION  = 1;

    // Fields
    private final Context mContext;
    private final TextView mTxtQuestion;
    /**
     * Always five rows, matching the five labels in AnswerView and the 0 to 4 range of the
     * right-answer index.
     */
    private final AnswerView[] mAnswerViews;

    private QuestionItem mQuestion;
    private boolean mIsEnable = true;
    private boolean mIsGapQuestion = false;
    private OnQuestionChangedListener mOnQuestionChangedListener;
    private OnAnswerMarkedListener mOnAnswerMarkedListener;

    // Constructor
    public QuestionPanel(Context context) {
        super(context);

        // Set context
        mContext = context;

        // Set orientation
        setOrientation(LinearLayout.VERTICAL);

        // Create question view
        int pixel = PixelHelper.getPixels(mContext, 5);
        LayoutParams paramsQuestion = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramsQuestion.gravity = Gravity.CENTER_HORIZONTAL;
        paramsQuestion.setMargins(pixel, pixel, pixel, pixel);
        mTxtQuestion = new TextView(mContext);
        mTxtQuestion.setTextSize(Settings.getFontSize() + 5);
        mTxtQuestion.setTextColor(Settings.getThemeColor());
        mTxtQuestion.setTypeface(null, Typeface.BOLD);
        mTxtQuestion.setLayoutParams(paramsQuestion);
        addView(mTxtQuestion);

        // Create answer views
        pixel = PixelHelper.getPixels(mContext, 3);
        LayoutParams paramsAnswer = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A left margin of ten times 3 dp indents the answers under the question.
        paramsAnswer.setMargins(pixel * 10, pixel, 0, pixel);
        mAnswerViews = new AnswerView[5];
        for (int i = 0; i < mAnswerViews.length; i++) {
            mAnswerViews[i] = new AnswerView(mContext);
            mAnswerViews[i].setIndex(i);
            mAnswerViews[i].setLayoutParams(paramsAnswer);
            // All rows share one listener, which uses the view argument to tell them apart.
            mAnswerViews[i].setOnCheckedChangedListener(onCheckedChangedListener);
            addView(mAnswerViews[i]);
        }
    }

    public void setOnQuestionChangedListener(OnQuestionChangedListener listener) {
        mOnQuestionChangedListener = listener;
    }

    public void setOnAnswerMarkedListener(OnAnswerMarkedListener listener) { mOnAnswerMarkedListener = listener; }

    public void setIsGapQuestion(boolean value) {
        mIsGapQuestion = value;

        if (mIsGapQuestion) {
            mTxtQuestion.setTextSize(Settings.getFontSize() + 2);
            mTxtQuestion.setTextColor(Settings.getFontColor());
            mTxtQuestion.setTypeface(null, Typeface.NORMAL);
        }
    }

    public QuestionItem getQuestion() {
        return mQuestion;
    }

    public void setQuestion(QuestionItem value, int movement) {
        mQuestion = value;
        // The rows keep showing the old content until the slide-out ends, about 300 ms later,
        // while getQuestion already returns the new item.
        slide(movement);
    }

    public boolean getQuestionIsVisible() {
        return mTxtQuestion.getVisibility() == VISIBLE;
    }

    public void setQuestionIsVisable(boolean value) {
        // INVISIBLE keeps the question's space, so the answers do not move up.
        mTxtQuestion.setVisibility(value ? VISIBLE : INVISIBLE);
    }

    public boolean getIsEnable() {
        return mIsEnable;
    }

    public void setIsEnable(boolean value) {
        if (mIsEnable == value) {
            // Returning early on an unchanged value keeps a repeated disable from appending a
            // second result icon to each row.
            return;
        }

        mIsEnable = value;
        changeEnable();
    }

    private void updateQuestion() {
        if (mQuestion == null) {
            return;
        }

        for (int i = 0; i < mAnswerViews.length; i++) {
            // Unchecking goes through setChecked with fromUser false, so the listener ignores it
            // and the stored pick is kept.
            mAnswerViews[i].setChecked(false);
        }

        if (mIsGapQuestion && !mIsEnable) {
            mTxtQuestion.setText(getSpannableString());
        }
        else {
            mTxtQuestion.setText(mQuestion.getQuestion());
        }

        // Once the right slot is passed, later slots read one index back, e.g. with right index 2:
        // slots 0 and 1 get wrong[0] and wrong[1], slot 2 gets the right answer, and slots 3 and 4
        // get wrong[2] and wrong[3].
        boolean rightAnswerPassed = false;
        for (int i = 0; i < mAnswerViews.length; i++) {
            // Set answer
            if (mQuestion.getRightAnswerIndex() == i) {
                mAnswerViews[i].setAnswer(mQuestion.getRightAnswer());
                rightAnswerPassed = true;
            }
            else {
                if (rightAnswerPassed) {
                    mAnswerViews[i].setAnswer(mQuestion.getWrongAnswers()[i - 1]);
                }
                else {
                    mAnswerViews[i].setAnswer(mQuestion.getWrongAnswers()[i]);
                }
            }

            // Set user answer
            if (mQuestion.getUserAnswer() != null && !mQuestion.getUserAnswer().isEmpty()
                    && mQuestion.getUserAnswer().equals(mAnswerViews[i].getAnswer())) {
                // Brings back an earlier pick, matched by text, when the user returns to this
                // question.
                mAnswerViews[i].setChecked(true);
            }

            // Set result
            if (!mIsEnable) {
                // Grading runs only when disabled; the right row is marked Right even when it was
                // also the pick.
                if (mQuestion.getRightAnswer().equals(mAnswerViews[i].getAnswer())) {
                    mAnswerViews[i].setState(QuestionStates.Right);
                }
                else if (mAnswerViews[i].isChecked()) {
                    mAnswerViews[i].setState(QuestionStates.Wrong);
                }
            }
        }

        if (mOnQuestionChangedListener != null) {
            // Fired after the rows are filled, so a listener sees the final content.
            mOnQuestionChangedListener.questionChanged(this, mQuestion);
        }
    }

    public void setAnswer(int answerIndex) {
        if (mQuestion == null) {
            return;
        }

        // setChecked passes fromUser false, so this only shows the ring: it neither stores the
        // pick, unchecks other rows nor fires the marked listener. answerIndex must be 0 to 4.
        mAnswerViews[answerIndex].setChecked(true);
    }

    private void changeEnable() {
        // Set gap question
        if (mIsGapQuestion && !mIsEnable) {
            if (mQuestion != null) {
                mTxtQuestion.setText(getSpannableString());
            }
        }

        for (int i = 0; i < mAnswerViews.length; i++) {
            mAnswerViews[i].setEnabled(mIsEnable);

            if (!mIsEnable) {
                if (mQuestion != null) {
                    // The same grading rule as in updateQuestion, applied to the rows already
                    // shown.
                    if (mQuestion.getRightAnswer().equals(mAnswerViews[i].getAnswer())) {
                        mAnswerViews[i].setState(QuestionStates.Right);
                    } else if (mAnswerViews[i].isChecked()) {
                        mAnswerViews[i].setState(QuestionStates.Wrong);
                    }
                }
            }
            else {
                // Enabling takes the result icons away, so a later disable does not add a second.
                mAnswerViews[i].setState(QuestionStates.Empty);
            }
        }
    }

    private void slide(final int direction) {
        AnimatorSet slideOutAnimation = getSlideOutAnimation(direction);
        slideOutAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel fill the rows and slide in, so the content still changes if
                // the slide-out is cancelled.
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideOutAnimation.start();
    }

    private AnimatorSet getSlideOutAnimation(int direction) {
        // With width 400 and NEXT_QUESTION the panel moves out to -800 and back in from +800;
        // before layout the measured width is 0, so only the fade shows.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, -direction * getMeasuredWidth() * 2);
        translateAnimator.setStartDelay(100);
        translateAnimator.setDuration(200);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        alphaAnimator.setStartDelay(100);
        alphaAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);

        return animatorSet;
    }

    private AnimatorSet getSlideInAnimation(int direction) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationX", direction * getMeasuredWidth() * 2, 0f);
        translateAnimator.setDuration(200);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        alphaAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);

        return animatorSet;
    }

    private SpannableString getSpannableString() {
        // Puts the right answer in place of a blank of five underscores, then bolds every
        // whole-word match of the answer in the theme colour. For example, with the answer "cat"
        // and the text "cats and a cat", the match at 0 is followed by a letter and is skipped;
        // the search goes on from 1, finds 11 and highlights 11 to 14.
        String question = mQuestion.getQuestion().replace("_____", mQuestion.getRightAnswer());

        SpannableString spannableString = new SpannableString(question);
        String word = mQuestion.getRightAnswer();

        int currentPos = 0;
        boolean isPartOfWord = false;
        while (true) {
            int startIndex = -1;

            // The search stops once fewer than two characters are left after currentPos.
            if (currentPos < question.length() - 1) {
                // After a match is rejected the search starts one character later, so indexOf does
                // not find the same spot again.
                startIndex = question.indexOf(word, currentPos + (isPartOfWord ? 1 : 0));
                isPartOfWord = false;
            }

            if (startIndex == -1) {
                spannableString.setSpan(null, currentPos, question.length(), 0);
                break;
            }
            else {
                spannableString.setSpan(null, currentPos, startIndex, 0);
                currentPos = startIndex + word.length();

                // Check if the find word is part of other word
                if (startIndex > 0 && Character.isLetter(question.charAt(startIndex - 1)) ||
                        currentPos < question.length() && Character.isLetter(question.charAt(currentPos))) {
                    isPartOfWord = true;
                    currentPos = startIndex;
                    continue;
                }

                spannableString.setSpan(new ForegroundColorSpan(Settings.getThemeColor()), startIndex, startIndex + word.length(), 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + word.length(), 0);
            }
        }

        return spannableString;
    }

    /*
    Callback methodes
     */

    // On checked changed
    private AnswerView.OnCheckedChangedListener onCheckedChangedListener = new AnswerView.OnCheckedChangedListener() {

        @Override
        public void checkedChanged(AnswerView view, boolean value, boolean fromUser) {
            // Uncheck events, including those caused by the loop below, come in with value false
            // and are ignored.
            if (value) {
                // Set user answer
                if (mQuestion != null && view.getAnswer() != null && !view.getAnswer().isEmpty() && fromUser) {
                    mQuestion.setUserAnswer(view.getAnswer());

                    // Uncheck other items
                    for (int i = 0; i < mAnswerViews.length; i++) {
                        if (view != mAnswerViews[i]) {
                            mAnswerViews[i].setChecked(false);
                        }
                    }
                }

                // The marked callback fires on any click check, even when no question is set.
                if (mOnAnswerMarkedListener != null && fromUser) {
                    mOnAnswerMarkedListener.mark();
                }
            }
        }
    };

    /*
    Interfaces
     */
    public interface OnQuestionChangedListener {
        void questionChanged(QuestionPanel view, QuestionItem value);
    }

    public interface OnAnswerMarkedListener {
        void mark();
    }
}
