/*
 * Holds one column of toggle buttons for the matching game, one per training item, and tracks at
 * most one checked button. Group index 1 labels buttons with word1 and stores word2 as the couple,
 * and any other index does the reverse; this lets the parent view compare a couple with the other
 * side's text. Checking a button unchecks the previous one and reports the new selection to the
 * listener, while unchecking the current button clears the selection.
 */
package com.bratenix.dictionarylibrary.MatchingGame;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;
import java.util.Random;

class MatchingGroup extends LinearLayout
{
    private final Context mContext;
    private int        mGroupIndex = 0;

    private ArrayList<TrainingItem> mItemsSource;
    private DualGameButton mCheckedButton;

    private OnCheckedChangedListener mOnCheckedChangedListener;

    public MatchingGroup(Context context, int groupIndex)
    {
        super(context);

        mContext = context;

        setOrientation(VERTICAL);

        mGroupIndex = groupIndex;
    }

    //region Public:
    public interface OnCheckedChangedListener { void onCheckedChanged(MatchingGroup group, DualGameButton matchingButton); }
    public void setOnCheckedChangedListener(OnCheckedChangedListener listener){mOnCheckedChangedListener = listener;}

    public ArrayList<TrainingItem> getItemsSource()   {return mItemsSource; }
    public void setItemsSource(ArrayList<TrainingItem> itemsSource)
    {
        mItemsSource = itemsSource;
        onItemsSourceChanged();
    }

    public DualGameButton getCheckedButton(){return mCheckedButton;}

    /**
     * An earlier selection is unchecked only while it is still enabled, so buttons already
     * disabled as matched are left as they are.
     */
    private void setCheckedButton(DualGameButton checkedButton)
    {
        if(mCheckedButton != null && mCheckedButton.isEnabled())
            mCheckedButton.setChecked(false);

        mCheckedButton = checkedButton;
    }
    //endregion

    // Rebuilds the buttons in random order from the items source; a button checked before goes
    // with the old ones.
    public void onItemsSourceChanged()
    {
        removeAllViews();
        mCheckedButton = null;

        if (mItemsSource == null)
            return;

        // The weight sum equals the item count and each button takes weight 1, so the buttons
        // share the column height evenly.
        setWeightSum(mItemsSource.size());

        Random random = new Random();

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(3, 1, 3, 1);

        for(TrainingItem item : mItemsSource)
        {
            DualGameButton button = new DualGameButton(mContext);

            button.setFontSize(Settings.getFontSize() - 2);
            button.setLayoutParams(layoutParams);

            if(mGroupIndex == 1) {
                button.setText(item.getWord1());
                button.setCouple(item.getWord2());
            } else{
                button.setText(item.getWord2());
                button.setCouple(item.getWord1());
            }

            button.setOnCheckedChangedListener(matchingCheckedListener);

            // Inserting at a random index from 0 to the current child count shuffles the order;
            // for example, the third button can land at position 0, 1 or 2.
            addView(button, random.nextInt(getChildCount() + 1));
        }
    }

    //region Private:
    private DualGameButton.OnCheckedListener matchingCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton sender, boolean isChecked) {
            // Only a check is reported upward. An uncheck just clears the selection if it came
            // from the current button, so unchecking an older button does not wipe a newer
            // selection.
            if(isChecked)
            {
                setCheckedButton(sender);

                if(mOnCheckedChangedListener != null)
                    mOnCheckedChangedListener.onCheckedChanged(MatchingGroup.this, mCheckedButton);
            }

            else if (mCheckedButton == sender)
                mCheckedButton = null;
        }
    };
    //endregion
}
