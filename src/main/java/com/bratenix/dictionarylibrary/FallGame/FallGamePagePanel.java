/*
 * Builds the game page: a timer and score row at the top, the game panel below it, and a refresh
 * item in the app bar. Each answer changes the score by a rule tied to the number of questions so
 * far. When the game ends, the timer stops, the result is shown in a dialog and then stored. A new
 * game starts on refresh and whenever the content panel is attached to a window.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.ScoreView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

public class FallGamePagePanel extends PagePanel {

    private final TimerView mTimerView;
    private final ScoreView mScoreView;
    private final Context mContext;
    private final FallGamePanel mFallGamePanel;

    public FallGamePagePanel(Activity activity, String title, String nativeLang){
        super(activity, title);

        // The application context is used for every view built here.
        mContext = activity.getApplicationContext();

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.setMargins(0, 0, 0, 0);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the game panel be placed BELOW this row.
        ll.setId(View.generateViewId());
        ll.setLayoutParams(rl);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(lp);

        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(lp);

        ll.addView(mTimerView);
        ll.addView(mScoreView);

        RelativeLayout.LayoutParams gamePanelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gamePanelParams.addRule(RelativeLayout.BELOW, ll.getId());
        mFallGamePanel = new FallGamePanel(mContext, nativeLang);
        mFallGamePanel.setLayoutParams(gamePanelParams);
        mFallGamePanel.setOnAnsweredListener(new FallGamePanel.OnAnsweredListener() {
            @Override
            public void onAnswered(boolean isCorrect) {
                int inc;
                if (isCorrect){
                    // Integer division: the 12th question earns 10 + 4 = 14.
                    inc = 10 + (mFallGamePanel.getQuestionsCount() / 3);
                    mScoreView.addScore(inc);
                }
                else{
                    // penalty is at least 5 points
                    inc = (mFallGamePanel.getQuestionsCount() / 10 ) - 10;
                    // Examples: after 30 questions 3 - 10 = -7; after 60 questions -4 becomes -5;
                    // from 100 questions on the raw value is 0 or more, so the penalty stays at
                    // -5.
                    inc = inc > -5 ? -5 : inc;
                    mScoreView.addScore(inc);
                }
            }
        });

        mFallGamePanel.setOnGameEndedListener(new FallArea.OnGameEndedListener() {
            @Override
            public void onEnded() {
                showResult();
            }
        });

        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        // The tag "new" is what the click listener matches.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem sender, String tag) {
                if ("new".equals(tag)){
                    newGame();
                }
            }
        });

        getContentPanel().addView(ll);
        getContentPanel().addView(mFallGamePanel);

        // Runs on every attach, so re-attaching the page restarts the game, score and timer.
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                newGame();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        loadInterstitialAd();
    }

    private void newGame(){
        mFallGamePanel.newGame();
        mScoreView.setScore(0);
        mTimerView.restart();
    }

    private void showResult(){
        mTimerView.stop();
        // Only resolved items count, so a question still being shown is left out.
        int questionCount = mFallGamePanel.getCorrectCount() + mFallGamePanel.getWrongCount();
        // The same 7 is passed to getMaxPoint below, so the two values must stay equal for the
        // high score check.
        TestResult result = new TestResult(7, questionCount, mFallGamePanel.getCorrectCount(), mFallGamePanel.getWrongCount(),
                mScoreView.getScore(), mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        String msg = result.toString();
        String newMaxStr = "";
        // The high score is checked before this result is stored, so the new score is compared
        // only with earlier ones.
        if (mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, 7))
            newMaxStr = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        MessageDialog.display(getContentPanel(), "Test result", msg + newMaxStr);

        TestResultsDB.add(mContext, result);
    }
}
