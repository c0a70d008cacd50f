package com.bratenix.dictionarylibrary.Test;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.CountView;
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

/**
 * Vocabulary test: a word is shown with five meanings to choose from; the result is stored as
 * test type 0.
 */
public class TestPagePanel extends PagePanel {

	private static final int TEST_TYPE = 0;

	private final Context mContext;
	private final String mNativeLangCode;
	private final QuestionPanel mQuestionPanel;
	private final TimerView mTimerView;
	private final CountView mCountView;
	private final GestureDetector mGestureDetector;
	private final TrainingDBHelper mTrainingDB;
	private ArrayList<QuestionItem> mQuestions;
	private boolean mIsMemorized = false;

	public TestPagePanel(Activity activity, String title, String nativeLangCode) {
		super(activity, title);

		mContext = activity.getApplicationContext();
		mNativeLangCode = nativeLangCode;
		mTrainingDB = new TrainingDBHelper(mContext);

		getContentPanel().setClickable(true);
		mGestureDetector = new GestureDetector(mContext, onGestureListener);

		//Outline panel: timer and counter
		RelativeLayout.LayoutParams outlineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		outlineParams.setMargins(0, 5, 0, 5);
		outlineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		outlineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LinearLayout outlinePanel = new LinearLayout(mContext);
		outlinePanel.setOrientation(LinearLayout.HORIZONTAL);
		outlinePanel.setId(View.generateViewId());
		outlinePanel.setLayoutParams(outlineParams);

		LinearLayout.LayoutParams timerViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		timerViewParams.setMargins(20, 0, 20, 0);

		mTimerView = new TimerView(mContext);
		mTimerView.setLayoutParams(timerViewParams);
		mCountView = new CountView(mContext);
		mCountView.setLayoutParams(timerViewParams);

		outlinePanel.addView(mTimerView);
		outlinePanel.addView(mCountView);
		getContentPanel().addView(outlinePanel);

		//Question panel
		RelativeLayout.LayoutParams questionPanelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		questionPanelParams.addRule(RelativeLayout.BELOW, outlinePanel.getId());

		mQuestionPanel = new QuestionPanel(mContext);
		mQuestionPanel.setLayoutParams(questionPanelParams);
		mQuestionPanel.setOnQuestionChangedListener(new QuestionPanel.OnQuestionChangedListener() {
			@Override
			public void questionChanged(QuestionPanel questionPanel, QuestionItem question) {
				if (question != null && mQuestions.size() > 0) {
					mCountView.setCounts(mQuestions.indexOf(question) + 1, mQuestions.size());
					getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
					getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
				}
			}
		});
		mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {
			@Override
			public void mark() {
				if (Settings.isAutoQuestionChanging())
					nextQuestion();
			}
		});
		getContentPanel().addView(mQuestionPanel);

		//Menu items and buttons
		getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
		getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
		getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");
		getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
		getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

		getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
			@Override
			public void onClick(IApplicationBarItem item, String tag) {
				if ("previous".equals(tag)) {
					previousQuestion();
				} else if ("next".equals(tag)) {
					nextQuestion();
				} else if ("start".equals(tag)) {
					start();
				} else if ("finish".equals(tag)) {
					finish();
				} else if ("memorized".equals(tag)) {
					if (mIsMemorized) {
						item.setText("Memorized test");
						item.setSymbol(Symbols.Heart);
					} else {
						// The memorized test needs at least 50 memorized items.
						if (mTrainingDB.getItemsCount(true) < 50) {
							MessageDialog.display(getAsView(), "Count is too low!",
									"Memorized words count is not enough for test. "
											+ "Please go to Wordlist page and select some words which are you know.");
							return;
						}
						item.setText("Unmemorized test");
						item.setSymbol(Symbols.HeartLine);
					}
					mIsMemorized = !mIsMemorized;
					start();
				}
			}
		});

		getApplicationBar().getItem("previous").setEnabled(false);

		getContentPanel().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});

		start();
		loadInterstitialAd();
	}

	private void start() {
		getApplicationBar().getItem("start").setEnabled(false);
		getApplicationBar().getItem("finish").setEnabled(true);

		mQuestions = mTrainingDB.getRandomQuestions(mNativeLangCode, Settings.getTestQuestionsCount(), mIsMemorized);

		mTimerView.restart();
		mQuestionPanel.setQuestion(null, QuestionPanel.NEXT_QUESTION);
		mQuestionPanel.setIsEnable(true);
		nextQuestion();
	}

	private void finish() {
		getApplicationBar().getItem("start").setEnabled(true);
		getApplicationBar().getItem("finish").setEnabled(false);
		mTimerView.stop();
		mQuestionPanel.setIsEnable(false);
		showResult();
	}

	private void nextQuestion() {
		if (mQuestions == null || mQuestions.size() == 0)
			return;

		if (mQuestionPanel.getQuestion() == null) {
			mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.NEXT_QUESTION);
		} else {
			int nextIndex = mQuestions.indexOf(mQuestionPanel.getQuestion()) + 1;
			if (nextIndex < mQuestions.size())
				mQuestionPanel.setQuestion(mQuestions.get(nextIndex), QuestionPanel.NEXT_QUESTION);
		}
	}

	private void previousQuestion() {
		if (mQuestions == null || mQuestions.size() == 0)
			return;

		if (mQuestionPanel.getQuestion() == null) {
			mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.PREVIOUS_QUESTION);
		} else {
			int previousIndex = mQuestions.indexOf(mQuestionPanel.getQuestion()) - 1;
			if (previousIndex > -1)
				mQuestionPanel.setQuestion(mQuestions.get(previousIndex), QuestionPanel.PREVIOUS_QUESTION);
		}
	}

	/**
	 * Points as in the listening test: 10 a right answer, -2.5 a wrong one, and a time bonus.
	 */
	private void showResult() {
		if (mQuestions == null || mQuestions.size() == 0)
			return;

		int rightCount = 0;
		int wrongCount = 0;
		for (QuestionItem qItem : mQuestions) {
			if (qItem.getState() == QuestionStates.Right)
				rightCount++;
			else if (qItem.getState() == QuestionStates.Wrong)
				wrongCount++;
		}

		float bonusPoints = 0;
		if (rightCount + wrongCount != 0) {
			bonusPoints = Math.max(0, Math.round(
					(20 - ((mTimerView.getElapsedTime().getTotalSeconds() * 1f) / mQuestions.size())) * rightCount));
		}
		float totalPoint = (rightCount * 10) - (wrongCount * 2.5f) + bonusPoints;

		TestResult result = new TestResult(TEST_TYPE, mQuestions.size(), rightCount, wrongCount, totalPoint,
				mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

		String message = "";
		if (totalPoint > TestResultsDB.getMaxPoint(mContext, TEST_TYPE))
			message = "\n\n\t\tCongratulations!\n\t\tNew high score!";

		MessageDialog.display(getContentPanel(), "Test result", result.toString() + message);
		TestResultsDB.add(mContext, result);
	}

	private final GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			double angle = Math.atan2(velocityY, velocityX);
			if (Math.abs(angle) > Math.PI * 0.75) {
				nextQuestion();
				return true;
			} else if (angle > -Math.PI * 0.25 && angle < Math.PI * 0.25) {
				previousQuestion();
				return true;
			}
			return false;
		}
	};
}
