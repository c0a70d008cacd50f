/*
 * Runs the falling-word area: one FallView at a time drops from above toward a stack of earlier
 * items kept in a vertical LinearLayout pinned to the bottom. setNewItem creates the view and
 * starts a fall whose duration comes from the velocity, and setAnswer either slides a correctly
 * answered item out or shortens the rest of its fall. An item that lands is moved to the top of
 * the stack, and the game ends once the stack fills the area. Listeners report each outcome, and
 * canSet asks the owner for the next item, so newGame must be called to start that chain.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class FallArea extends RelativeLayout{

    /**
     * Roughly pixels per second: getFallAnimation divides the travel distance by it, so it must be
     * above zero for a finite fall.
     */
    private float mVelocity;
    /**
     * Stack of landed items with the newest at index 0, so it grows upward from the bottom edge.
     */
    private final LinearLayout mLinearLayout;
    private final String mNativeLangCode;
    private final Context mContext;
    /**
     * Still points to the last item after it is removed or stacked, which is why callers compare
     * its parent with this area.
     */
    private FallView mFallView;
    private boolean mIsOver = false;

    public FallArea(Context context, String nativeLang) {
        super(context);
        mContext = context;
        mNativeLangCode = nativeLang;

        LayoutParams pr = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setBackgroundColor(Settings.getThemeColor());
        mLinearLayout.setLayoutParams(pr);

        addView(mLinearLayout);
    }

    public interface OnCanSetNewItemListener{
        void canSet();
    }
    public interface OnGameEndedListener{
        void onEnded();
    }
    public interface OnItemFellListener{
        void onFell();
    }
    public interface OnRightAnsweredListener{
        void onCorrect();
    }

    public OnRightAnsweredListener mOnRightAnsweredListener;
    public void setOnCanSetNewItemListener(OnCanSetNewItemListener listener){
        mOnCanSetNewItemListener = listener;
    }
    public OnCanSetNewItemListener mOnCanSetNewItemListener;
    public void setOnGameEndedListener(OnGameEndedListener listener){
        mOnGameEndedListener = listener;
    }
    public OnGameEndedListener mOnGameEndedListener;
    public void setOnItemFellListener(OnItemFellListener listener){
        mOnItemFellListener = listener;
    }
    public OnItemFellListener mOnItemFellListener;
    public void setOnRightAnsweredListener(OnRightAnsweredListener listener){
        mOnRightAnsweredListener = listener;
    }

    public float getVelocity() {
        return mVelocity;
    }

    public void setVelocity(float velocity) {
        mVelocity = velocity;
    }

    public boolean isOver(){
        return mIsOver;
    }

    public void newGame(){
        mIsOver = false;
        // Only an item still on the area, falling or hiding, is removed here; one already stacked
        // goes when the stack is cleared below.
        if (mFallView != null && mFallView.getParent() == this){
            if(mFallView.getAnimation() != null)
                mFallView.clearAnimation();
            removeView(mFallView);
            mFallView = null;
        }
        if (mLinearLayout.getChildCount() != 0){
            mLinearLayout.removeAllViews();
        }
        // This canSet is what requests the first question of the new game.
        if (mOnCanSetNewItemListener != null)
            mOnCanSetNewItemListener.canSet();
    }

    public void setAnswer(String meaning){
        // Nothing is answered before the first item or after the current one has left the area.
        if (mFallView == null || mFallView.getParent() != this)
            return;

        if (mFallView.getMeaning().equals(meaning)){
            mFallView.setRight();
            if (mFallView.getAnimation() != null) {
                mFallView.getAnimation().cancel();
                mFallView.clearAnimation();
            }

            // The hide waits 1000 ms, then slides 400 px right while fading over 350 ms, so the
            // marked item stays in view for a second.
            AnimationSet set = getHideAnimation();
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The item leaves only when the hide ends, and the next question is requested
                    // then unless the game has ended.
                    mFallView.clearAnimation();
                    removeView(mFallView);
                    if (mOnCanSetNewItemListener != null && !mIsOver)
                        mOnCanSetNewItemListener.canSet();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mFallView.setAnimation(set);
            set.start();
            // The correct answer is reported at once, before the hide finishes, so the score
            // changes while the item is still shown.
            if (mOnRightAnsweredListener != null)
                mOnRightAnsweredListener.onCorrect();
        }
        else{
            // a wrong answer speeds up the remaining fall
            if(mFallView.getAnimation() != null)
                mFallView.getAnimation().setDuration(200);
        }
    }

    private AnimationSet getHideAnimation(){
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 400, 0, 0);
        translateAnimation.setDuration(350);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(350);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setStartOffset(1000);
        return set;
    }

    private Animation getFallAnimation(){
        int areaHeight = getMeasuredHeight();
        int linearAreaHeight = mLinearLayout.getMeasuredHeight();
        // Before the first layout pass the measured height is 0, so the screen height minus 160 dp
        // is used instead.
        if (areaHeight == 0)
            areaHeight = mContext.getResources().getDisplayMetrics().heightPixels - PixelHelper.getPixels(mContext, 160);
        // A stack as tall as the area counts as empty here so the fall distance stays positive.
        if (linearAreaHeight >= areaHeight)
            linearAreaHeight = 0;

        int h = areaHeight - linearAreaHeight;
        float time = h - FallView.height * 2;
        // Clamped to 1 so the duration is never negative. Example: area 1000, stack 200,
        // FallView.height 100 gives h 800 and time 600; at velocity 100 the fall lasts 6000 ms.
        time = time < 0 ? 1 : time;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                0 - FallView.height, h - FallView.height * 2);
        translateAnimation.setDuration((long) (( time / mVelocity ) * 1000f) );
        return translateAnimation;
    }

    /**
     * The word shown is the non-native side and the meaning is the native side. If the native code
     * equals langCode1, word2 is shown and word1 is the meaning, the same side FallGamePanel puts
     * on the buttons.
     */
    public void setNewItem(TrainingItem item){
        if (mIsOver || item == null)
            return;

        mFallView = new FallView(mContext);

        if (mNativeLangCode.equals(item.getLangCode1())){
            mFallView.setWord(item.getWord2());
            mFallView.setMeaning(item.getWord1());
        }
        else{
            mFallView.setWord(item.getWord1());
            mFallView.setMeaning(item.getWord2());
        }
        addView(mFallView);
        // Computed after addView but from the heights of the last layout pass.
        Animation fallAnimation = getFallAnimation();
        fallAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips the end of a fall that setAnswer or newGame already cleared or replaced.
                if (mFallView == null || mFallView.getAnimation() != animation) {
                    return;
                }
                mFallView.clearAnimation();
                removeView(mFallView);
                // Inserted at index 0, so the landed item tops the stack with its meaning now
                // visible.
                mFallView.showMeaning();
                mLinearLayout.addView(mFallView, 0);
                if (mOnItemFellListener != null)
                    mOnItemFellListener.onFell();
                if (!mIsOver){
                    // The game is over once the stack's measured height reaches the area height;
                    // canSet is then not called again. The stack is measured again here, as the
                    // last layout pass did not see the item just added.
                    int areaHeight = getMeasuredHeight();
                    // Measured at the area's width with unbounded height, so the stack's full
                    // height is compared even when it is taller than the area.
                    mLinearLayout.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int linearAreaHeight = mLinearLayout.getMeasuredHeight();
                    if (linearAreaHeight >= areaHeight){
                        mIsOver = true;
                        if (mOnGameEndedListener != null)
                            mOnGameEndedListener.onEnded();
                    }

                }
                if (mOnCanSetNewItemListener != null && !mIsOver)
                    mOnCanSetNewItemListener.canSet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mFallView.setAnimation(fallAnimation);
        fallAnimation.start();
    }
}
