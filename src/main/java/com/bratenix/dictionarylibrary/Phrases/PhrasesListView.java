/*
 * A ListView over one language's phrases that forwards filter and unfilter calls to its
 * PhrasesAdapter. Each setPhrases call replaces the adapter with a new one over the given list,
 * and until the first call both filter methods do nothing.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;

class PhrasesListView extends ListView {

    private final Context mContext;
    private ArrayList<Phrase> mPhrases;
    /**
     * Only stored here; the page panel reads it to pick the visible list and the dialog languages.
     */
    private Language mLanguage;

    public ArrayList<Phrase> getPhrases() {
        return mPhrases;
    }

    public void setPhrases(ArrayList<Phrase> items) {
        mPhrases = items;

        onPhrasesChanged();
    }

    public void setLanguage(Language language) {
        mLanguage = language;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public PhrasesListView(Context context) {
        super(context);
        mContext = context;
    }

    private void onPhrasesChanged() {
        // A null list keeps any adapter already set.
        if (mPhrases == null) {
            return;
        }

        PhrasesAdapter adapter = new PhrasesAdapter(mContext, mPhrases);
        setAdapter(adapter);
    }

    public void filterList(String searchFor) {
        if (getAdapter() == null) {
            return;
        }

        ((PhrasesAdapter) getAdapter()).filterItems(searchFor);
    }

    public void unFilterList() {
        if (getAdapter() == null) {
            return;
        }

        ((PhrasesAdapter) getAdapter()).unFilterItems();
    }
}
