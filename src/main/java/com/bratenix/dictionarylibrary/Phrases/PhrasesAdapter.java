/*
 * Adapter for a phrase list that filters by substring. items is the live list behind ArrayAdapter
 * and is changed in place by clear and addAll. mPhrases is a clone of the full list taken at
 * construction, used to restore the list or to search from scratch. filterItems runs the filter
 * synchronously on the caller's thread instead of through Filter.filter.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class PhrasesAdapter extends ArrayAdapter<Phrase> {

    private final Context mContext;
    private final PhrasesFilter mFilter = new PhrasesFilter();
    private final ArrayList<Phrase> mPhrases;
    private final ArrayList<Phrase> items;
    private String mLastFilterText;
    private ArrayList<Phrase> mLastFilteredList;

    public PhrasesAdapter(Context c, ArrayList<Phrase> items) {
        super(c, android.R.layout.list_content, items);
        this.items = items;

        // Shallow clone: the Phrase objects are shared, but later clear and addAll calls on items
        // leave this copy whole.
        mPhrases = (ArrayList<Phrase>) items.clone();
        mContext = c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhraseItemView itemView = new PhraseItemView(mContext);
        itemView.setPhrase(items.get(position));
        return itemView;
    }

    public void filterItems(CharSequence constraint) {
        // A constraint of 0 or 1 characters leaves the list as it is.
        if (constraint == null || constraint.length() < 2) {
            return;
        }

        mFilter.publishResults(constraint, mFilter.performFiltering(constraint));
    }

    public void unFilterItems() {
        clear();
        addAll(mPhrases);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class PhrasesFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            mLastFilteredList = getFilteredItems(constraint.toString());

            Filter.FilterResults fr = new Filter.FilterResults();
            fr.values = mLastFilteredList;
            fr.count = mLastFilteredList.size();

            return fr;
        }

        private ArrayList<Phrase> getFilteredItems(String constraint) {
            ArrayList<Phrase> list = new ArrayList<>();
            ArrayList<Phrase> target = mPhrases;
            // Narrows from the current results when the new text extends the last one. After 'go',
            // a search for 'goo' scans only items, since every match for 'goo' also contains 'go'.
            // Any other text rescans mPhrases.
            if (mLastFilterText != null && !mLastFilterText.isEmpty()) {
                if (constraint.startsWith(mLastFilterText)) {
                    target = items;
                }
            }

            for (int k = 0; k < target.size(); k++) {
                Phrase phr = target.get(k);
                // Case-sensitive match against the sentence or the whole meanings line.
                if (phr.getSentence().contains(constraint) || phr.getMeaningsLine().contains(constraint)){
                    list.add(phr);
                }
            }

            mLastFilterText = constraint;
            return list;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            PhrasesAdapter.this.clear();
            if (results.count > 0) {
                addAll(mLastFilteredList);
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
