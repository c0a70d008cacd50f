/*
 * Shows the current word pair as two stacked text views and checks the player's verdict against
 * it. Setting an item plays a slide-out animation after a 500 ms delay, then writes the new texts,
 * reports the change and slides the pair back in. Answers are refused from the moment an item is
 * set until its texts are written. setAnswer colours the background green or red and reports
 * whether the verdict matched the item's flag.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class TrueOrFalseView extends LinearLayout {

    public interface OnAnsweredListener{
        void answered(boolean result);
    }
    
    public interface OnItemChangedListener{
        void changed(TrueOrFalseItem item);
    }
    
    private final Context mContext;
        
    private OnAnsweredListener mOnAnsweredListener;
    private OnItemChangedListener mOnItemChangedListener;
    
    private final TextView mTextView1;
    private final TextView mTextView2;
    
    private TrueOrFalseItem mTrueOrFalseItem;
    /**
     * True only between writeTextes and the next answer or item change, and only while an item is
     * present, so setAnswer can read the item without a null check.
     */
    private boolean mIsEnabled = false;
    
    public TrueOrFalseView(Context context) {
        super(context);
        
        mContext = context;
        
        setOrientation(LinearLayout.VERTICAL);
        
        LayoutParams rParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,              
                LayoutParams.WRAP_CONTENT);

        rParam.setMargins(20, 20, 20, 20);
        // Both text views share this params object, so their margins and gravity stay identical.
        rParam.gravity = Gravity.CENTER_HORIZONTAL;
        
        mTextView1 = new TextView(mContext);
        mTextView1.setTextSize(26.0f);
        mTextView1.setLayoutParams(rParam);
        mTextView1.setTextColor(Settings.getFontColor());
        
        mTextView2 = new TextView(mContext);
        mTextView2.setTextSize(26.0f);
        mTextView2.setLayoutParams(rParam);
        mTextView2.setTextColor(Settings.getFontColor());
        
        addView(mTextView1);
        addView(mTextView2);        
    }
    
    public void setOnAnsweredListener(OnAnsweredListener value){
        mOnAnsweredListener = value;
    }

    public void setOnItemChangedListener(OnItemChangedListener value){
        mOnItemChangedListener = value;
    }
    
    public TrueOrFalseItem getTrueOrFalseItem(){
        return mTrueOrFalseItem;
    }
    
    public void setTrueOrFalseItem(TrueOrFalseItem value){
        mTrueOrFalseItem = value;
        // No answer is taken while the pair changes; writeTextes enables the new one.
        mIsEnabled = false;
        
        onItemChanged();
    }
    
    private AnimationSet getShowAnimation(){
        // Slides in from 400 px to the left while fading in, over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(-400.0f, 0.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(200);
        
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        
        return animationSet;
    }
    
    private AnimationSet getHideAnimation(){
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 400.0f, 0, 0);
        translateAnimation.setDuration(200);
        
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        
        // The delay keeps the green or red answer background visible for 500 ms before the pair
        // slides out.
        animationSet.setStartOffset(500);
        
        return animationSet;        
    }
    
    private void onItemChanged(){
        
        AnimationSet set = getHideAnimation();
        
        set.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The text is swapped only after the old pair has left, so the new words never
                // appear on the old answer colour.
                writeTextes();

                AnimationSet set = getShowAnimation();
                
                TrueOrFalseView.this.setAnimation(set);
                
                set.start();
            }
        });
        
        this.setAnimation(set);
        
        set.start();
    }

    private void writeTextes(){
        
        // Clears the answer colour left by setAnswer before the new pair appears.
        this.setBackgroundColor(Color.argb(0, 0 , 0, 0));
        
        mIsEnabled = (mTrueOrFalseItem != null);
        
        if(mTrueOrFalseItem != null){
            mTextView1.setText(mTrueOrFalseItem.getWord1());
            mTextView2.setText(mTrueOrFalseItem.getWord2());                
        }
        else{
            mTextView1.setText("");
            mTextView2.setText("");
        }
        
        // Reported after the texts are in place; TrueOrFalsePanel re-enables its buttons at this
        // point.
        if(mOnItemChangedListener != null) mOnItemChangedListener.changed(mTrueOrFalseItem);
    }
    
    public void setAnswer(boolean value){
        
        // Ignores taps during the animation, after a first answer, and while no item is shown.
        if(!mIsEnabled)return;
        
        mIsEnabled = false;
        
        // A match between the verdict and the item's flag counts as correct, whether the pair was
        // true or false.
        if(value == mTrueOrFalseItem.isTrue()){           
            this.setBackgroundColor(Color.argb(255, 10 , 170, 24));
            if(mOnAnsweredListener != null) mOnAnsweredListener.answered(true);
        }
        else{                        
            this.setBackgroundColor(Color.argb(255, 185 , 14, 9));
            if(mOnAnsweredListener != null) mOnAnsweredListener.answered(false);            
        }
    }
}
