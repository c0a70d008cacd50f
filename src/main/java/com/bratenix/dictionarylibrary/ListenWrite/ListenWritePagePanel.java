/*
 * Runs a listen-and-write test: the page speaks each word's answer aloud through text-to-speech,
 * and the user types it into the writing panel, with a timer and a position counter shown above.
 * The constructor builds the layout from top to bottom and wires the app bar tags to listen,
 * navigation, start, finish and the memorized toggle. It starts a game only if speech is supported
 * for the foreign language. Each question change in the writing panel triggers speech and updates
 * the counter and the navigation buttons. Finishing stops the timer, ends the panel's game and
 * scores the answers, then stores the result and flags a new high score.
 */
package com.bratenix.dictionarylibrary.ListenWrite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Writing.WritingPanel;
import com.bratenix.dictionarylibrary.Writing.WritingQuestion;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

public class ListenWritePagePanel extends PagePanel
{
    private final Language        mForeignLang;
    private final Context        mContext;

    /**
     * Shows the question text only once the writing panel reports the game over; during play it
     * holds a single space, so the user must rely on hearing the word.
     */
    private final TextView        mTxtQuestion;
    private final WritingPanel    mWritingPanel;

    private final CountView       mCountView;
    private final TimerView       mTimerView;

    public ListenWritePagePanel(Activity activity, String title, Language foreignLang)
    {
        super(activity, title);

        // Views and helpers are created with the application context rather than with the activity
        // passed in.
        mContext = activity.getApplicationContext();
        mForeignLang = foreignLang;

        // TimerView area: ------------------------
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 5);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout topArea = new LinearLayout(mContext);

        topArea.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the question text be placed below this row through a RelativeLayout
        // BELOW rule.
        topArea.setId(View.generateViewId());
        topArea.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childLayoutParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(childLayoutParams);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(childLayoutParams);

        topArea.addView(mTimerView);
        topArea.addView(mCountView);

        getContentPanel().addView(topArea);
        //-----------------------------------------


