/*
 * Runs a listening quiz page: a header row holds a timer and a position counter above a question
 * panel, and each shown question's text is spoken aloud in the foreign language. start() loads
 * random questions from the training database, resets the timer, clears the panel and calls
 * nextQuestion() to show the first one. The panel's question-changed callback plays the audio and
 * refreshes the counter and the previous/next button states. finish() stops the timer, reveals the
 * text and calls showResult(), which scores the answers and stores the result. mIsMemorized is
 * shared by the "memorized" menu toggle and start(), and it picks which word pool start() draws
 * from.
 */
package com.bratenix.dictionarylibrary.ListenTest;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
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

public class ListenTestPagePanel extends PagePanel {

	/**
	 * Fields
	 */
	private final Context mContext;
	/**
	 * The native language code selects the questions, and the foreign language's culture is used
	 * for speech.
	 */
	private final Language mNativeLang;
	private final Language mForeignLang;
	private final QuestionPanel mQuestionPanel;
	private final TimerView mTimerView;
	private final CountView mCountView;
	private final GestureDetector mGestureDetector;
	/**
	 * Null until the first start() and replaced on each start(), which is why the navigation and
	 * result methods check for null or empty first.
	 */
	private ArrayList<QuestionItem> mQuestions;
	private final TrainingDBHelper mTrainingDB;
	/**
	 * Switched only by the "memorized" menu item, and only after the memorized-item count check
	 * passes.
	 */
	private boolean mIsMemorized = false;
	
	/**
	 * Constructor
	 */
	public ListenTestPagePanel(Activity activity, String pageName,
			Language nativeLang, Language foreignLang) {
		super(activity, pageName);
						
		mContext = activity.getApplicationContext();
		mNativeLang = nativeLang;
		mForeignLang = foreignLang;

		mTrainingDB = new TrainingDBHelper(mContext);
		
		// Making the panel clickable lets it accept ACTION_DOWN, so later move and up events reach
		// the touch listener and the GestureDetector can see flings.
		getContentPanel().setClickable(true);
		
		mGestureDetector = new GestureDetector(mContext, onGestureListener);
		
		
		//Outline panel layout style
		RelativeLayout.LayoutParams outlineParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		outlineParams.setMargins(0, 5, 0, 5);
		outlineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		outlineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);		
		
		//Outline panel
		LinearLayout outlinePanel = new LinearLayout(mContext);
		outlinePanel.setOrientation(LinearLayout.HORIZONTAL);
		// A generated id is needed so the question panel's BELOW rule can place it under this row.
		outlinePanel.setId(View.generateViewId());
		outlinePanel.setLayoutParams(outlineParams);
		
		//Outline
		//Timer view layout param
		LinearLayout.LayoutParams timerViewParams = 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		timerViewParams.setMargins(20, 0, 20, 0);
				
		//Timer view
		mTimerView = new TimerView(mContext);
		mTimerView.setLayoutParams(timerViewParams);
		
		//Count view
		mCountView = new CountView(mContext);
		// Both header views share one LayoutParams object, so they get the same 20-pixel side
		// margins.
		mCountView.setLayoutParams(timerViewParams);
		
		//Add to the outline panel
		outlinePanel.addView(mTimerView);	
		outlinePanel.addView(mCountView);
		
		//Add the outline panel to the content panel
		getContentPanel().addView(outlinePanel);
		
