/*
 * A ListView that owns the verb list and forwards filtering calls to its `IrregularAdapter`.
 * Setting the verbs creates the adapter.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class IrregularListView extends ListView {
    private final Context mContext;
    private ArrayList<IrregularVerb> mIrregularVerbs;

    public ArrayList<IrregularVerb> getIrregularVerbs() {
        return mIrregularVerbs;
    }

    public void setIrregularVerbs(ArrayList<IrregularVerb> irregularVerbs) {
        mIrregularVerbs = irregularVerbs;

        // Each call replaces the adapter with a new one built on the given list.
        onVerbsChanged();
    }

    public IrregularListView(Context context) {
        super(context);

        mContext = context;
    }

    private void onVerbsChanged()
    {
        // A null list leaves any earlier adapter in place.
        if (mIrregularVerbs == null) {
            return;
        }

        setAdapter(new IrregularAdapter(mContext, mIrregularVerbs));
    }

    public void filterList(String filterText)
    {
        // Before verbs are set there is no adapter, so filtering and unfiltering do nothing.
        if (getAdapter() == null) {
            return;
        }
        ((IrregularAdapter) getAdapter()).filterItems(filterText);
    }

    public void unFilterList()
    {
        if (getAdapter() == null) {
            return;
        }
        ((IrregularAdapter) getAdapter()).unFilterItems();
    }
}
