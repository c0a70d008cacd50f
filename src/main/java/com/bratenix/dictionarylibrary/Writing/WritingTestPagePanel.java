/*
 * Runs a timed writing test page: a top row with a timer and a question counter, the current
 * question text below it, and a WritingPanel below that. The app bar buttons and menu items route
 * by tag to navigation, start, finish and memorized-mode handlers. The panel reports question
 * changes through a listener, which refreshes the text, the counter and the previous/next buttons.
 * Finishing stops the timer, scores each question by its state, shows the result and stores it as
 * a test of type 2.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

public class WritingTestPagePanel extends PagePanel {

    /**
     * Application context, used for every view built here and for the database helpers.
     */
    private final Context mContext;
    private final TextView mTxtQuestion;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final WritingPanel mWritingPanel;

    public WritingTestPagePanel(Activity activity, String title, Language language) {
        super(activity, title);

        mContext = activity.getApplicationContext();

        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpTop.setMargins(0, 5, 0, 5);
        lpTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpTop.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the question text be placed BELOW this row.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(lpTop);

        LinearLayout.LayoutParams lpInnerTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpInnerTop.setMargins(20, 0, 20, 0);
        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(lpInnerTop);
        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(lpInnerTop);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mCountView);

        getContentPanel().addView(linearLayout);

        // The question margins are 10 converted by PixelHelper, while the row margins above are
        // given as raw values.
        int pixels = PixelHelper.getPixels(mContext, 10);

        RelativeLayout.LayoutParams lpQuestion = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpQuestion.setMargins(0, pixels, 0, pixels);
        lpQuestion.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpQuestion.addRule(RelativeLayout.BELOW, linearLayout.getId());
        mTxtQuestion = new TextView(mContext);
        mTxtQuestion.setLayoutParams(lpQuestion);
        mTxtQuestion.setTextColor(Settings.getThemeColor());
        mTxtQuestion.setTextSize(Settings.getFontSize() + 6);
        // This id is the anchor the writing panel uses to sit below the question.
        mTxtQuestion.setId(View.generateViewId());

        RelativeLayout.LayoutParams lpPanel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpPanel.addRule(RelativeLayout.BELOW, mTxtQuestion.getId());

        mWritingPanel = new WritingPanel(mContext, language.getCode());
        mWritingPanel.setLayoutParams(lpPanel);

        mWritingPanel.setOnQuestionChangedListener(new WritingPanel.OnQuestionChangedListener() {
            @Override
            public void onChanged(WritingQuestion question, int index) {
                // Null questions and empty lists are ignored; index is zero-based, so with 20
                // questions index 0 shows 1 of 20 with previous disabled, and index 19 shows 20,
                // which is not below 20, so next is disabled.
                if (question != null && mWritingPanel.getQuestions().size() > 0) {
                    mTxtQuestion.setText(question.getQuestion());
                    mCountView.setCounts(index + 1, mWritingPanel.getQuestions().size());

                    getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                    getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mWritingPanel.getQuestions().size());
                }
            }
        });

        // These tags are the keys used by getItem and the click listener, so they must match
        // exactly.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "new");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");
        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem iItem, String tag) {
                if ("previous".equals(tag)) {
                    mWritingPanel.previousQuestion();
                } else if ("next".equals(tag)) {
                    mWritingPanel.nextQuestion();
                } else if ("new".equals(tag)) {
                    start();
                } else if ("finish".equals(tag)) {
                    finish();
                } else if ("memorized".equals(tag)) {
                    // When memorized mode is on, it switches off without a check; turning it on
                    // needs at least 50 items from getItemsCount(true), otherwise a dialog is
                    // shown and nothing changes. The label names the mode the next click will
                    // switch to.
                    if (mWritingPanel.isMemorized()) {
                        iItem.setText("Memorized test");
                        iItem.setSymbol(Symbols.Heart);
                    } else {
                        int wordsCount = new TrainingDBHelper(mContext).getItemsCount(true);
                        if (wordsCount < 50) {
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }

                        iItem.setText("Unmemorized test");
                        iItem.setSymbol(Symbols.HeartLine);
                    }

                    // The running game is ended and a new one started without calling finish(), so
                    // switching modes shows and stores no result.
                    mWritingPanel.endGame();
                    mWritingPanel.setIsMemorized(!mWritingPanel.isMemorized());
                    start();
                }
            }
        });

        getContentPanel().addView(mTxtQuestion);

        mWritingPanel.load(getContentPanel());

        // The test starts as soon as the page is built; the app bar items must already exist
        // because start() looks them up by tag.
        start();

        loadInterstitialAd();
    }

    /**
     * Only one of "new" and "finish" is enabled at a time; finish() reverses this pairing.
     */
    private void start() {
        getApplicationBar().getItem("new").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        mTimerView.restart();
        mWritingPanel.newGame();
    }

    private void finish() {
        getApplicationBar().getItem("new").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        // The timer is stopped before showResult() reads the elapsed time.
        mTimerView.stop();
        mWritingPanel.endGame();

        showResult();
    }

    private void showResult() {
        int questionCount = mWritingPanel.getQuestions().size();
        int rightCount = 0, wrongCount = 0;
        // State 1 counts as right and -1 as wrong; any other state counts only in questionCount.
        for (WritingQuestion question : mWritingPanel.getQuestions()) {
            if (question.getState() == 1) {
                rightCount++;
            } else if (question.getState() == -1) {
                wrongCount++;
            }
        }

        // Each right answer scores 10 and each wrong answer costs 2.5, plus a time bonus.
        float point, rightPoint, wrongPoint, bonus = 0;
        rightPoint = 10 * rightCount;
        wrongPoint = 2.5f * wrongCount;

        // If at least one answer was right or wrong, the list is not empty, so the division below
        // never divides by zero. The bonus is 20 minus the average seconds per question
        // (unanswered ones included), times rightCount, rounded and floored at 0. With 10
        // questions in 100 s, 6 right and 2 wrong, the average is 10 s, the bonus is 10 × 6 = 60,
        // and the point total is 60 − 5 + 60 = 115.
        if (rightCount + wrongCount != 0) {
            float elapsed = 20 - mTimerView.getElapsedTime().getTotalSeconds() * 1.0f / questionCount;
            bonus = Math.round(elapsed * rightCount);
            if (bonus < 0) {
                bonus = 0;
            }
        }

        point = rightPoint - wrongPoint + bonus;
        // Type 2 is the same key passed to getMaxPoint, so the high score is compared only against
        // results of this kind; time values are stored in seconds.
        TestResult result = new TestResult(2, questionCount, rightCount, wrongCount, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        String dynamicMessage = "";
        // The best score is read before this result is added, so the result is not compared with
        // itself; a tie does not count as a new high score.
        if (point > TestResultsDB.getMaxPoint(mContext, 2)) {
            dynamicMessage = "\n\n" + "\t\tCongratulations!" + "\n" + "\t\tNew high score!";
        }

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + dynamicMessage);
        TestResultsDB.add(mContext, result);
    }
}
