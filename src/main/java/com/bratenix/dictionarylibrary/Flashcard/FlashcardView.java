/*
 * A two-sided flashcard view that shows one training item's pair of words and animates flips and
 * item changes. When the native code matches one of the pair's codes, the front holds the other
 * language's word and the back the native one. Vertical flings or setSide rotate the whole card
 * 180 degrees on X and swap which child layout is opaque at the halfway point; horizontal flings
 * only ask a listener to change the item. The listener answers with setTrainingItem, which slides
 * the card out, sets the new text, resets the card to its front and slides it back in. Two flags,
 * mAccessable and mCanItemChangable, block new flips and new items while their animations run.
 */
package com.bratenix.dictionarylibrary.Flashcard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

public class FlashcardView extends RelativeLayout{

	/**
	 * False while a flip runs; changeSide refuses to start another, and onTrainingItemChanged
	 * reads it to know a flip must be cancelled.
	 */
	private       boolean                       mAccessable         = true;
	/**
	 * False from setTrainingItem until the new text is set mid-slide; the page checks it through
	 * canItemChangable.
	 */
	private       boolean                       mCanItemChangable   = true;
	/**
	 * Flip length in milliseconds, set by each fling from its vertical speed or to 600 by setSide,
	 * and read when the next flip is built.
	 */
	private       int                           mAniDuration        = 800;
	
	private final RelativeLayout                mFrontSide;
	private final RelativeLayout                mBackSide;
	private final TextView                      mFrontTextView;
	private final TextView                      mBackTextView;
	private final String                        mNativeLangCode;
	
	private       TrainingItem                  mTrainingItem;
	private       OnItemChangedListener         mOnItemChangedListener;	
	private       OnItemChangeRequestListener   mOnItemChangeRequestListener;	
	private       OnSideChangedListener         mOnSideChangedListener;
	private       FlashcardSides                mSide = FlashcardSides.Front;
	/**
	 * Last flip started, kept so an item change during a flip can cancel it.
	 */
	private       AnimatorSet                   mFlipAnimSet;
	
	/**
	 * Also the sign of the slide distance: NEXT_ITEM leaves to the left and enters from the right,
	 * PREVIOUS_ITEM the reverse.
	 */
	public static final int                     PREVIOUS_ITEM       = -1;
	public static final int                     NEXT_ITEM           = 1;
	
	/**
	 * UP adds 180 degrees of X rotation and DOWN subtracts 180; the values are only compared,
	 * never used as numbers.
	 */
	private static final int                    UP_DIRECTION        = 2; 
	private static final int					DOWN_DIRECTION      = -2;
	
	private GestureDetectorCompat 				mGestureDetector;
	private GestureDetector.SimpleOnGestureListener onGestureListener =  new GestureDetector.SimpleOnGestureListener() {

		
		@Override
		public boolean onDown(MotionEvent e) {
		    return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			// Screen y grows downward, so 0 is a fling to the right, π/2 down, ±π left and -π/2
			// up.
			double alpha = Math.atan2(velocityY, velocityX);
			// Faster vertical flings flip faster: a vertical speed of 3000 px/s gives 1000 - 600 =
			// 400 ms, 0 gives 1000 and is clamped to 800, and anything above 3750 is clamped to
			// 250.
			mAniDuration = 1000 - (int)Math.abs(velocityY) / 5;
			
			if(mAniDuration < 250) {
				mAniDuration = 250;
			}
			
			if(mAniDuration > 800) {
				mAniDuration = 800;
			}			
			
			// Flings exactly on a diagonal match none of the four ranges and fall through to
			// false.
			if(alpha > Math.PI / 4 && alpha < 3 * Math.PI / 4) {
				changeSide(DOWN_DIRECTION);
				return true;
			}
			else if(alpha > -(3 *Math.PI / 4) && alpha < -(Math.PI / 4)) {
				changeSide(UP_DIRECTION);
				return true;
			}
			else if(Math.abs(alpha) > 3 *Math.PI / 4) {
				// A left fling advances and a right fling goes back, matching the slide
				// directions.
				changeTrainingItem(NEXT_ITEM);
				return true;
			}
			else if(alpha > -(Math.PI / 4) && alpha < Math.PI / 4) {
				changeTrainingItem(PREVIOUS_ITEM);
				return true;
			}
			
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(mTrainingItem == null) {
				return false;
			}
			
			// The tap is consumed only when speech supports the visible side's language.
			if(MediaPlayerHelper.isSupported(getSideLangCode())) {
				MediaPlayerHelper.speak(FlashcardView.this, getSideText(), new Locale(getSideLangCode()));
				return true;
			}
			
			return false;
		}
	};
	

