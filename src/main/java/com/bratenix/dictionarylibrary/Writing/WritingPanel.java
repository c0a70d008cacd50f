/*
 * Runs a writing quiz inside a RelativeLayout. newGame draws random training items from the
 * database and wraps them as questions, and the panel shows one question at a time, with the
 * answer's letters as keys beneath a text box. Letter clicks write into the text box, and its
 * text-changed callback stores the typed text on the question currently on screen. Horizontal
 * flings, or the end of writing, move between questions through a slide-out, update, slide-in
 * animation. The index moves before the animation and the screen only after it, so separate fields
 * track the two. endGame marks the game over, hides the keys, shows the correct answer and
 * compares it, and later navigation compares each question as it appears.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

public class WritingPanel {

    private final RelativeLayout mMainPanel;
    private final WritingTextBox mWritingTextBox;
    private final TextView mTxtCorrect;
    private final LetterButtonsPanel mLetterButtonsPanel;

    /**
     * Position in mQuestions. newGame sets it to -1 so that its first nextQuestion lands on 0.
     */
    private int mIndex = 0;
    /**
     * Starts true so the first newGame is allowed; newGame only runs when this is true and endGame
     * only when it is false.
     */
    private boolean mIsOver = true;
    /**
     * Passed to the database query when a game starts, to choose which training items are drawn.
     */
    private boolean mIsMemorized = false;

    private ArrayList<WritingQuestion> mQuestions;
    /**
     * The question the text box shows; during a slide it is still the one mIndex has left.
     */
    private WritingQuestion mShownQuestion;

    private OnQuestionChangedListener mOnQuestionChangedListener;
    private final String mForeignLangCode;
    private final TrainingDBHelper mTrainingDBHelper;

    public WritingPanel(Context context, String langCode) {

        mMainPanel = new RelativeLayout(context);
        mTrainingDBHelper = new TrainingDBHelper(context);
        mForeignLangCode = langCode;

        // A clickable panel claims the touch stream on down, so the listener below keeps receiving
        // the move and up events the gesture detector needs to recognise a fling.
        mMainPanel.setClickable(true);

        mGestureDetector = new GestureDetectorCompat(context, onGestureListener);

        mMainPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGestureDetector.onTouchEvent(motionEvent);
                // Not consuming the event lets the panel's own handling and child views still
                // react to it.
                return false;
            }
        });

        RelativeLayout.LayoutParams params;

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(10, 0, 10, 0);

        mWritingTextBox = new WritingTextBox(context);
        mWritingTextBox.setLayoutParams(params);
        mWritingTextBox.setId(View.generateViewId());

        mWritingTextBox.setOnTextChangedListener(new WritingTextBox.OnTextChangedListener() {
            @Override
            public void changed(WritingTextBox sender, String text) {
                onTextChanged(sender, text);
            }
        });

        mWritingTextBox.setOnWritingEndedListener(new WritingTextBox.OnWritingEndedListener() {
            @Override
            public void finish(WritingTextBox sender, String text) {
                onWritingEnded(sender, text);
            }
        });

        // Arabic and Hebrew answers are written right to left.
        if ("ar".equals(langCode) || "he".equals(langCode))
            mWritingTextBox.setDirection(View.LAYOUT_DIRECTION_RTL);

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mWritingTextBox.getId());
        params.setMargins(0, 2, 0, 0);

        mTxtCorrect = new TextView(context);
        mTxtCorrect.setLayoutParams(params);
        mTxtCorrect.setTextSize(22);
        mTxtCorrect.setTextColor(Settings.getFontColor());

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(20, 0, 20, 40);

        mLetterButtonsPanel = new LetterButtonsPanel(context, langCode);
        mLetterButtonsPanel.setLayoutParams(params);

        mLetterButtonsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLetterClicked((LetterButton) v);
            }
        });

        // The text box and the keys panel attach themselves to mMainPanel through their load
        // methods; the correct-answer label is added directly in between.
        mWritingTextBox.load(mMainPanel);
        mMainPanel.addView(mTxtCorrect);
        mLetterButtonsPanel.load(mMainPanel);

    }

    public void setOnQuestionChangedListener(OnQuestionChangedListener listener) {
        mOnQuestionChangedListener = listener;
    }

    public ArrayList<WritingQuestion> getQuestions() {
        return mQuestions;
    }

    public WritingQuestion getQuestion() {

        // Returns null before the first game and whenever the index is outside the list, such as
        // the -1 that newGame sets.
        if (mQuestions == null || mIndex < 0 || mQuestions.size() - 1 < mIndex) return null;

        return mQuestions.get(mIndex);
    }

    public String getText() {
        return mWritingTextBox.getText();
    }

    public boolean isOver() {
        return mIsOver;
    }

    public void setIsMemorized(boolean value) {
        mIsMemorized = value;
    }

    public boolean isMemorized() {
        return mIsMemorized;
    }

    private void onLetterClicked(LetterButton sender) {
        mWritingTextBox.write(sender.getLetter());
    }

    private void onTextChanged(WritingTextBox writingTextBox, String text) {
        // Letters typed while a slide-out still shows the old question belong to that question.
        if (mShownQuestion != null) mShownQuestion.setUserAnswer(text);
    }

    private void onWritingEnded(WritingTextBox writingTextBox, String text) {
        // Auto-advance applies only while a game runs; after endGame, finishing writing does not
        // change the question.
        if (Settings.isAutoQuestionChanging() && !mIsOver) {
            nextQuestion();
        }
    }

    private GestureDetectorCompat mGestureDetector;
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Classifies the fling by its direction. For vx = -1000 and vy = 200, atan2 gives
            // about 2.94, which is above 3π/4 (about 2.36), so the fling counts as leftward.
            // Flings within 45 degrees of vertical match neither branch and return false.
            double angle = Math.atan2(velocityY, velocityX);

            // Leftward fling goes to the next question, rightward fling to the previous one.
            if (Math.abs(angle) > Math.PI * 3 / 4) {
                nextQuestion();
                return true;
            } else if (angle > -Math.PI / 4 && angle < Math.PI / 4) {
                previousQuestion();
                return true;
            }

            return false;
        }
    };

    public void hint() {
        mWritingTextBox.hint();
    }

    public void compare() {
        mWritingTextBox.compare();
    }

    public void delete() {
        mWritingTextBox.delete();
    }

    public void showCorrectText() {
        mWritingTextBox.showRightText();
    }

    public void newGame() {

        // Ignored while a game is already running.
        if (!mIsOver) return;

        mIsOver = false;

        mLetterButtonsPanel.setVisibility(View.VISIBLE);
        mTxtCorrect.setVisibility(View.INVISIBLE);

        mIndex = -1;

        // The number of items comes from Settings; the list may be shorter, or empty, if the
        // database holds fewer matching items.
        ArrayList<TrainingItem> allItems = mTrainingDBHelper.getRandomItems(Settings.getTestQuestionsCount(), mIsMemorized);

        mQuestions = new ArrayList<>(allItems.size());

        for (int i = 0; i < allItems.size(); i++) {
            mQuestions.add(new WritingQuestion(allItems.get(i), mForeignLangCode));
        }

        // Moves mIndex from -1 to 0 and animates the first question in.
        nextQuestion();
    }

    public void endGame() {

        if (mIsOver) return;

        mIsOver = true;

        mLetterButtonsPanel.setVisibility(View.INVISIBLE);
        mTxtCorrect.setVisibility(View.VISIBLE);

        // Grades what is currently in the text box against its target.
        mWritingTextBox.compare();
    }

    public void nextQuestion() {

        if (mQuestions == null) return;

        // Stops at the last question: with 10 questions, index 9 is greater than 8, so nothing
        // happens. With an empty list, -1 > -2 also returns, so no question is ever shown.
        if (mIndex > mQuestions.size() - 2) return;

        // mIndex changes right away, while the screen updates only after the slide-out finishes in
        // slide; typing meanwhile still goes to the question shown.
        mIndex++;

        slide(1);
    }

    public void previousQuestion() {

        if (mQuestions == null) return;

        // Stops at the first question, and also at -1 before any question is shown.
        if (mIndex < 1) return;

        mIndex--;

        slide(-1);
    }

    private void onQuestionChanged() {

        if (mQuestions == null) return;

        WritingQuestion question = mQuestions.get(mIndex);
        // Assigned before anything is written into the box, so text reported from here on goes to
        // the new question.
        mShownQuestion = question;

        mWritingTextBox.setTargetText(question.getAnswer());
        // Restores what the user typed earlier on this question, so moving back and forth keeps
        // answers.
        mWritingTextBox.write(question.getUserAnswer());

        mLetterButtonsPanel.setTargetText(question.getAnswer());

        mTxtCorrect.setText(question.getAnswer());

        // Once the game is over, each question reached is shown already compared against its
        // answer.
        if (mIsOver) mWritingTextBox.compare();

        if (mOnQuestionChangedListener != null) {
            mOnQuestionChangedListener.onChanged(question, mIndex);
        }
    }

    private void slide(final int direction) {

        AnimatorSet set = getSlideOutAnimation(direction);
        // A cancelled slide-out still swaps the content and slides back in, so the screen always
        // catches up with mIndex.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onQuestionChanged();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                onQuestionChanged();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    private AnimatorSet getSlideOutAnimation(int direction) {

        // Moves the panel twice its measured width off screen while fading it out: to the left for
        // direction 1, to the right for -1. It waits 100 ms and then runs for 200 ms.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mMainPanel, "translationX", 0, -direction * mMainPanel.getMeasuredWidth() * 2);
        translateAnimator.setStartDelay(100);
        translateAnimator.setDuration(200);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mMainPanel, "alpha", 1, 0);
        alphaAnimator.setStartDelay(100);
        alphaAnimator.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateAnimator, alphaAnimator);

        return set;
    }

    private AnimatorSet getSlideInAnimation(int direction) {

        // Enters from the opposite side to the exit: for direction 1 it starts two widths to the
        // right and slides back to 0 while fading in over 200 ms.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mMainPanel, "translationX", direction * mMainPanel.getMeasuredWidth() * 2, 0);
        translateAnimator.setDuration(200);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mMainPanel, "alpha", 0, 1);
        alphaAnimator.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateAnimator, alphaAnimator);

        return set;
    }

    public void load(ViewGroup layout) {

        if (mMainPanel.getParent() != null) {
            // mMainPanel already loaded.
            return;
        }

        layout.addView(mMainPanel);
    }

    public void unload() {

        if (mMainPanel.getParent() == null) {
            // mMainPanel is not loaded.
            return;
        }

        // A parent was confirmed above; the cast assumes it is a ViewGroup.
        ViewGroup parent = (ViewGroup) mMainPanel.getParent();
        parent.removeView(mMainPanel);
    }

    /**
     * The id belongs to mMainPanel, so RelativeLayout rules in the host layout can refer to this
     * panel by it.
     */
    public int getId() {
        return mMainPanel.getId();
    }

    public void setId(int value) {
        mMainPanel.setId(value);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mMainPanel.setLayoutParams(params);
    }

    public interface OnQuestionChangedListener {
        public void onChanged(WritingQuestion question, int index);
    }
}
