/*
 * Hosts the word-search game on a page: a timer and score bar above a FindingGamePanel, plus
 * app-bar actions to start a new game, list the remaining words and switch between memorized and
 * unmemorized word sets. newGame draws 24 random training items from TrainingDBHelper for the
 * current mode, feeds them to the game panel and resets timer and score. The panel's listeners
 * adjust the score on each choice and, at game end, stop the timer and call showResult, which adds
 * a time bonus, compares the score with the stored best and saves the result.
 */
package com.bratenix.dictionarylibrary.FindingWords;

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

public class FindingPagePanel extends PagePanel
{
    private final TrainingDBHelper mTrainingDB;
    private final Context mContext;
    private final ScoreView mScoreView;
    private final TimerView mTimerView;
    private final FindingGamePanel mFindingGamePanel;
    private final String mForeignLangCode;
    private boolean mIsMemorized = false;

    public FindingPagePanel(Activity activity, String title, String foreignLangCode)
    {
        super(activity, title);

        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);
        mForeignLangCode = foreignLangCode;

        // Setup Score and Timer
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layout.setMargins(0, 0, 0, 0);
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the game panel be placed below this bar through
        // RelativeLayout.BELOW.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(layout);

        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(layParams);
        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(layParams);


        linearLayout.addView(mTimerView);
        linearLayout.addView(mScoreView);

        getContentPanel().addView(linearLayout);

        // Setup Game Panel
        RelativeLayout.LayoutParams layGamePanel = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int px5 = PixelHelper.getPixels(mContext, 5.0F);
        layGamePanel.setMargins(px5, 0, px5, 0);

        layGamePanel.addRule(RelativeLayout.BELOW, linearLayout.getId());
        mFindingGamePanel = new FindingGamePanel(mContext);
        mFindingGamePanel.setLayoutParams(layGamePanel);
        mFindingGamePanel.setOnChoosedListener(onChoosedListener);
        mFindingGamePanel.setOnGameOverListener(onGameOverListener);

        mFindingGamePanel.load(getContentPanel());

        // add menu items
        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        getApplicationBar().addMenuItem(Symbols.Refresh,
                LocalizingHelper.getNativeString(mContext, "refresh"), "new");
        getApplicationBar().addMenuItem(Symbols.Info,
                "Show words", "show");
        getApplicationBar().addMenuItem(Symbols.Heart,
                "Memorized test", "memorized");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String action)
            {
                if("new".equals(action))
                    newGame();
                else if("show".equals(action))
                {
                    // Nothing is shown when no game is set up or every word has already been
                    // found.
                    if(mFindingGamePanel.getWords() == null
                            || mFindingGamePanel.getWords().size() == 0)
                        return;

                    StringBuilder result = new StringBuilder();
                    // Lists the unfound words in two columns: word 2i on the left, padded with two
                    // spaces per character short of 15, then word 2i+1; e.g. a 5-letter word gets
                    // 10 pads, i.e. 20 spaces. (size + 1) / 2 rows cover an odd count, whose last
                    // row holds only a left word.
                    for(int i=0; i<(mFindingGamePanel.getWords().size() + 1)/2; i++)
                    {
                        int space = 15 - mFindingGamePanel.getWords().get(i * 2).length();
                        result.append(mFindingGamePanel.getWords().get(i * 2));
                        for(int s = 0; s < space; s++)
                            result.append("  ");

                        if((i*2 + 1) < mFindingGamePanel.getWords().size())
                            result.append(mFindingGamePanel.getWords().get(i * 2 + 1));
                        result.append("\r\n");
                    }

                    // Revealing the words costs 20 points.
                    mScoreView.addScore(-20);

                    MessageDialog.display(getAsView()
                            , ""
                            , result.toString());
                }
                else if("memorized".equals(action))
                {
                    if(mIsMemorized)
                    {
                        item.setText("Memorized test");
                        item.setSymbol(Symbols.Heart);
                    }
                    else
                    {
                        // Switching to memorized mode requires getItemsCount(true) to be at least
                        // 50; switching back is always allowed.
                        if(mTrainingDB.getItemsCount(true) < 50)
                        {
                            MessageDialog.display(getAsView()
                                    , "Count is too low!"
                                    , "Memorized words count is not enough for test." +
                                            " Please go to Wordlist page and select some words which are you know.");
                            return;
                        }

                        item.setText("Unmemorized test");
                        item.setSymbol(Symbols.HeartLine);
                    }

                    // The mode flips only after the check passes, and the new game draws items for
                    // the new mode.
                    mIsMemorized = !mIsMemorized;
                    newGame();
                }
            }
        });

        newGame();
        loadInterstitialAd();
    }

    private void newGame()
    {
        // 24 items are requested; setSource keeps at most 12 placeable words from them.
        mFindingGamePanel.setSource(mTrainingDB.getRandomItems(24, mIsMemorized), mForeignLangCode);
        mTimerView.restart();
        mScoreView.setScore(0);
    }
    FindingGamePanel.OnChoosedListener onChoosedListener = new FindingGamePanel.OnChoosedListener() {
        @Override
        public void choosed(boolean correct)
        {
            // A found word earns 20 points and a wrong pair costs 5.
            mScoreView.addScore((correct) ? 20 : -5);
        }
    };
    FindingGamePanel.OnGameOverListener onGameOverListener = new FindingGamePanel.OnGameOverListener() {
        @Override
        public void over()
        {
            mTimerView.stop();
            showResult();
        }
    };

    private void showResult()
    {
        int total = mFindingGamePanel.getWordsCount();
        // The time bonus is 30 points per placed word minus elapsed seconds; e.g. 10 words found
        // in 200 s add 300 - 200 = 100, and a slow game makes it negative.
        int bonus = (int)(total * 30 - mTimerView.getElapsedTime().getTotalSeconds());

        mScoreView.addScore(bonus);

        // The same constant 12 is passed here and used as the getMaxPoint key below, so this
        // result and the best-score lookup refer to the same entry.
        TestResult result = new TestResult(12
                , total
                , total
                , 0
                , mScoreView.getScore()
                , mTimerView.getElapsedTime().getTotalSeconds()
                , TimeSpan.getCurrentTime().getTotalSeconds());

        // The best score is read before add stores this result, so the new score is not compared
        // with itself.
        String newLevel = (mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, 12))
                ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + newLevel);
        TestResultsDB.add(mContext, result);
    }
}
