/*
 * Holds the phrasal verbs shown in a list and narrows them to those whose word or meaning starts
 * with a search text. The list passed to the constructor is also the ArrayAdapter's own storage,
 * kept as `items`, so clear() and addAll() change what `items` holds. A shallow clone,
 * mPhrasalVerbs, keeps the full set for restoring and for fresh searches. filterItems calls
 * performFiltering and then publishResults directly on the caller's thread, so the list changes at
 * once instead of through Filter.filter().
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class PhrasalAdapter extends ArrayAdapter<PhrasalVerb> {
    private final Context mContext;
    /**
     * Full snapshot taken at construction. clear() and addAll() never touch it, so unFilterItems
     * and non-narrowing searches always start from every verb.
     */
    private final ArrayList<PhrasalVerb> mPhrasalVerbs;
    /**
     * Same object as the adapter's backing list, so it holds exactly the rows currently shown.
     */
    private final ArrayList<PhrasalVerb> items;
    private final PhrasalFilter mFilter=new PhrasalFilter();
    /**
     * Last constraint searched. getFilteredItems uses it to decide whether it can narrow the shown
     * rows instead of rescanning the full set.
     */
    private String mLastFilterText;
    private ArrayList<PhrasalVerb>mLastFilteredList;

    public PhrasalAdapter(Context context, ArrayList<PhrasalVerb> phrasalVerbs) {
        super(context, android.R.layout.simple_list_item_1, phrasalVerbs);
        mContext=context;
        items = phrasalVerbs;
        // ArrayList.clone copies only the list, so both lists share the same PhrasalVerb objects.
        mPhrasalVerbs= (ArrayList<PhrasalVerb>)phrasalVerbs.clone();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built for every row and convertView is ignored. The row text comes from
        // `items`, the list currently shown.
        PhrasalItemView phrasalItemView = new PhrasalItemView(mContext);
        phrasalItemView.setPhrasalVerb(items.get(position));
        return phrasalItemView;
    }

    public void filterItems(CharSequence constraint) {
        // Texts shorter than two characters leave the list unchanged. For example, "g" does
        // nothing, while "ge" filters.
        if (constraint==null || constraint.length()<2)
            return;
        mFilter.publishResults(constraint, mFilter.performFiltering(constraint));
    }

    public void unFilterItems(){
        clear();
        addAll(mPhrasalVerbs);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class PhrasalFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The result is kept in a field because publishResults adds mLastFilteredList rather
            // than reading results.values.
            mLastFilteredList = getFilteredItems(constraint.toString());
            FilterResults results = new FilterResults();
            results.values = mLastFilteredList;
            results.count = mLastFilteredList.size();
            return results;
        }

        /**
         * Matching is a case-sensitive prefix test on either the word or the meaning.
         */
        private ArrayList<PhrasalVerb> getFilteredItems(String constraint) {
            ArrayList<PhrasalVerb> filteredList = new ArrayList<>();
            // A longer text of the previous search only needs to narrow the shown items
            if (mLastFilterText == null || mLastFilterText.isEmpty() || !constraint.startsWith(mLastFilterText)) {
                // Example: after "ge", a search for "get" starts with the old text, so only the
                // shown rows are scanned. A later "ga" does not start with "get", so every verb in
                // mPhrasalVerbs is scanned.
                for (int i = 0; i < mPhrasalVerbs.size(); i++)
                    if (mPhrasalVerbs.get(i).getWord().startsWith(constraint) || mPhrasalVerbs.get(i).getMeaning().startsWith(constraint))
                        filteredList.add(mPhrasalVerbs.get(i));
            }else
            for (int i=0;i<items.size();i++)
                if (items.get(i).getWord().startsWith(constraint) || items.get(i).getMeaning().startsWith(constraint))
                    filteredList.add(items.get(i));

            // Stored after every search, including one with no matches, so the next call compares
            // against this text.
            mLastFilterText=constraint;
            return filteredList;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            if (results.count > 0) {
                // addAll here refills `items`, the list that getFilteredItems narrows on the next
                // search.
                addAll(mLastFilteredList);
            }else {
                // With no matches the list stays empty, and observers are told the data is invalid
                // rather than merely changed.
                notifyDataSetInvalidated();
            }
        }
    }
}
