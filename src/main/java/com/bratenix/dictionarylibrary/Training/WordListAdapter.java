/*
 * Supplies TrainingItemView rows for a list of TrainingItem and filters them by word prefix. The
 * given list is the one ArrayAdapter shows, while a copy taken at construction keeps every item so
 * searches can start over and unFilterItems can restore the rows. Filtering runs synchronously
 * through the inner filter, which narrows the current rows when the new text extends the previous
 * one.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class WordListAdapter extends ArrayAdapter<TrainingItem> {

    private final ArrayList<TrainingItem> items;
    private final ArrayList<TrainingItem> mAllItems;
    private final Context mContext;
    private final WordListFilter mFilter = new WordListFilter();
    private String mLastFilterText;
    private ArrayList<TrainingItem> mLastFilteredList;

    public WordListAdapter(Context context, final ArrayList<TrainingItem> trainingItems) {
        super(context, android.R.layout.list_content, trainingItems);
        items = trainingItems;
        // Shallow copy holding the same TrainingItem objects, so memorized toggles show after a
        // restore, while later clear or addAll calls on the shown list leave it untouched.
        mAllItems = (ArrayList<TrainingItem>) items.clone();
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on each call; convertView is not reused.
        TrainingItemView itemView = new TrainingItemView(mContext);
        itemView.setTrainingItem(items.get(position));
        return itemView;
    }

    public void filterItems(CharSequence text) {
        // Texts under two characters are ignored and the current rows are kept.
        if (text == null || text.length() < 2) return;

        // Runs both filter steps directly on the calling thread instead of going through
        // Filter.filter.
        mFilter.publishResults(text, mFilter.performFiltering(text));

    }

    public void unFilterItems() {
        clear();
        addAll(mAllItems);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class WordListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence text) {
            if (text == null) return null;
            mLastFilteredList = getFilteredItems(text.toString());
            FilterResults results = new FilterResults();
            results.values = mLastFilteredList;
            results.count = mLastFilteredList.size();
            return results;
        }

        private ArrayList<TrainingItem> getFilteredItems(String text) {
            ArrayList<TrainingItem> filteredList = new ArrayList<TrainingItem>();
            // When the new text extends the previous one, narrow down the current list instead of all items
            if (mLastFilterText == null || mLastFilterText.isEmpty() || !text.startsWith(mLastFilterText)) {
                for (int i = 0; i < mAllItems.size(); i++) {
                    TrainingItem tItem = mAllItems.get(i);
                    if (tItem.getWord1().startsWith(text) || tItem.getWord2().startsWith(text))
                        filteredList.add(tItem);
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    TrainingItem tItem = items.get(i);
                    if (tItem.getWord1().startsWith(text) || tItem.getWord2().startsWith(text))
                        filteredList.add(tItem);
                }
            }
            mLastFilterText = text;
            return filteredList;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing empties the shown list, which is then refilled from the stored result or
            // stays empty when nothing matched.
            WordListAdapter.this.clear();
            if (results != null && results.count > 0)
                WordListAdapter.this.addAll(mLastFilteredList);
            else
                notifyDataSetInvalidated();
        }
    }
}
