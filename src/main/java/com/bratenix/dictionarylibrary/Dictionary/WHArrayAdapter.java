package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter of WordHeader rows whose filter keeps only headers whose stored search term starts
 * with the normalized typed text. The list passed in is the adapter's live list; publishResults
 * clears and refills it. itemsAll keeps a copy of the full set to filter from. WHFilter keeps the
 * last normalized term and its result, so typing further narrows the previous result instead of
 * rescanning everything.
 */
public class WHArrayAdapter extends ArrayAdapter<WordHeader> {
    private ArrayList<WordHeader> items;
    private ArrayList<WordHeader> itemsAll;
    private ArrayList<WordHeader> lastFilteredItems;
    private String lastSearchTerm;

    private Filter filter = new WHFilter();
    private String _lastText;

    public WHArrayAdapter(Context context, int tvResId, ArrayList<WordHeader> items) {
        super(context, tvResId, items);
        this.items = items;
        // A shallow copy taken before any filtering, so later filtering can start again from every
        // header after the live list has been cleared.
        this.itemsAll = (ArrayList<WordHeader>) this.items.clone();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Text rows get their color from Settings.getBackColor on every bind, so recycled views
        // also follow the current setting.
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Settings.getBackColor());
        }
        return v;
    }

    private class WHFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A null constraint yields null results, which publishResults treats as empty.
            if (charSequence == null) {
                return null;
            }

            lastFilteredItems = GetFilteredSimilars(charSequence.toString());

            FilterResults filterResults = new Filter.FilterResults();
            filterResults.values = lastFilteredItems;
            filterResults.count = lastFilteredItems.size();
            return filterResults;
        }

        public ArrayList<WordHeader> GetFilteredSimilars(String currentText) {
            // Text shorter than two characters returns the whole itemsAll and leaves
            // lastSearchTerm and _lastText unchanged.
            if (currentText == null || currentText.isEmpty() || currentText.length() < 2) {
                return itemsAll;
            }

            String searchTerm = SearchTermHelper.SearchTerm(currentText);

            // For example, going from "ca" to "cat" filters only the "ca" matches. Going from
            // "cat" to "cb" falls through to a full scan of itemsAll.
            if (_lastText != null && !_lastText.isEmpty() && searchTerm.startsWith(lastSearchTerm)) {// previous term is a prefix of the current one
                if (lastFilteredItems != null) {
                    lastFilteredItems = getFilteredList(lastFilteredItems, searchTerm);
                }
            } else {
                if (searchTerm.equals(lastSearchTerm)) {// same search term as before
                    lastFilteredItems = items;
                } else {
                    lastFilteredItems = getFilteredList(itemsAll, searchTerm);
                }
            }

            lastSearchTerm = searchTerm;
            _lastText = currentText;
            return lastFilteredItems;
        }

        /**
         * A linear scan that keeps the input order; it matches only if the stored search terms are
         * already normalized the same way as SearchTerm output.
         */
        private ArrayList<WordHeader> getFilteredList(List<WordHeader> itemList, String constraint) {
            ArrayList<WordHeader> filterList = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getSearchTerm().startsWith(constraint)) {
                    filterList.add(itemList.get(i));
                }
            }
            return filterList;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The live list is emptied before the new matches are added; with no matches it stays
            // empty and observers are told the data is invalidated.
            clear();
            if (results != null && results.count > 0) {
                addAll((ArrayList<WordHeader>) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
