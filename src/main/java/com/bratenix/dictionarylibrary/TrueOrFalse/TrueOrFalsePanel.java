/*
 * Runs the game logic. Each question pairs a random word with either its own second word or
 * another item's, and the player judges it with the check or the cross button. Life drains on a
 * 750 ms timer, rises by 2 for a right answer and falls by 7 for a wrong one. The game ends when
 * the LifeBar reaches 0. Once mIsOver is set, new questions, ticks and answers stop taking effect
 * and the buttons are not re-enabled, until newGame clears it. Answers go from the buttons to
 * TrueOrFalseView.setAnswer, come back through onAnsweredListener, pass to the outer listener, and
 * lead to the next question.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.buttons.OvalButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.timers.DispatcherTimer;

import java.util.ArrayList;
import java.util.Random;

class TrueOrFalsePanel extends RelativeLayout {
	
	public interface OnAnsweredListener{
		public void answered(boolean result);
	}

	public interface OnGameEndedListener{
		public void ended();
	}
	
	private final TrainingDBHelper mTrainingDBHelper;
	private final TrueOrFalseView mToFView;
	private final OvalButton mTrueBtn;
	private final OvalButton mFalseBtn;
	
	private final Random mRnd;
	private final LifeBar mLifeBar;
	private DispatcherTimer mTimer;
	
	/**
	 * Starts true so nothing runs until newGame is called.
	 */
	private boolean mIsOver = true;
		
	private OnAnsweredListener mOnAnsweredListener;
	private OnGameEndedListener mOnGameEndedListener;  
	
	private int mCorrectCount;
	private int mWrongCount;
	private int _lifeIndex;
	/**
	 * Number of timer ticks per lost life point; newQuestion lowers it as the question count
	 * grows.
	 */
	private int _lifeMod = 5;
	private int _questionsCount;
		
	public TrueOrFalsePanel(Context context) {
		super(context);
		
		mTrainingDBHelper = new TrainingDBHelper(context);
			
		mRnd = new Random();
		
		LayoutParams rParam = new RelativeLayout.LayoutParams(
				 android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				 LayoutParams.WRAP_CONTENT);

		rParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		mLifeBar = new LifeBar(context);		
		mLifeBar.setLayoutParams(rParam);
		
		mLifeBar.setOnLifeFinishedListener(onLifeFinishedListener);
		
		rParam = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT,
				 LayoutParams.WRAP_CONTENT);
		
		rParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rParam.addRule(RelativeLayout.CENTER_VERTICAL); 
		
		mToFView = new TrueOrFalseView(context);
		mToFView.setLayoutParams(rParam);
		
		mToFView.setOnAnsweredListener(onAnsweredListener);
		mToFView.setOnItemChangedListener(new TrueOrFalseView.OnItemChangedListener() {			
			@Override
			public void changed(TrueOrFalseItem item) {
				 
				// The buttons come back on only once the new pair is on screen and the game is
				// running. A null item, sent by gameOver, leaves them off.
				if(!mIsOver){
					mTrueBtn.setEnabled(item != null);
					mFalseBtn.setEnabled(item != null);
				}
			}
		});
		
		rParam = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT, 				 
				 LayoutParams.WRAP_CONTENT);

		rParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
		rParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		rParam.setMargins(120, 0, 0, 60);
		
		mTrueBtn = new OvalButton(context);
		mTrueBtn.setBackground(Color.argb(255, 10, 170, 0));
		mTrueBtn.setForeground(Color.argb(255, 255, 255, 255));
		mTrueBtn.setPressedBackground(Color.argb(255, 10, 170, 0));
		mTrueBtn.setPressedForeground(Color.argb(255, 255, 255, 255));
		mTrueBtn.setSymbol(Symbols.Check);
		
		mTrueBtn.setEnabled(false);
		
		mTrueBtn.setLayoutParams(rParam);
		
		mTrueBtn.setSize(PixelHelper.getPixels(context, 80));
		
		mTrueBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Both buttons go off at once so a second tap cannot answer the same pair again.
				mTrueBtn.setEnabled(false);
				mFalseBtn.setEnabled(false);
				mToFView.setAnswer(true);
			}
		});
								
		rParam = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT,				 
				 LayoutParams.WRAP_CONTENT);

		rParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		rParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		rParam.setMargins(0, 0, 120, 60);
		
		mFalseBtn = new OvalButton(context);
		mFalseBtn.setBackground(Color.argb(255, 185, 14, 9));
		mFalseBtn.setForeground(Color.argb(255, 255, 255, 255));
		mFalseBtn.setPressedBackground(Color.argb(255, 185, 14, 9));
		mFalseBtn.setPressedForeground(Color.argb(255, 255, 255, 255));
		mFalseBtn.setSymbol(Symbols.Cancel);
		
		mFalseBtn.setEnabled(false);
		
		mFalseBtn.setLayoutParams(rParam);
		
		mFalseBtn.setSize(PixelHelper.getPixels(context, 80));
		
		mFalseBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mTrueBtn.setEnabled(false);
				mFalseBtn.setEnabled(false);
				mToFView.setAnswer(false);
			}
		});
				
		addView(mLifeBar);
		addView(mToFView);
		addView(mTrueBtn);
		addView(mFalseBtn);
		
		addOnAttachStateChangeListener(onAttachStateChangeListener);
	}
	
	public void setOnAnsweredListener(OnAnsweredListener value){
		mOnAnsweredListener = value;
	}
	
	public void setOnGameEndedListener(OnGameEndedListener value){
		mOnGameEndedListener = value;
	}
	
	public int getQuestionsCount(){
		return _questionsCount;
	}
	
	public int getCorrectCount(){
		return mCorrectCount;
	}
	
	public int getWrongCount(){
		return mWrongCount;
	}
	
	public void newGame(){
		// Cleared before newQuestion, which returns early while the game is over. setLife(100)
		// cannot trigger the finished listener.
		mIsOver = false;
		mLifeBar.setLife(100);
		
		_lifeIndex = 0;
		_lifeMod = 5;
		_questionsCount = 0;
		mCorrectCount = 0;
		mWrongCount = 0;
		newQuestion();
		
		// The timer exists only after the first attach; while it is null, onViewAttachedToWindow
		// starts it later.
		if(mTimer != null) mTimer.start();
	}
	
	private void gameOver(){
		// LifeBar may report 0 more than once, so a repeated call is ignored.
		if(mIsOver) return;
		
		mIsOver = true;
		
		mTrueBtn.setEnabled(false);
		mFalseBtn.setEnabled(false);
		
		// A null item makes the view blank the texts and report null, which keeps the buttons
		// disabled.
		mToFView.setTrueOrFalseItem(null);
		
		if(mOnGameEndedListener != null) mOnGameEndedListener.ended();
	}
	
	private void newQuestion(){
		
		if(mIsOver) return;
		
		ArrayList<TrainingItem> items = mTrainingDBHelper.getRandomItems(2, false);
		
		TrueOrFalseItem item = new TrueOrFalseItem();
		
		item.setWord1(items.get(0).getWord1());
		
		// An even random int, negative or not, gives the true pair. Any odd int leaves a remainder
		// of 1 or -1 and gives the other item's second word.
		if(mRnd.nextInt() % 2 == 0){
			item.setWord2(items.get(0).getWord2());
			item.setIsTrue(true);
		}
		else{
			item.setWord2(items.get(1).getWord2());
			item.setIsTrue(false);
		}
		
		mToFView.setTrueOrFalseItem(item);
		
		// Counted when the question is shown, so the count includes the question currently being
		// answered.
		_questionsCount++;
		
		// The drain speeds up every 4 questions: counts 1-3 give 5, 4-7 give 4, 8-11 give 3 and 12
		// or more give 2. At 750 ms a tick, that is one point per 3.75 s down to one per 1.5 s.
		_lifeMod = 5 - (_questionsCount/4);
		
		if(_lifeMod < 2) _lifeMod = 2;
	}
	
	private DispatcherTimer.OnTickListener onTickListener = new DispatcherTimer.OnTickListener() {				
		@Override
		public void onTick(DispatcherTimer timer, long elapsed) {
			
			if(mIsOver){
				// Stops the drain once the game is over; newGame restarts it.
				mTimer.stop();
			}else{
				_lifeIndex += 1;
				
				// _lifeIndex keeps counting across questions, so a change of _lifeMod shifts when
				// the next point is lost.
				if(_lifeIndex % _lifeMod == 0)
					mLifeBar.gather(-1);
			}
		}
	};

	/**
	 * This listener manages view life cycle and timer dispatcher.
	 */
	private View.OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
		
		@Override
		public void onViewDetachedFromWindow(View v) 
		{	
			if(mTimer != null) mTimer.stop();
		}
		
		@Override
		public void onViewAttachedToWindow(View v) {

			// Created on the first attach and reused afterwards, so later attaches only restart
			// it.
			if(mTimer == null){
				mTimer = new DispatcherTimer();
				mTimer.setPeriod(750);
				mTimer.setOnTickListener(onTickListener);
			}
			
			if(!mIsOver) mTimer.start();
		}
	};
	
	private LifeBar.OnLifeFinishedListener onLifeFinishedListener =new LifeBar.OnLifeFinishedListener() {
		
		@Override
		public void finished() {
			gameOver();
		}
	};
	
	/**
	 * This listener dispatches answered event.
	 */
	private TrueOrFalseView.OnAnsweredListener onAnsweredListener = new TrueOrFalseView.OnAnsweredListener() {
		
		@Override
		public void answered(boolean result) {
			
			if(mIsOver) return;
							
			// Forwarded before life changes, so the listener reads the count of the pair just
			// answered. It also scores the answer before any game end the penalty causes.
			if(mOnAnsweredListener != null) mOnAnsweredListener.answered(result);
			
			if(result){
				mLifeBar.gather(2);
				mCorrectCount++;
			}
			else{
				mWrongCount++;
				mLifeBar.gather(-7);
			}
			
			// Does nothing if the -7 above ended the game.
			newQuestion();
		}
	};
}
