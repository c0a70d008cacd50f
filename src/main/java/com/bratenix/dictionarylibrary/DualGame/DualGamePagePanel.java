/*
 * Builds the game page: a centred header holding a timer and a score sits above a DualGamePanel,
 * and the panel is filled with 16 random training items when the page opens. The panel's callbacks
 * drive the score, adding 10 for each correct pair and taking 5 for each wrong one. When every
 * pair is found, the timer stops, a time bonus is added, and the result is shown in a dialog and
 * stored. The refresh item in the app bar deals a fresh set of 16 items and restarts both the
 * timer and the score.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.ScoreView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

public class DualGamePagePanel extends PagePanel {
    /*Declarations*/
    private final Context mContext;

    private final TimerView mTimerView;
    private final ScoreView mScoreView;
    private final DualGamePanel mDualGamePanel;
    private final TrainingDBHelper mTrainingDB;

    /*Constructors*/
    public DualGamePagePanel(Activity activity, String title) {
        super(activity, title);
        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);

        /*Header*/
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by the timer and the score, so both get the same 20-unit
        // side margins.
        headerParams.setMargins(20,0,20,0);

        RelativeLayout.LayoutParams headerPanelParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerPanelParams.setMargins(0,0,0,0);
        headerPanelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerPanelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout headerPanel = new LinearLayout(mContext);

        headerPanel.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id is needed because the game panel's BELOW rule further down refers to the
        // header by id.
        headerPanel.setId(View.generateViewId());
        headerPanel.setLayoutParams(headerPanelParams);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(headerParams);

        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(headerParams);

        headerPanel.addView(mTimerView);
        headerPanel.addView(mScoreView);

        /*Set content*/
        getContentPanel().addView(headerPanel);

        /*Game panel*/
        RelativeLayout.LayoutParams dualGamePanelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        dualGamePanelParams.setMargins(PixelHelper.getPixels(mContext, 5),
                0,
                PixelHelper.getPixels(mContext, 5),
                0);

        // This rule keeps the board under the header instead of overlapping it at the top of the
        // content panel.
        dualGamePanelParams.addRule(RelativeLayout.BELOW,  headerPanel.getId());

        mDualGamePanel = new DualGamePanel(mContext);
        mDualGamePanel.setLayoutParams(dualGamePanelParams);
        // The listener fields are initialised right after the superclass constructor returns and
        // before this body runs, so they are not null here.
        mDualGamePanel.setOnChoosedListener(onChoosedListener);
        mDualGamePanel.setOnGameOverListener(onGameOverListener);
        mDualGamePanel.load(getContentPanel());

        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String parameters) {
                // setSource also clears the panel's wrong-choice count and its over flag, so
                // together with the timer restart and the zero score this starts a complete new
                // round.
                mDualGamePanel.setSource(mTrainingDB.getRandomItems(16,false));
                mTimerView.restart();
                mScoreView.setScore(0);
            }
        });

        // Sixteen items give 32 buttons, which matches the 32 cells of the panel's 4 by 8 or 8 by
        // 4 grid.
        mDualGamePanel.setSource(mTrainingDB.getRandomItems(16,false));
        mTimerView.start();
        mScoreView.setScore(0);

        loadInterstitialAd();
    }

    /*Private methods*/

    private void showResult(){
        // Without a source there is no word count to base a bonus on, so no result is shown or
        // stored.
        if (mDualGamePanel.getSource() == null)
            return;
        int wordCount = mDualGamePanel.getSource().size();

        // The bonus is 30 seconds per word minus the elapsed seconds. For example, 16 words give
        // 480; finishing in 300 seconds adds 180, and taking 500 seconds subtracts 20.
        int extraTime = (int)((wordCount * 30) - mTimerView.getElapsedTime().getTotalSeconds());
        mScoreView.addScore(extraTime);

        // The constant 1 is the same value passed to getMaxPoint below, so the high-score check
        // and the stored result use the same key.
        TestResult result =
                new TestResult(
                        1,
                        wordCount,
                        wordCount,
                        mDualGamePanel.getWrongChoose(),
                        mScoreView.getScore(),
                        mTimerView.getElapsedTime().getTotalSeconds(),
                        TimeSpan.getCurrentTime().getTotalSeconds()
                );

        String congrats = "";
        // The best score is read before the new result is added further down, and the comparison
        // is strict, so equalling the old best does not congratulate.
        if (mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext,1))
            congrats = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        MessageDialog.display(getContentPanel(), "Test result",result.toString() + congrats);
        TestResultsDB.add(mContext, result);
    }

    /*Private events*/
    DualGamePanel.OnChoosedListener onChoosedListener = new DualGamePanel.OnChoosedListener() {
        @Override
        public void choosed(boolean correct) {
            // For example, 16 correct pairs with 3 misses give 160 - 15 = 145 before the time
            // bonus.
            mScoreView.addScore(correct ? 10 : -5);
        }
    };

    DualGamePanel.OnGameOverListener onGameOverListener = new DualGamePanel.OnGameOverListener() {
        @Override
        public void over() {
            // The timer is stopped before the result is built, so both readings of the elapsed
            // time in showResult happen after timing has ended.
            mTimerView.stop();
            showResult();
        }
    };
}
