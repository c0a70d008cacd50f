/*
 * Builds the True-or-False game page: a top row holding a timer and a score view, the game panel
 * below it, and a refresh item in the application bar. The panel's answered event turns each
 * answer into points. Its game-ended event stops the timer, shows the result in a dialog and
 * stores it. newGame resets the panel, the score and the timer together, and runs at construction
 * and on each refresh tap.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;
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
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

public class ToFPagePanel extends PagePanel{

	private final Context mContext;
	private final TrueOrFalsePanel mTrueOrFalsePanel;
	private final ScoreView mScoreView;
	private final TimerView mTimerView;
	
	public ToFPagePanel(Activity activity, String title) {
		super(activity, title);
		
		mContext = activity.getApplicationContext();
		
		RelativeLayout.LayoutParams controlParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		controlParam.setMargins(0, 5, 0, 5);
		controlParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		controlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		LinearLayout controlLayout = new LinearLayout(mContext);
		controlLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The game panel is placed BELOW this layout by id, so it needs an id before panelParam is
		// built.
		controlLayout.setId(View.generateViewId());
		controlLayout.setLayoutParams(controlParam);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(20, 0, 20, 0);
		
		mTimerView = new TimerView(mContext);
		mTimerView.setLayoutParams(lParams);
		
		mScoreView = new ScoreView(mContext);
		mScoreView.setLayoutParams(lParams);
		
		controlLayout.addView(mTimerView);
		controlLayout.addView(mScoreView);		
		
		RelativeLayout.LayoutParams panelParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		panelParam.addRule(RelativeLayout.BELOW, controlLayout.getId());
		panelParam.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 30));
		
		mTrueOrFalsePanel = new TrueOrFalsePanel(mContext);
		mTrueOrFalsePanel.setLayoutParams(panelParam);
		
		mTrueOrFalsePanel.setOnAnsweredListener(new TrueOrFalsePanel.OnAnsweredListener() {			
			@Override
			public void answered(boolean result) {
				
				if(result){
					// The reward grows with the question count, which still includes the question
					// just answered: 1 gives 10, 9 gives 13 and 30 gives 20.
					mScoreView.addScore(10 + (mTrueOrFalsePanel.getQuestionsCount() / 3));
				}
				else{					
					// The penalty starts at -10 and eases as the count grows: 1 gives -10 and 30
					// gives -7. The clamp below keeps it at -5 or lower, so 60 gives -5, not -4.
					int penalty = (mTrueOrFalsePanel.getQuestionsCount() / 10) - 10;
					
					if(penalty > -5) penalty = -5;
					
					mScoreView.addScore(penalty);
				}
					
			}
		});
		
		// When a wrong answer empties the life bar, this fires after that answer was scored,
		// because the panel forwards each answer before changing life.
		mTrueOrFalsePanel.setOnGameEndedListener(new TrueOrFalsePanel.OnGameEndedListener() {			
			@Override
			public void ended() {
				showResult();
			}
		});
		
		getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
		getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new" );
		getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {			
			@Override
			public void onClick(IApplicationBarItem source, String tag) {
				// Only the "new" tag registered above starts a game; any other tag is ignored.
				if("new".equals(tag)){
					newGame();
				}
			}
		});
		
		getContentPanel().addView(controlLayout);
		getContentPanel().addView(mTrueOrFalsePanel);
				
		// Starts the first game at once. The panel's drain timer is only created when the panel is
		// attached to a window, and it starts then.
		newGame();
		
		loadInterstitialAd();					
	}
	
	private void newGame(){		
		mTrueOrFalsePanel.newGame();		
		mScoreView.setScore(0);
		mTimerView.restart();
	}
	
	private void showResult(){
		
		// Stopped first so the elapsed time written into the result is fixed at the moment the
		// game ended.
		mTimerView.stop();
		
		TestResult lastTestResult = new TestResult(
				3,
				mTrueOrFalsePanel.getQuestionsCount(),
				mTrueOrFalsePanel.getCorrectCount(),
				mTrueOrFalsePanel.getWrongCount(),
				mScoreView.getScore(),
				mTimerView.getElapsedTime().getTotalSeconds(),
				TimeSpan.getCurrentTime().getTotalSeconds());
		
		
		String congrats = "";
		
		// Checked before this result is added, so the score is compared with earlier results only.
		// The same value 3 is used for this lookup and for the stored TestResult.
		if(mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, 3))
			congrats = "\n\n\t\tCongratulations!\n\t\tNew high score!";

		MessageDialog.display(getContentPanel(), "Test result", lastTestResult.toString() + congrats);

		TestResultsDB.add(mContext, lastTestResult);
	}
}
