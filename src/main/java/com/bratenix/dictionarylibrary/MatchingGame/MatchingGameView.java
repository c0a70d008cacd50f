/*
 * Places two matching groups side by side with equal weight, both built from the same items, and
 * judges each pair the user checks. A pair matches when the left group's checked button's couple
 * equals the right group's checked button's text. A right pair is unchecked and disabled, a wrong
 * pair is only unchecked, and the answered listener hears either outcome. Once every left button
 * is disabled, the game-ended listener fires.
 */
package com.bratenix.dictionarylibrary.MatchingGame;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Training.TrainingItem;

import java.util.ArrayList;

class MatchingGameView extends LinearLayout
{
    private final MatchingGroup mMatchingGroup1;
    private final MatchingGroup mMatchingGroup2;

    private OnAnsweredListener mOnAnsweredListener;
    private OnGameEndedListener mOnGameEndedListener;

    //region Public:
    public interface OnAnsweredListener { void onAnswered(MatchingGameView sender, boolean answer); }
    public void setOnAnsweredListener(OnAnsweredListener listener){ mOnAnsweredListener = listener; }

    public interface OnGameEndedListener{ void onEnded(MatchingGameView sender); }
    public void setOnGameEndedListener(OnGameEndedListener listener){mOnGameEndedListener = listener;}

    /**
     * Both groups get the same list, so each item appears once on each side, with word1 on the
     * left and word2 on the right.
     */
    public void setItemsSource(ArrayList<TrainingItem> items)
    {
        mMatchingGroup1.setItemsSource(items);
        mMatchingGroup2.setItemsSource(items);
    }

    /**
     * Returns the left group's list, which is the same one passed to both groups.
     */
    public ArrayList<TrainingItem> getItemsSource(){ return  mMatchingGroup1.getItemsSource();}
    //endregion

    //region Constructor:
    public MatchingGameView(Context context){
        super(context);

        setOrientation(HORIZONTAL);
        // A weight sum of 2 with weight 1 for each group splits the width evenly; the 50-pixel
        // inner margins leave a gap between the columns.
        setWeightSum(2);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(0, 0, 50, 0);

        mMatchingGroup1 = new MatchingGroup(context, 1);
        mMatchingGroup1.setLayoutParams(layoutParams);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(50, 0, 0, 0);

        mMatchingGroup2 = new MatchingGroup(context, 2);
        mMatchingGroup2.setLayoutParams(layoutParams);

        mMatchingGroup1.setOnCheckedChangedListener(matchingGroupChecked);
        mMatchingGroup2.setOnCheckedChangedListener(matchingGroupChecked);

        addView(mMatchingGroup1);
        addView(mMatchingGroup2);
    }
    //endregion

    //region Private:
    private MatchingGroup.OnCheckedChangedListener matchingGroupChecked = new MatchingGroup.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(MatchingGroup group, DualGameButton matchingButton) {

            // Nothing is judged until both sides have a checked button, so the first tap on either
            // side only selects.
            if (mMatchingGroup1.getCheckedButton() == null || mMatchingGroup2.getCheckedButton() == null)
                return;

            if(mMatchingGroup1.getCheckedButton().getCouple().equals(mMatchingGroup2.getCheckedButton().getText().toString()))
                onRightAnswer();
            else
                onWrongAnswer();
        }
    };

    private void onRightAnswer()
    {
        // Both references are captured before unchecking, since unchecking can clear a group's
        // checked reference through its listener.
        DualGameButton button1 = mMatchingGroup1.getCheckedButton();
        DualGameButton button2 = mMatchingGroup2.getCheckedButton();

        button1.setChecked(false);
        button2.setChecked(false);

        // Disabled buttons mark matched pairs, and checkFinishing relies on them to detect the
        // end.
        button1.setEnabled(false);
        button2.setEnabled(false);

        if(mOnAnsweredListener != null) mOnAnsweredListener.onAnswered(this, true);

        checkFinishing();
    }

    private void onWrongAnswer()
    {
        mMatchingGroup1.getCheckedButton().setChecked(false);
        mMatchingGroup2.getCheckedButton().setChecked(false);

        if(mOnAnsweredListener != null) mOnAnsweredListener.onAnswered(this, false);
    }

    private void checkFinishing()
    {
        // Checking the left group alone is enough because each right answer disables one button on
        // each side.
        for(int i=0; i < mMatchingGroup1.getChildCount(); i++){
            if(mMatchingGroup1.getChildAt(i).isEnabled())
                return;
        }

        if(mOnGameEndedListener != null) mOnGameEndedListener.onEnded(this);
    }

    //endregion
}
