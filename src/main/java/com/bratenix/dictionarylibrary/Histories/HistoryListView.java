/*
 * A vertically scrolling list of HistoryView rows, one per Translate. setItemsSource replaces
 * every row. getHistoryCount and getHistoryViewAt read the rows back from the child views so
 * callers can walk them, for example to find checked rows.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Translator.Translate;

import java.util.ArrayList;

public class HistoryListView extends RelativeLayout {

    private final Context mContext;
    private final LinearLayout mLinearLayout;

    public HistoryListView(Context context) {
        super(context);

        mContext = context;

        // The list fills the width and grows in height inside the scroll view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(params);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // LayoutParams here is RelativeLayout's nested class, so the scroll view fills this
        // layout.
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);
        scrollView.addView(mLinearLayout);

        this.addView(scrollView);

    }

    /**
     * Removes all existing rows first, so any open or checked state is lost. One params object
     * with 3-pixel top and bottom margins is shared by every new row.
     */
    public void setItemsSource(ArrayList<Translate> itemsSource){
        mLinearLayout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 3, 0,3);

        for (int i = 0; i < itemsSource.size(); i++) {
            HistoryView itemView = new HistoryView(mContext, itemsSource.get(i));
            itemView.setLayoutParams(params);
            mLinearLayout.addView(itemView);
        }
    }

    public int getHistoryCount(){
        return mLinearLayout.getChildCount();
    }

    /**
     * An index outside the rows returns null instead of throwing. With 3 rows, index 3 or -1 gives
     * null. The cast holds because setItemsSource adds only HistoryView children.
     */
    public HistoryView getHistoryViewAt(int index){
        if (index < 0 || index > mLinearLayout.getChildCount() -1){
            return null;
        }else {
            return (HistoryView) mLinearLayout.getChildAt(index);
        }
    }
}
