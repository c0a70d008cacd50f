/*
 * Shows the irregular-verb list and narrows it by a typed prefix. The adapter keeps two lists:
 * `items`, which is the live list the ArrayAdapter displays and mutates, and `mIrregularVerbs`, a
 * copy of the full set taken at construction. `filterItems` runs the inner filter synchronously
 * and refills `items` with the matches, and `unFilterItems` refills it from the full copy. The
 * filter remembers the last text it used, so that a longer text can be matched against the current
 * matches only.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class IrregularAdapter extends ArrayAdapter<IrregularVerb> {

    /**
     * One filter instance is shared by `filterItems` and whatever caller obtains it through
     * `getFilter`.
     */
    private final IrregularVerbsFilter mFilter = new IrregularVerbsFilter();
    private final Context mContext;
    private final ArrayList<IrregularVerb> mIrregularVerbs;
    /**
     * Same list object handed to the superclass, so `clear()` and `addAll()` on the adapter change
     * it; it always holds exactly what is displayed.
     */
    private final ArrayList<IrregularVerb> items;
    /**
     * Written by `performFiltering` and read back by `publishResults` instead of `results.values`.
     */
    private ArrayList<IrregularVerb> mLastFilteredList;
    private String mLastFilterText;

    public IrregularAdapter(Context context, ArrayList<IrregularVerb> irregularVerbs) {
        // `getView` below builds its own views and never uses this layout id.
        super(context, android.R.layout.list_content, irregularVerbs);
        items = irregularVerbs;
        // A shallow copy, so the full set survives `clear()` on the live list and can be restored
        // by `unFilterItems`.
        mIrregularVerbs = (ArrayList<IrregularVerb>) irregularVerbs.clone();
        mContext = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a new view for the verb at that position; `convertView` is not reused.
        return new IrregularVerbView(mContext, items.get(position));
    }

    public void filterItems(CharSequence filterString) {
        // Null or one-character text returns early and leaves the list exactly as it was, filtered
        // or not.
        if (filterString == null || filterString.length() < 2) {
            return;
        }

        // Filter synchronously instead of through Filter.filter()
        // Results are published on the calling thread right away, so the list has changed before
        // this method returns.
        mFilter.publishResults(filterString, mFilter.performFiltering(filterString));


    }

    public void unFilterItems() {
        // Drops the current matches and reloads every verb from the full copy.
        this.clear();
        this.addAll(mIrregularVerbs);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class IrregularVerbsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filterConstraint) {
            // The list is kept in a field so `publishResults` can add it without casting
            // `results.values`.
            mLastFilteredList = getFilteredItems(filterConstraint.toString());
            FilterResults filterResults = new FilterResults();
            filterResults.values = mLastFilteredList;
            filterResults.count = mLastFilteredList.size();
            return filterResults;
        }

        private ArrayList<IrregularVerb> getFilteredItems(String filterString) {
            ArrayList<IrregularVerb> filteredItems = new ArrayList<>();
            int i;
            IrregularVerb verb;
            // When the text only grows, narrow down the currently shown items
            if (mLastFilterText != null && !mLastFilterText.isEmpty() && filterString.startsWith(mLastFilterText)) {
                for (i = 0; i < items.size(); i++) {
                    verb = items.get(i);
                    // A verb matches when any of its six fields starts with the text; the
                    // comparison is case-sensitive.
                    if (verb.getBaseForm().startsWith(filterString) ||
                            verb.getMeaning().startsWith(filterString) ||
                            verb.getPastParticiple().startsWith(filterString) ||
                            verb.getPastSimple().startsWith(filterString) ||
                            verb.getPresentParticiple().startsWith(filterString) ||
                            verb.getThirdPersonSingular().startsWith(filterString)) {
                        filteredItems.add(verb);
                    }
                }
            } else {
                for (i = 0; i < mIrregularVerbs.size(); i++) {
                    verb = mIrregularVerbs.get(i);
                    if (verb.getBaseForm().startsWith(filterString) ||
                            verb.getMeaning().startsWith(filterString) ||
                            verb.getPastParticiple().startsWith(filterString) ||
                            verb.getPastSimple().startsWith(filterString) ||
                            verb.getPresentParticiple().startsWith(filterString) ||
                            verb.getThirdPersonSingular().startsWith(filterString)) {
                        filteredItems.add(verb);
                    }
                }
            }

            // Stored for the prefix test on the next call, whatever branch was taken.
            mLastFilterText = filterString;
            return filteredItems;
        }

        @Override
        protected void publishResults(CharSequence sequence, FilterResults results) {
            clear();
            // With no matches the list stays empty and observers are told the data set is invalid.
            if (results.count > 0) {
                addAll(mLastFilteredList);
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
