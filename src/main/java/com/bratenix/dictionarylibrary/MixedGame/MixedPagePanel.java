/*
 * Runs a timed mixed-letter test: it draws random training items from the database, turns them
 * into MixedQuestion objects, and shows them one at a time in a MixedGamePanel under a timer and a
 * question counter. Application bar items and horizontal flings move between questions, start a
 * new round, finish one, or switch between memorized and unmemorized words. start loads a new
 * list, restarts the timer and enables typing; finish stops the timer, puts the game panel in
 * review mode, and scores the round in showResult, which displays the result and stores it. The
 * counter and the enabled state of previous and next are refreshed by the game panel's
 * question-changed callback after each refill.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

public class MixedPagePanel extends PagePanel {
    // Fields
    private boolean mIsMemorized;
    /**
     * Replaced on every start, which the constructor calls before any user event, so navigation
     * and scoring see a list.
     */
    private ArrayList<MixedQuestion> mQuestions;

    private final Context mContext;
    private final TrainingDBHelper mTrainingDB;
    private final String mForeignLangCode;

    // Controls
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final MixedGamePanel mMixedGamePanel;

    // Detectors
    private final GestureDetector mGestureDetector;

    public MixedPagePanel(Activity activity, String title, String foreignLangCode) {
        super(activity, title);

        // Context
        mContext = activity.getApplicationContext();

        // Fields
        mIsMemorized = false;

        // Db helpers
        mTrainingDB = new TrainingDBHelper(mContext);

        // Lang codes
        mForeignLangCode = foreignLangCode;

        // PagePanel
        getContentPanel().setClickable(true);

        // Fed from the content panel's touch listener; only onFling acts on gestures.
        mGestureDetector = new GestureDetector(mContext, onGestureListener);

        // Timer & Count panel
        RelativeLayout.LayoutParams paramsTimerCount = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTimerCount.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsTimerCount.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Parent
        LinearLayout parentLayout = new LinearLayout(mContext);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentLayout.setLayoutParams(paramsTimerCount);
        parentLayout.setId(View.generateViewId());
        parentLayout.setWeightSum(3);
        // Children

        LinearLayout.LayoutParams paramsItemWeight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsItemWeight.setMargins(20, 0, 20, 0);
        paramsItemWeight.weight = 1;

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(paramsItemWeight);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(paramsItemWeight);

        // Add children
        parentLayout.addView(mTimerView);
        parentLayout.addView(mCountView);

        // Add parentLayout
        getContentPanel().addView(parentLayout);

        // MixedGamePanel
        // Create
        RelativeLayout.LayoutParams paramsMixedGamePanel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsMixedGamePanel.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the game panel under the timer-and-count row, which needs the row's generated id.
        paramsMixedGamePanel.addRule(RelativeLayout.BELOW, parentLayout.getId());

        mMixedGamePanel = new MixedGamePanel(mContext, mForeignLangCode);
        mMixedGamePanel.setLayoutParams(paramsMixedGamePanel);

        // Add to container
        getContentPanel().addView(mMixedGamePanel);

        // Events
        // MixedGamePanel events
        mMixedGamePanel.setOnQuestionChangedListener(new MixedGamePanel.OnQuestionChangedListener() {
            @Override
            public void onChanged(MixedGamePanel sender, MixedQuestion question) {
                // Also guards against an empty list, which would otherwise display a count of 0.
                if (question == null || mQuestions.size() <= 0) return;

                // Shows the 1-based position: a question at index 4 of a 20-item list gives 5 of
                // 20. Previous is then disabled on the first question and next on the last.
                mCountView.setCounts(mQuestions.indexOf(question) + 1, mQuestions.size());

                getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
            }
        });

        // Application Bar
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");
        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if ("next".equals(tag)) {
                    nextQuestion();
                }
                else if ("previous".equals(tag)) {
                    previousQuestion();
                }
                else if ("start".equals(tag)) {
                    start();
                }
                else if ("finish".equals(tag)) {
                    finish();
                }
                else if ("memorized".equals(tag)){
                    // The item's label and symbol name the mode the next click will switch to, not
                    // the current one.
                    if (mIsMemorized) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbols.Heart);
                    }
                    else {
                        // Switching to the memorized pool needs at least 50 memorized items; with
                        // fewer, a dialog is shown and neither the mode nor the item changes.
                        if (mTrainingDB.getItemsCount(true) < 50) {
                            MessageDialog.display(MixedPagePanel.this.getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }

                        item.setText("Unmemorized test");
                        item.setSymbol(Symbols.HeartLine);
                    }

                    mIsMemorized = !mIsMemorized;
                    // Any successful toggle, in either direction, discards the current round and
                    // starts a new one from the other pool.
                    start();
                }
            }
        });

        // ContentPanel events
        getContentPanel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the content panel's own touch handling run. Because the
                // panel is clickable, it keeps getting the move and up events, so the detector
                // sees the whole fling.
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Start
        start();

        // Show ads
        loadInterstitialAd();
    }

    // Gesture event listener
    private GestureDetector.OnGestureListener onGestureListener =  new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // atan2 gives the fling direction in radians. An angle beyond 3π/4 either way is a
            // mostly leftward fling and goes to the next question; one between -π/4 and π/4 is
            // rightward and goes back. For example, vx = -800 and vy = 100 give about 3.02, which
            // is more than 2.36, so next. Mostly vertical flings return false.
            double angle = Math.atan2(velocityY, velocityX);
            if (Math.abs(angle) > Math.PI * 3 / 4) {
                MixedPagePanel.this.nextQuestion();
                return true;
            }
            else if (angle > -Math.PI / 4 && angle < Math.PI / 4) {
                MixedPagePanel.this.previousQuestion();
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    };

    // Methods
    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        // Draws the configured number of questions from the pool selected by mIsMemorized.
        mQuestions = MixedQuestion.getQuestions(mTrainingDB.getRandomItems(Settings.getTestQuestionsCount(), mIsMemorized), mForeignLangCode);

        mTimerView.restart();

        // Clearing the current question makes nextQuestion take its null branch and open at index
        // 0 of the new list.
        mMixedGamePanel.setQuestion(null, 1);
        // Play mode is set before the first slide-out ends, so the refill that follows blanks the
        // word and meaning and skips compare.
        mMixedGamePanel.setIsEnable(true);

        nextQuestion();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();

        // Hides the letter buttons. The word and meaning of each question appear from the next
        // navigation on.
        mMixedGamePanel.setIsEnable(false);

        showResult();
    }

    private void nextQuestion() {
        // Both navigation methods search for the panel's current question, which changes as soon
        // as setQuestion runs, so quick repeated taps step from the newest target. At either end
        // of the list nothing happens.
        if (mQuestions.size() == 0) return;

        if (mMixedGamePanel.getQuestion() == null) mMixedGamePanel.setQuestion(mQuestions.get(0), 1);
        else {
            int index = mQuestions.indexOf(mMixedGamePanel.getQuestion()) + 1;
            if (index < mQuestions.size()) {
                mMixedGamePanel.setQuestion(mQuestions.get(index), 1);
            }
        }
    }

    private void previousQuestion() {
        if (mQuestions.size() == 0) return;

        if (mMixedGamePanel.getQuestion() == null) mMixedGamePanel.setQuestion(mQuestions.get(0), -1);
        else {
            // On the first question the index becomes -1, so nothing moves.
            int index = mQuestions.indexOf(mMixedGamePanel.getQuestion()) - 1;
            if (index > -1) {
                mMixedGamePanel.setQuestion(mQuestions.get(index), -1);
            }
        }
    }

    private void showResult() {
        int rightCount = 0, wrongCount = 0;

        // Only Right and Wrong are counted; questions still Empty count toward neither.
        for (MixedQuestion question : mQuestions) {
            if (question.getState() == QuestionStates.Right) rightCount++;
            else if (question.getState() == QuestionStates.Wrong) wrongCount++;
        }

        float timeCommission = 0;
        int totalQuestions = rightCount + wrongCount;
        if (totalQuestions != 0) {
            // Time is averaged only over answered questions. For 10 right, 2 wrong and 120 s
            // elapsed: 10 s per question, bonus round((20 - 10) * 10) = 100, score 100 - 5 + 100 =
            // 195. An average above 20 s would make the bonus negative, so it is floored at 0.
            float timePerQuestion = mTimerView.getElapsedTime().getTotalSeconds() * 1.0f / totalQuestions; // sec
            timeCommission = Math.round((20.0f - timePerQuestion) * rightCount);
            if (timeCommission < 0) timeCommission = 0;
        }

        float point = rightCount * 10 - wrongCount * 2.5f + timeCommission;

        // 8 is the test type of the mixed game
        TestResult testResult = new TestResult(8, mQuestions.size(), rightCount, wrongCount, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        String highScoreText = "";
        // Compared before this result is stored, so it is measured against earlier results only,
        // and a tie is not a new high score.
        if (point > TestResultsDB.getMaxPoint(mContext, 8)) highScoreText = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        MessageDialog.display(getContentPanel(), "Test result", testResult.toString() + highScoreText);
        TestResultsDB.add(mContext, testResult);
    }
}
