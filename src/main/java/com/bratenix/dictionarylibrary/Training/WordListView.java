/*
 * A ListView that remembers which category its items were loaded for and passes search calls to
 * its WordListAdapter.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class WordListView extends ListView {

    private final Context mContext;
    private int mCategory = -1;

    public WordListView(Context context) {
        super(context);
        mContext = context;
    }

    public void setTrainingItems(ArrayList<TrainingItem> items, int category) {
        // Null items leave the current adapter and category unchanged.
        if(items == null) return;
        WordListAdapter adapter = new WordListAdapter(mContext, items);
        // Each call installs a new adapter, which drops any active filter.
        this.setAdapter(adapter);
        mCategory = category;
    }

    public int getCategory() {
        return mCategory;
    }

    public void filterList(String text) {
        if (this.getAdapter() == null) return;
        ((WordListAdapter) this.getAdapter()).filterItems(text);
    }

    public void unFilterList() {
        if (this.getAdapter() == null) return;
        ((WordListAdapter) this.getAdapter()).unFilterItems();
    }
}
