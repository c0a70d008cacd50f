/*
 * Shows three equal-width answer buttons in a row. setButtonsTextes fills and enables them and
 * slides the row in. Checking any button hides the row and reports that button's text as the
 * chosen meaning. Once hidden, the row stays out of sight until the next show.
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

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;

class FallButtonsPanel extends RelativeLayout {

    public interface OnButtonSelectedListener{
        void onSelected(FallButtonsPanel sender, String meaning);
    }

    private final LinearLayout mLinearLayout;
    private OnButtonSelectedListener mOnButtonSelectedListener;

    public void setOnButtonSelectedListener(OnButtonSelectedListener onButtonSelectedListener) {
        mOnButtonSelectedListener = onButtonSelectedListener;
    }

    /**
     * Acts only when a button becomes checked. Any uncheck, such as the reset in showButtons,
     * reports nothing.
     */
    DualGameButton.OnCheckedListener btnOnCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton sender, boolean isChecked) {
            if(isChecked){
                String meaning = sender.getText().toString();
                // Hiding first disables all three buttons, so only one choice is made per
                // question.
                hideButtons();
                if (mOnButtonSelectedListener != null){
                    mOnButtonSelectedListener.onSelected(FallButtonsPanel.this, meaning);
                }
            }
        }
    };

    public FallButtonsPanel(Context context) {
        super(context);
        LayoutParams pr = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 3 with weight 1 each gives every button a third of the width, less 20 px
        // on each side.
        mLinearLayout.setWeightSum(3);
        mLinearLayout.setAlpha(1f);
        mLinearLayout.setLayoutParams(pr);

        // One LayoutParams object is shared by all three buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.setMargins(20, 0, 20, 0);
        for (int i = 0; i < 3; i++) {
            DualGameButton button = new DualGameButton(context);
            button.setFontSize(17);
            button.setLayoutParams(lp);
            mLinearLayout.addView(button);
            button.setOnCheckedChangedListener(btnOnCheckedListener);
        }

        addView(mLinearLayout);
    }

    /**
     * Anything other than exactly three texts is ignored, leaving the old texts and the row's
     * current visibility.
     */
    public void setButtonsTextes(String[] texts){
        if (texts == null || texts.length != 3)
            return;

        for (int i = 0; i < 3; i++) {
            ((DualGameButton) mLinearLayout.getChildAt(i)).setText(texts[i]);
        }
        showButtons();
    }

    /**
     * Buttons are enabled and unchecked so a fresh press can check one again and fire the
     * listener.
     */
    private void showButtons(){
        for (int i = 0; i < 3; i++) {
            mLinearLayout.getChildAt(i).setEnabled(true);
        }
        for (int i = 0; i < 3; i++) {
            ((DualGameButton)mLinearLayout.getChildAt(i)).setChecked(false);
        }
        Animation animation = getShowAnimation();
        mLinearLayout.setAnimation(animation);
        animation.start();
    }

    /**
     * Also called by FallGamePanel when an item lands or the game ends, so the row is hidden even
     * without a choice.
     */
    public void hideButtons(){
        for (int i = 0; i < 3; i++) {
            mLinearLayout.getChildAt(i).setEnabled(false);
        }
        Animation animation = getHideAnimation();
        mLinearLayout.setAnimation(animation);
        animation.start();
    }

    private AnimationSet getShowAnimation(){
        // Slides in from 400 px left while fading in over 350 ms, with no delay, the reverse of
        // the hide.
        TranslateAnimation translateAnimation = new TranslateAnimation(-400, 0, 0, 0);
        translateAnimation.setDuration(350);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(350);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }
    /**
     * The 1000 ms start offset lets the chosen button stay visible before the row slides out; fill
     * after keeps the row out of sight until the show animation replaces this one.
     */
    private AnimationSet getHideAnimation(){
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 400, 0, 0);
        translateAnimation.setDuration(350);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(350);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setStartOffset(1000);
        set.setFillAfter(true);
        return set;
    }
}