	public FlashcardView(Context context, String nativeLangCode) {
		super(context);
		
		// Clickable makes the view accept the whole touch sequence even though the touch listener
		// returns false, so the detector keeps getting the move and up events a fling needs.
		this.setClickable(true);
		mNativeLangCode = nativeLangCode;
		
		mGestureDetector = new GestureDetectorCompat(context, onGestureListener);

	    // One params object is shared by both sides, so each fills the card and they lie on top of
	    // each other.
	    LayoutParams alp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		mFrontSide            = new RelativeLayout(context);
	    mFrontSide.setBackgroundColor(Settings.getThemeColor());
	    mFrontSide.setLayoutParams(alp);
	    
		mBackSide             = new RelativeLayout(context);
		// The back gets a color derived from the theme color through changeSaturation, so the two
		// faces differ.
		mBackSide.setBackgroundColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.2f));
		mBackSide.setLayoutParams(alp);
		// Pre-rotated 180 degrees so that, once the whole card turns 180 degrees on X, the back
		// reads upright; it starts invisible so only the front shows.
		mBackSide.setRotationX(180);
		mBackSide.setAlpha(0);
		
		int p = PixelHelper.getPixels(context, 20);
	    // Front text sits top-left and back text bottom-right, each with a 20-unit margin on all
	    // sides.
	    LayoutParams flp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    flp.addRule(ALIGN_PARENT_LEFT);
	    flp.addRule(ALIGN_PARENT_TOP);
	    flp.setMargins(p, p, p, p);
	    
		mFrontTextView     = new TextView(context);
		mFrontTextView.setTextColor(Color.argb(255, 255, 255, 255));
	    mFrontTextView.setTextSize(Settings.getFontSize() + 6);
	    mFrontTextView.setLayoutParams(flp);
	  
	    mFrontSide.addView(mFrontTextView);
	    
	    LayoutParams blp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    blp.addRule(ALIGN_PARENT_RIGHT);
	    blp.addRule(ALIGN_PARENT_BOTTOM);
	    blp.setMargins(p, p, p, p);
	    
	    mBackTextView     = new TextView(context);
	    mBackTextView.setTextColor(Color.argb(255, 255, 255, 255));
	    mBackTextView.setTextSize(Settings.getFontSize() + 6);
	    mBackTextView.setLayoutParams(blp);
	    
	    mBackSide.addView(mBackTextView);
	    
		// The back is added last and so drawn above the front; only alpha decides which face
		// shows.
		this.addView(mFrontSide);
		this.addView(mBackSide);
		
        this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event goes to the detector; returning false lets the view's own click
				// handling run as well.
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
	}
	
	public void setOnItemChangeRequestListener(OnItemChangeRequestListener      listener){
        mOnItemChangeRequestListener = listener;
    }
	
	public void setOnSideChangedListener(OnSideChangedListener      listener){
        mOnSideChangedListener = listener;
    }
	
	public void setOnItemChangedListener(OnItemChangedListener listener){
        mOnItemChangedListener = listener;
    }
	
	public TrainingItem getTrainingItem(){
        return mTrainingItem;
    }
	
	public boolean canItemChangable(){
        return mCanItemChangable;
    }
	
	/**
	 * Blocks further item changes and starts the slide; the text changes only when the slide-out
	 * ends, and null clears both faces.
	 */
	public void setTrainingItem(TrainingItem item, int way) {
		mTrainingItem = item;
		mCanItemChangable = false;
		slide(way);
	}
	
	public FlashcardSides getSide() {
        return mSide;
    }
	
	/**
	 * Programmatic flips last a fixed 600 ms; Front is reached by an upward turn and Back by a
	 * downward one. While a flip runs, changeSide drops the request and mSide stays unchanged.
	 */
	public void setSide(FlashcardSides side) {
        if(mSide != side){
        	mAniDuration = 600;
        	int way = side == FlashcardSides.Front ? UP_DIRECTION : DOWN_DIRECTION;
        	changeSide(way);
        }
    }
	
	public String getNativeLangCode() {
        return mNativeLangCode;
    }
	
	/**
	 * mSide is toggled before the animation starts, so getSide, getSideText and the side listener
	 * already report the new side while the card is still turning; the listener fires right after
	 * start, not at the end.
	 */
	private void changeSide(int direction) {
		if(!mAccessable) {
			return;
		}
		
		mAccessable = false;
		mSide       = mSide == FlashcardSides.Front ? FlashcardSides.Back : FlashcardSides.Front;
		
		AnimatorSet animSet = getFlipAnimation(direction);		
		mFlipAnimSet = animSet;
		animSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Both end and cancel release the lock, so a flip stopped by an item change does
				// not leave flips blocked.
				mAccessable = true;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				mAccessable = true;
			}
		});
		animSet.start();	
		
		invokeSideChangedListener();
	}
	
	/**
	 * Public because the flip's ObjectAnimator drives the "itemAlpha" property through this setter
	 * by name; renaming it breaks the flip. a is the opacity of mSide and 1 - a of the other face,
	 * so animating 0 to 1 swaps the visible face.
	 */
	public void setItemAlpha(float a) {
		
		if(mSide == FlashcardSides.Front) {
			mFrontSide.setAlpha(a);
			mBackSide.setAlpha(1 - a);
		}
		else {
			mBackSide.setAlpha(a);
			mFrontSide.setAlpha(1 - a);
		}
	}
	
	private AnimatorSet getFlipAnimation(int direction){
		
		// Rotation builds on the current angle, e.g. 0 to 180 to 360 over two upward flips;
		// onTrainingItemChanged resets it to 0.
		float targetRotation = getRotationX() + (direction == UP_DIRECTION ? 180 : -180);
		
		ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(this, "rotationX", getRotationX(), targetRotation);
		rotationAnim.setDuration(mAniDuration);
		
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "itemAlpha", 0, 1);
		// The 20 ms alpha swap is centred on the halfway point, when the card is edge-on: for 800
		// ms it runs from 390 to 410 ms.
		alphaAnim.setStartDelay(mAniDuration / 2 - 10);
		alphaAnim.setDuration(20);
		
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(rotationAnim, alphaAnim);	
		return animSet;
	}
	
	/**
	 * Same mapping as the face texts: if the native code equals langCode1, front is word2 and back
	 * word1, otherwise front word1 and back word2; null without an item.
	 */
	public String getSideText() {
		
		if(mTrainingItem == null) {
			return null;
		}
		
		if(mSide == FlashcardSides.Front) {
			if(mNativeLangCode.equals(mTrainingItem.getLangCode1())) {
				return mTrainingItem.getWord2();
			}
			else {
				return mTrainingItem.getWord1();
			}
		}
		else {
			if(mNativeLangCode.equals(mTrainingItem.getLangCode1())) {
				return mTrainingItem.getWord1();
			}
			else {
				return mTrainingItem.getWord2();
			}
		}
	}
	
	/**
	 * Language code of the text getSideText returns, by the same front and back mapping.
	 */
	public String getSideLangCode() {
		
		if(mTrainingItem == null) {
			return null;
		}
				
		if(mSide == FlashcardSides.Front) {
			if(mNativeLangCode.equals(mTrainingItem.getLangCode1())) {
				return mTrainingItem.getLangCode2();
			}
			else {
				return mTrainingItem.getLangCode1();
			}
		}
		else {
			if(mNativeLangCode.equals(mTrainingItem.getLangCode1())) {
				return mTrainingItem.getLangCode1();
			}
			else {
				return mTrainingItem.getLangCode2();
			}
		}
	}

	
	/**
	 * The view does not change items itself; the request only reaches the owner, which may answer
	 * with setTrainingItem.
	 */
	private void changeTrainingItem(int ways) {
		if(mOnItemChangeRequestListener != null){
			mOnItemChangeRequestListener.onRequest(ways);
	    }
	}
	
	/**
	 * The text swap happens between the two halves, while the card is transparent and off to one
	 * side.
	 */
	private void slide(int way){
		AnimatorSet outAnimSet = getSlideOutAnimation(way);
		outAnimSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				onTrainingItemChanged();
				AnimatorSet inAnimSet = getSlideInAnimation(way);
				inAnimSet.start();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				onTrainingItemChanged();
				AnimatorSet inAnimSet = getSlideInAnimation(way);
				inAnimSet.start();
			}
		});
		outAnimSet.start();
	}
	
	private void onTrainingItemChanged(){
		
		// A new item always starts on the front. A flip still running is stopped first, so it
		// cannot turn or fade the new item; rotation and alpha are then reset without animation
		// while the view is hidden.
		boolean isFlipping = !mAccessable;
		if(isFlipping) {
			mFlipAnimSet.cancel();
		}
		if(mSide == FlashcardSides.Back || isFlipping) {	
			
			mSide = FlashcardSides.Front;
			this.setRotationX(0);
			this.setItemAlpha(1);
		}
		
		if(mTrainingItem == null){
			mFrontTextView.setText("");
			mBackTextView.setText("");
		}
		else{
			if(mNativeLangCode.equals(mTrainingItem.getLangCode1())) {
				mFrontTextView.setText(mTrainingItem.getWord2());
				mBackTextView.setText (mTrainingItem.getWord1());
			}
			else {
				mFrontTextView.setText(mTrainingItem.getWord1());
				mBackTextView.setText (mTrainingItem.getWord2());
			}
			
			if(mOnItemChangedListener != null) {
				mOnItemChangedListener.onItemChanged(mTrainingItem);
			}
		}
		
		// Restored even for a null item, so clearing the card still unblocks later changes.
		mCanItemChangable = true;
	}
	
	private AnimatorSet getSlideOutAnimation(int direction){
		// Example: with a width of 480 px, NEXT_ITEM slides to -960 and PREVIOUS_ITEM to +960;
		// alpha fades from 100 to 300 ms, so the card is invisible at the end.
		ObjectAnimator animX = ObjectAnimator.ofFloat(this, "translationX",0, -direction * this.getMeasuredWidth() * 2);
		animX.setDuration(300);
		
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
		animAlpha.setStartDelay(100);
		animAlpha.setDuration(200);
        
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(animX, animAlpha);
		return animSet;
	}
	
	private AnimatorSet getSlideInAnimation(int direction){
		// Enters from the opposite side: for NEXT_ITEM it starts at +2 widths and returns to 0,
		// fading in over the first 200 ms.
		ObjectAnimator animX = ObjectAnimator.ofFloat(this, "translationX",direction * this.getMeasuredWidth() * 2, 0);
		animX.setDuration(300);
		
		ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
		animAlpha.setDuration(200);
        
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(animX, animAlpha);
		return animSet;
	}
	
	private void invokeSideChangedListener() {
		if(mOnSideChangedListener != null) {
			mOnSideChangedListener.onSideChanged(mSide);
		}
	}
	
	/**
     * Training items slide elements for the listener interface.
     */
    public interface OnItemChangeRequestListener {
        /**
         * way is NEXT_ITEM for a left fling and PREVIOUS_ITEM for a right fling.
         */
        public void onRequest(int way);
    }
    
    public interface OnSideChangedListener {
        /**
         * Called at the start of a flip with the side being turned to.
         */
        public void onSideChanged(FlashcardSides side);
    }
    
    public interface OnItemChangedListener {
        /**
         * Called after the slide-out with the new item, only when it is not null.
         */
        public void onItemChanged(TrainingItem item);
    }
    
    /**
     * Every new item starts on Front.
     */
    public enum FlashcardSides {
        Front,
        Back}

}
