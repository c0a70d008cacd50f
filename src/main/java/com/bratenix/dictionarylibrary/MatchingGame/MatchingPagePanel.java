/*
 * Shows a timed matching game of 12 random training items with a score display above it. A new
 * game loads items, restarts the timer and zeroes the score; it runs each time the content panel
 * is attached to a window and whenever an app bar item is tapped. During play each right pair adds
 * 10 and each wrong one subtracts 5. When all pairs are matched, the timer stops and a time-based
 * bonus is added before the result is stored and shown.
 */
package com.bratenix.dictionarylibrary.MatchingGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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

public class MatchingPagePanel extends PagePanel
{
    private final Context        mContext;
    private final MatchingGameView    mMatchingGameView;
    private final TimerView         mTimerView;
    private final ScoreView         mScoreView;
    /**
     * Supplies the random items for each new game.
     */
    private final TrainingDBHelper mTrainingDB;

    public MatchingPagePanel(Activity activity, String title)
    {
        super(activity, title);

        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);

        // TimerView area: ------------------------
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout topArea = new LinearLayout(mContext);

        topArea.setOrientation(LinearLayout.HORIZONTAL);
        topArea.setId(View.generateViewId());
        topArea.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childLayoutParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(childLayoutParams);

        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(childLayoutParams);

        topArea.addView(mTimerView);
        topArea.addView(mScoreView);

        getContentPanel().addView(topArea);
        //-----------------------------------------

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(PixelHelper.getPixels(mContext, 5), 0, PixelHelper.getPixels(mContext, 5), 0);
        layoutParams.addRule(RelativeLayout.BELOW, topArea.getId());

        mMatchingGameView = new MatchingGameView(mContext);
        mMatchingGameView.setLayoutParams(layoutParams);
        mMatchingGameView.setOnAnsweredListener(onAnsweredListener);
        mMatchingGameView.setOnGameEndedListener(onGameEndedListener);

        getContentPanel().addView(mMatchingGameView);

        // A mini app bar; the only menu item, refresh, starts a new game.
        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext,"refresh"),"new");

        // The click handler ignores the tag, so any app bar item starts a new game.
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                newGame();
            }
        });

        // generate a new game when the view will be attached
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

                // Re-attaching the panel therefore discards any game in progress and starts over.
                newGame();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });

        loadInterstitialAd();
    }

    private void newGame()
    {
        // Each game draws 12 items, and the same list feeds both columns through setItemsSource.
        mMatchingGameView.setItemsSource(mTrainingDB.getRandomItems(12, false));
        mTimerView.restart();
        mScoreView.setScore(0);
    }

    private void showResult()
    {
        String result = "";
        String highScoreStr = "";

        // Without an items source nothing is scored or saved.
        if(mMatchingGameView.getItemsSource() == null)
            return;

        int questionCount = mMatchingGameView.getItemsSource().size();
        // The game ends only once every pair is matched, so all items count as correct and the
        // wrong count is stored as 0; mistakes show only through the -5 penalties already in the
        // score.
        int correctCount = questionCount;

        // The finishing bonus is 30 points per item minus the elapsed seconds, so 12 items in 90 s
        // add 360 - 90 = 270 to the running score. No floor is applied, so past 360 s the bonus
        // subtracts.
        int score = (int) (questionCount * 30 - mTimerView.getElapsedTime().getTotalSeconds());

        mScoreView.addScore(score);

        TestResult testResult = new TestResult(6, questionCount, correctCount, 0, mScoreView.getScore(),
                mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        // The stored maximum for id 6 is read before this result is added, so the new score is
        // never compared with itself.
        if (mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, 6))
            highScoreStr = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        result = testResult.toString() + highScoreStr;

        MessageDialog.display(getContentPanel(), "Test result", result);
        TestResultsDB.add(mContext, testResult);
    }

    //region Events:

    //region Matching game view:
    MatchingGameView.OnAnsweredListener onAnsweredListener = new MatchingGameView.OnAnsweredListener() {
        @Override
        public void onAnswered(MatchingGameView sender, boolean answer) {

            // Right pairs add 10 and wrong ones subtract 5, so the running score can drop below
            // zero before the finishing bonus.
            mScoreView.addScore(answer?10: -5);
        }
    };

    MatchingGameView.OnGameEndedListener onGameEndedListener = new MatchingGameView.OnGameEndedListener() {
        @Override
        public void onEnded(MatchingGameView sender) {

            // The timer is stopped before scoring, so the bonus and the stored record use the same
            // elapsed time.
            mTimerView.stop();

            showResult();
        }
    };
    //endregion

    //endregion
}
