/*
 * Runs a timed gap-filling test page. Each question is a sentence with one word blanked, produced
 * by the question maker. The user moves between questions with the app-bar buttons, horizontal
 * flings, or automatic advance after answering. Questions are kept in mQuestions in the order they
 * were first shown, and the current position is always found by looking up the panel's question in
 * that list. start resets the list, timer and counter and shows the first question; finish stops
 * the timer, locks the panel, scores the answers and stores the result.
 */
package com.bratenix.dictionarylibrary.GapFilling;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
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

public class GapFillingPagePanel extends PagePanel {

    private final Context mContext;
    private final QuestionPanel mQuestionPanel;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final Language mForeignLang;
    private final GapQuestionMaker mGapQuestionMaker;
    /**
     * Questions shown since the last start, in order. It is null until start runs, and the
     * movement methods and showResult check for that so they do nothing before a test begins.
     */
    private ArrayList<QuestionItem> mQuestions;
    private GestureDetector mGestureDetector;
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
            // atan2 gives the fling direction in radians. A leftward fling (angle beyond ±3π/4,
            // e.g. velocityX -800, velocityY 100) goes to the next question, a rightward one
            // (within ±π/4) goes to the previous one, and mostly vertical flings are left
            // unhandled.
            double angle = Math.atan2(velocityY, velocityX);
            if (Math.abs(angle) > Math.PI * 3 / 4) {
                nextQuestion();
                return true;
            } else if (angle > -Math.PI / 4 && angle < Math.PI / 4) {
                previousQuestion();
                return true;
            } else {
                return false;
            }
        }
    };

    public GapFillingPagePanel(Activity activity, String title, Language foreignLang) {
        super(activity, title);
        mContext = activity.getApplicationContext();
        mForeignLang = foreignLang;
        mGapQuestionMaker = new GapQuestionMaker(mContext);
        // Being clickable lets the content panel consume the down event, so the following move and
        // up events reach its touch listener and the detector can see a whole fling.
        this.getContentPanel().setClickable(true);
        mGestureDetector = new GestureDetector(mContext, onGestureListener);
        // Timer and counter sit side by side in a row centred at the top; the row gets a generated
        // id so the question panel can be placed below it.
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        countParams.setMargins(0, 5, 0, 5);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout countLayout = new LinearLayout(mContext);
        countLayout.setOrientation(LinearLayout.HORIZONTAL);
        countLayout.setId(View.generateViewId());
        countLayout.setLayoutParams(countParams);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(20, 0, 20, 0);
        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(lParams);
        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(lParams);
        countLayout.addView(mTimerView);
        countLayout.addView(mCountView);
        this.getContentPanel().addView(countLayout);
        RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        questionParams.addRule(RelativeLayout.BELOW, countLayout.getId());
        mQuestionPanel = new QuestionPanel(mContext);
        mQuestionPanel.setLayoutParams(questionParams);
        mQuestionPanel.setIsGapQuestion(true);
        mQuestionPanel.setOnQuestionChangedListener(new QuestionPanel.OnQuestionChangedListener() {
            @Override
            public void questionChanged(QuestionPanel panel, QuestionItem question) {
                // The counter shows the 1-based position in mQuestions. For example, the third
                // question with 10 configured gives 3/10 and enables both buttons, while position
                // 1 disables previous and position 10 disables next.
                if (question != null && mQuestions.size() > 0) {
                    int count = (mQuestions.indexOf(question) + 1);
                    int maxCount = Settings.getTestQuestionsCount();
                    mCountView.setCounts(count, maxCount);
                    getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                    getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < Settings.getTestQuestionsCount());
                }
            }
        });
        mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {
            @Override
            public void mark() {
                // With auto changing on, marking an answer moves on; nextQuestion's own limit
                // stops it at the last question.
                if (Settings.isAutoQuestionChanging()) {
                    nextQuestion();
                }
            }
        });
        this.getContentPanel().addView(mQuestionPanel);
        this.getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        this.getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        this.getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        this.getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
        this.getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem element, String key) {
                if ("previous".equals(key)) {
                    previousQuestion();
                } else if ("next".equals(key)) {
                    nextQuestion();
                } else if ("start".equals(key)) {
                    start();
                } else if ("finish".equals(key)) {
                    finish();
                }
            }
        });
        getApplicationBar().getItem("previous").setEnabled(false);
        this.getContentPanel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the panel and its children, so taps on
                // answers still work while the detector only observes.
                return false;
            }
        });
        // Without sample sentences for the foreign language no question can be built, so the whole
        // app bar is disabled and no test starts.
        if (!DatabaseHelper.hasSentences(mContext, mForeignLang.getCode())) {
            this.getApplicationBar().setEnabled(false);
            MessageDialog.display(this.getAsView(), "This feature is not supported for " + foreignLang.getName(), "You can changed your native language from the app settings.");
        } else {
            start();
        }
        loadInterstitialAd();
    }

    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);
        mTimerView.start();
        // The list is replaced and the counter reset to 0 before nextQuestion runs. Its limit
        // check therefore passes, and indexOf of the cleared (null) question returns -1, which
        // equals the empty list's last index, so the first question is created.
        mQuestions = new ArrayList<>();
        mCountView.setCounts(0, Settings.getTestQuestionsCount());
        mQuestionPanel.setQuestion(null, QuestionPanel.NEXT_QUESTION);
        mQuestionPanel.setIsEnable(true);
        nextQuestion();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);
        // Stopping the timer first fixes the elapsed time that showResult uses for efficiency and
        // duration.
        mTimerView.stop();
        mQuestionPanel.setIsEnable(false);
        showResult();
    }

    //movements
    private void nextQuestion() {
        // Stops once the counter reaches the configured count, so at most that many questions are
        // created per test.
        if (mQuestions == null || mCountView.getCount() >= Settings.getTestQuestionsCount())
            return;
        int cIndex = mQuestions.indexOf(mQuestionPanel.getQuestion());
        // A new question is generated only when the user is on the last one; otherwise moving
        // forward revisits an existing one. If generation returns null, nothing is added and the
        // check below keeps the current question showing.
        if (cIndex == mQuestions.size() - 1) {
            QuestionItem question = mGapQuestionMaker.getRandomQuestion(mForeignLang.getCode());
            if (question != null) {
                mQuestions.add(question);
            }
        }
        cIndex++;
        if (cIndex < mQuestions.size())
            mQuestionPanel.setQuestion(mQuestions.get(cIndex), QuestionPanel.NEXT_QUESTION);
    }

    private void previousQuestion() {
        if (mQuestions == null)
            return;
        // On the first question indexOf gives 0, so cIndex becomes -1 and nothing happens.
        int cIndex = mQuestions.indexOf(mQuestionPanel.getQuestion());
        cIndex--;
        if (cIndex > -1)
            mQuestionPanel.setQuestion(mQuestions.get(cIndex), QuestionPanel.PREVIOUS_QUESTION);
    }

    private void showResult() {
        if (mQuestions == null)
            return;
        int correctCount = 0;
        int wrongCount = 0;
        // Questions neither right nor wrong, such as unanswered ones, count toward neither total.
        for (final QuestionItem question : mQuestions) {
            if (question.getState() == QuestionStates.Right) {
                correctCount++;
            } else if (question.getState() == QuestionStates.Wrong) {
                wrongCount++;
            }
        }
        float efficiency = 0;
        if ((correctCount + wrongCount) != 0) {
            // Efficiency is 20 minus the average seconds per question, times the correct count,
            // rounded and floored at 0; it stays 0 if nothing was answered. For example, 60
            // seconds over 10 questions with 7 right gives (20 - 6) * 7 = 98.
            efficiency = (20 - ((1.0f * mTimerView.getElapsedTime().getTotalSeconds())
                    / mQuestions.size()))
                    * correctCount;
            efficiency = Math.round(efficiency);
            if (efficiency < 0) {
                efficiency = 0;
            }
        }
        // Continuing the example with 3 wrong: 7 * 10 - 2.5 * 3 + 98 = 160.5.
        float totalPoint = correctCount * 10 - 2.5f * wrongCount + efficiency;
        final TestResult item = new TestResult(9, Settings.getTestQuestionsCount(), correctCount, wrongCount, totalPoint, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());
        // This check runs before the result is added, so it compares against the best stored
        // earlier under the same key 9 passed to TestResult.
        String newMessage = totalPoint > TestResultsDB.getMaxPoint(mContext, 9) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(this.getContentPanel(), "Test result", item.toString() + newMessage);
        TestResultsDB.add(mContext, item);
    }
}