        // Question text box ---------------------
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 40, 0, 40);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, topArea.getId());

        mTxtQuestion = new TextView(mContext);
        mTxtQuestion.setLayoutParams(layoutParams);
        mTxtQuestion.setTextColor(Settings.getThemeColor());
        // The question text is drawn six sp larger than the app-wide font size setting.
        mTxtQuestion.setTextSize(Settings.getFontSize() + 6);
        mTxtQuestion.setId(View.generateViewId());

        // Writing panel ------------------------
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The writing panel is positioned below the question text, so that view must have its
        // generated id before this rule is built.
        layoutParams.addRule(RelativeLayout.BELOW, mTxtQuestion.getId());

        mWritingPanel = new WritingPanel(mContext, foreignLang.getCode());
        mWritingPanel.setLayoutParams(layoutParams);
        mWritingPanel.setOnQuestionChangedListener(new WritingPanel.OnQuestionChangedListener() {
            @Override
            public void onChanged(WritingQuestion question,int qIndex) {
                // Ignores a null question or an empty list. The counter is 1-based: with 10
                // questions, qIndex 0 shows 1 of 10 and disables previous, and qIndex 9 shows 10
                // of 10 and disables next.
                if (question != null && mWritingPanel.getQuestions().size() > 0) {
                    listen();
                    mTxtQuestion.setText(mWritingPanel.isOver() ? question.getQuestion() : " ");
                    mCountView.setCounts(qIndex + 1, mWritingPanel.getQuestions().size());

                    getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                    getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mWritingPanel.getQuestions().size());
                }
            }
        });

        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");

        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {

                // Previous and next only move the writing panel; the question-changed listener
                // above then speaks the word and refreshes the counter and buttons.
                if("listen".equals(tag)) listen();
                else if ("previous".equals(tag)) {
                    mWritingPanel.previousQuestion();
                } else if ("next".equals(tag)) {
                    mWritingPanel.nextQuestion();
                }

                else if("start".equals(tag)) start();
                else if("finish".equals(tag)) finish();

                else if("memorized".equals(tag))
                {
                    // The item's label and symbol name the mode a tap will switch to, so leaving
                    // memorized mode shows the memorized label again.
                    if(mWritingPanel.isMemorized()) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbols.Heart);
                    }
                    else {
                        TrainingDBHelper db = new TrainingDBHelper(mContext);

                        // Entering memorized mode needs at least 50 items counted by
                        // getItemsCount(true). With fewer, a dialog is shown, and the return
                        // leaves the mode, the label and the current game untouched.
                        if (db.getItemsCount(true) < 50) {
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");

                            return;
                        }

                        item.setText("Unmemorized test");
                        item.setSymbol(Symbols.HeartLine);
                    }

                    // The running game is ended before the flag flips, and start() then restarts
                    // the timer and a new game in the new mode; no result is shown for the
                    // abandoned game.
                    mWritingPanel.endGame();
                    mWritingPanel.setIsMemorized(!mWritingPanel.isMemorized());
                    start();

                }
            }
        });
        //----------------------------------

        getContentPanel().addView(mTxtQuestion);
        // The writing panel is loaded into the content panel only after the question text has been
        // added to it.
        mWritingPanel.load(getContentPanel());

        // Without speech support the whole app bar is disabled and no game starts, since every
        // question depends on hearing the word.
        if (MediaPlayerHelper.isSupported(mForeignLang.getCode())) {
            start();
        } else {
            getApplicationBar().setEnabled(false);
            MessageDialog.display(getAsView(), "This feature is not supported for " + mForeignLang.getName(), "You can changed your native language from the app settings.");
        }

        loadInterstitialAd();
    }

    //region Events:
    private void listen()
    {
        // Speaks the current question's answer in the foreign culture. NOT_INSTALL starts
        // installing speech data, missing data and an unsupported language each show a dialog, and
        // any other result needs no action.
        if (mWritingPanel.getQuestion() != null) {
            MediaPlayerHelper.MediaPlayerResult result = MediaPlayerHelper.speak(mWritingPanel.getQuestion().getAnswer(), mForeignLang.getCulture());

            if (result == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL) {
                MediaPlayerHelper.install(mContext, mForeignLang.getCulture());
            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA) {
                MessageDialog.display(getAsView(), "MISSING DATA", "Please install the language data or connect to the internet. Language: " + mForeignLang.getCulture().getDisplayName());
            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED) {
                MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED", " TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language.");
            }
        }
    }

    private void start()
    {
        // Start and finish are toggled opposite each other, so only one of them can be pressed at
        // a time.
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        mTimerView.restart();

        mWritingPanel.newGame();
    }

    private void finish()
    {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();

        mWritingPanel.endGame();
        showResult();
    }
    //endregion

    private void showResult() {
        String result = "";
        String highScoreStr = "";

        // Nothing is scored or stored when there are no questions.
        if (mWritingPanel.getQuestions() == null || mWritingPanel.getQuestions().size() == 0 )
            return;

        int questionsCount = mWritingPanel.getQuestions().size();
        int correctCount = 0;
        int wrongCount = 0;
        float bonusPoint = 0;

        // State 1 counts as correct and -1 as wrong; any other state counts as neither.
        for (WritingQuestion item : mWritingPanel.getQuestions()) {
            if (item.getState() == 1) correctCount++;
            else if (item.getState() == -1) wrongCount++;
        }

        // The time bonus applies only when at least one answer was given. It is 20 minus the
        // average seconds per question, multiplied by the correct count and floored at zero. For
        // 10 questions in 120 s with 6 correct, (20 - 12) × 6 = 48; in 300 s it is (20 - 30) × 6 =
        // -60, clamped to 0.
        if (correctCount + wrongCount != 0) {
            float timeScore = 20 - (mTimerView.getElapsedTime().getTotalSeconds() * 1f / questionsCount);

            bonusPoint = Math.round(timeScore * correctCount);
            bonusPoint = (bonusPoint < 0) ? 0 : bonusPoint;
        }

        // Correct answers are worth 10 and wrong ones cost 2.5, so continuing the first example, 6
        // correct and 2 wrong give 60 - 5 + 48 = 103.
        float score = (correctCount * 10) - (wrongCount * 2.5f) + bonusPoint;

        TestResult testResult = new TestResult(5, questionsCount, correctCount, wrongCount, score,
                mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        // The stored maximum for id 5 is read before this result is added at the end, so the new
        // score is never compared with itself.
        if (score > TestResultsDB.getMaxPoint(mContext, 5))
            highScoreStr = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        result = testResult.toString() + highScoreStr;

        MessageDialog.display(getContentPanel(), "Test result", result);
        TestResultsDB.add(mContext, testResult);
    }
}