		//QuestionPanel
		RelativeLayout.LayoutParams questionPanelParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.MATCH_PARENT);
		questionPanelParams.addRule(RelativeLayout.BELOW, outlinePanel.getId());
		
		mQuestionPanel = new QuestionPanel(mContext);
		mQuestionPanel.setLayoutParams(questionPanelParams);
		mQuestionPanel.setOnQuestionChangedListener(new QuestionPanel.OnQuestionChangedListener() {
			
			@Override
			public void questionChanged(QuestionPanel questionPanel, QuestionItem question) {
				//Listening
				listen();
				
				// listen() runs before this check and does its own null check. With 10 questions
				// and the third one shown, the counter reads 3/10. Previous is enabled because 3
				// is not 1, and next is enabled because 3 < 10; on the tenth question next is
				// disabled.
				if (question != null && mQuestions.size() > 0){
					
					//Set count
					int currentIndex = mQuestions.indexOf(question) + 1;
					mCountView.setCounts(currentIndex, mQuestions.size());
					
					//Set enable value to items
					getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
					getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
				}				
			}
		});
		mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {
			
			@Override
			public void mark() {
				// Moves on only when the setting is on; on the last question nextQuestion() finds
				// no next index and does nothing.
				if (Settings.isAutoQuestionChanging())
					nextQuestion();				
			}
		});
		
		//Add the question panel to the content panel
		getContentPanel().addView(mQuestionPanel);
		
		//Menu items		
		getApplicationBar().addMenuItem(Symbols.Refresh , LocalizingHelper.getNativeString(mContext, "start"), "start");
		getApplicationBar().addMenuItem(Symbols.Stop , LocalizingHelper.getNativeString(mContext, "finish"), "finish");
		getApplicationBar().addMenuItem(Symbols.Heart , "Memorized test", "memorized");

		
		//Buttons
		getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
		getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
		getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
		
		// Actions are dispatched by tag, so these strings must match the tags passed to
		// addMenuItem and addButton above.
		getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
			
			@Override
			public void onClick(IApplicationBarItem item, String tag) {
				//listen
				if ("listen".equals(tag)){
					listen();
				} else
				
				//Previous
				if ("previous".equals(tag)){
					previousQuestion();
				} else
					
				//Next
				if ("next".equals(tag)){
					nextQuestion();
				} else
				
				//start
				if ("start".equals(tag)){
					start();
						
				} else
				
				//finish
				if ("finish".equals(tag)){
					finish();
						
				} else
					
				//memorized
				if ("memorized".equals(tag)){
					// When turning the mode on, at least 50 memorized items are needed. With
					// fewer, a dialog is shown and the method returns before the flag flips or the
					// test restarts. Otherwise the flag flips and start() begins a new test,
					// dropping the current one without saving a result.
					if (mIsMemorized){
						//Set text and symbol
						item.setText("Memorized test");
						item.setSymbol(Symbols.Heart);
						
					} else {
						
						if (mTrainingDB.getItemsCount(true) < 50){
							
							MessageDialog.display(getAsView(),  "Count is too low!",
									"Memorized words count is not enough for test. "
									+ "Please go to Wordlist page and select some words which are you know.");
							
							return;
						}
						
						//Set text and symbol
						item.setText("Unmemorized test");
						item.setSymbol(Symbols.HeartLine);
					}
					
					mIsMemorized = !mIsMemorized;					
					start();

				}					
			}
		});
		
		// Starts disabled because a test begins on the first question.
		getApplicationBar().getItem("previous").setEnabled(false);
		
		//Content panel touch event
		getContentPanel().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				// Returning false means the detector only watches events, and the panel still
				// handles them normally.
				return false;
			}
		});
		
		//First question
		if (!MediaPlayerHelper.isSupported(mForeignLang.getCode())){
			getApplicationBar().setEnabled(false);
			
			MessageDialog.display(getAsView(), "This feature is not supported for " + mForeignLang.getName() ,
					"You can changed your native language from the app settings.");
			
		} else
			start();
		
		//Loads interstitial ad
		loadInterstitialAd();			
	}
	
	
	/**
	 * Listen
	 */
	private void listen(){
		// Only three speak results are handled: a missing engine starts an install, and missing
		// data or an unsupported language shows a dialog. Any other result is ignored.
		if (mQuestionPanel.getQuestion() != null){
			MediaPlayerHelper.MediaPlayerResult  result = 
					MediaPlayerHelper.speak(mQuestionPanel.getQuestion().getQuestion(), mForeignLang.getCulture());
			
			if (result == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL){
				MediaPlayerHelper.install(mContext, mForeignLang.getCulture());
				
			} else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA) {
				MessageDialog.display(getAsView(), "MISSING DATA",
						"Please install the language data or connect to the internet." + 
							" Language: " + mForeignLang.getCulture().getDisplayName());
				
			} else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED) {
				MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED",
						" TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language.");
			} 				
		}
	}
	
	/**
	 * Start test
	 */
	private void start(){
		getApplicationBar().getItem("start").setEnabled(false);
		getApplicationBar().getItem("finish").setEnabled(true);
		// The text stays hidden during the test so the user has to rely on the audio; finish()
		// shows it again.
		mQuestionPanel.setQuestionIsVisable(false);
		
		//Get questions
		mQuestions = mTrainingDB.getRandomQuestions(
				mNativeLang.getCode(), 
				Settings.getTestQuestionsCount(),
				mIsMemorized);
				
		mTimerView.restart();
		// Clearing the question makes nextQuestion() take its null branch, so every test starts at
		// index 0.
		mQuestionPanel.setQuestion(null, QuestionPanel.NEXT_QUESTION);
		mQuestionPanel.setIsEnable(true);
		nextQuestion();
	}
	
	/**
	 * Finish
	 */
	private void finish(){
		getApplicationBar().getItem("start").setEnabled(true);
		getApplicationBar().getItem("finish").setEnabled(false);
		mTimerView.stop();
		mQuestionPanel.setIsEnable(false);
		mQuestionPanel.setQuestionIsVisable(true);
		showResult();
	}
	
	/**
	 * Next question
	 */
	private void nextQuestion(){
		// If the current question is not found in the list, indexOf gives -1, so nextIndex is 0
		// and the first question is shown.
		if (mQuestions == null || mQuestions.size() == 0) 
			return;
		
		//If question is null
		if (mQuestionPanel.getQuestion() == null){
			
			//Set first question with right direction
			mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.NEXT_QUESTION);
			
		} else {
			//Question >> next
			int index = mQuestions.indexOf(mQuestionPanel.getQuestion());
			int nextIndex = index + 1;
			
			//index of next item
			if (nextIndex < mQuestions.size())
				mQuestionPanel.setQuestion(mQuestions.get(nextIndex), QuestionPanel.NEXT_QUESTION);
		}
	}

	/**
	 * Previous question
	 */
	private void previousQuestion(){
		if (mQuestions == null || mQuestions.size() == 0) 
			return;
		
		//If question is null
		if (mQuestionPanel.getQuestion() == null){
			
			//Set first question with left direction
			mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.PREVIOUS_QUESTION);
			
		} else {
			
			//Question >> previous
			int index = mQuestions.indexOf(mQuestionPanel.getQuestion());
			// On the first question previousIndex is -1, so nothing changes.
			int previousIndex = index - 1;
			
			//index of previous item
			if (previousIndex > -1)
				mQuestionPanel.setQuestion(mQuestions.get(previousIndex), QuestionPanel.PREVIOUS_QUESTION);
		}
	}
	
	/**
	 * Show result
	 */
	private void showResult(){
		
		// Only answers marked Right or Wrong are counted; unanswered questions add to neither
		// count.
		if (mQuestions == null || mQuestions.size() == 0)
			return;
		
		int rightCount = 0;
		int wrongCount = 0;
		
		//Count of right and wrong answers
		for (QuestionItem qItem: mQuestions){
			if (qItem.getState() == QuestionStates.Right)
				rightCount ++;
			else if (qItem.getState() == QuestionStates.Wrong)
				wrongCount ++;				
		}
		
		//BonusPoints
		float bonusPoints = 0;
		// The bonus is worked out only when something was answered. Example: 10 questions in 100
		// seconds averages 10 s each, and (20 - 10) * 7 right gives 70. An average over 20 s would
		// make it negative, so it is clamped to 0.
		if (rightCount + wrongCount != 0){
			//Calculate
			bonusPoints = Math.round(
					(20 - ((mTimerView.getElapsedTime().getTotalSeconds() * 1f) / mQuestions.size())) * rightCount
					);
			
			if (bonusPoints < 0)
				bonusPoints = 0;
		}
		
		//Total point
		float totalPoint = (rightCount * 10) - (wrongCount * 2.5f) + bonusPoints;
		
		//Test result
		TestResult result = new TestResult(4, mQuestions.size(), rightCount, wrongCount, 
				totalPoint,
				mTimerView.getElapsedTime().getTotalSeconds(),
				TimeSpan.getCurrentTime().getTotalSeconds());
		
		//New high score message
		String message = "";
		// The high-score check runs before the result is added, so the new score is compared only
		// with earlier ones.
		if (totalPoint > TestResultsDB.getMaxPoint(mContext, 4))
			message = "\n\n\t\tCongratulations!\n\t\tNew high score!";
		
		//Message 
		MessageDialog.display(getContentPanel(), "Test result", result.toString() + message);
		
		//Add result to database
		TestResultsDB.add(mContext, result);		
	}

	
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
			return false;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {		
			// atan2 of the fling velocity gives the direction. A leftward fling lies near plus or
			// minus pi, and |angle| > 3pi/4 accepts anything within 45 degrees of left, which
			// moves forward. Example: velocity (-1000, 200) gives about 2.94 rad, which is more
			// than 2.36, so the next question is shown. Rightward flings within 45 degrees move
			// back, and mostly vertical flings are ignored.
			double angle = 	Math.atan2(velocityY, velocityX);
			
			// Fling to the left
			if (Math.abs(angle) > Math.PI * 0.75) {
				//Next
				nextQuestion(); 				
				return true;
				
			// Fling to the right
			} else if (angle > -Math.PI * 0.25 && angle < Math.PI * 0.25){
				//Previous
				previousQuestion();
				return true;
			}
			
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};	
}
