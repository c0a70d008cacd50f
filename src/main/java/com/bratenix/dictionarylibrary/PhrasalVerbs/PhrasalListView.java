/*
 * A list view that builds a PhrasalAdapter whenever it is given a list of phrasal verbs, and
 * passes filter and unfilter requests on to that adapter.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class PhrasalListView extends ListView {
    private final Context mContext;
    private ArrayList<PhrasalVerb> mPhrasalVerbs;

    public ArrayList<PhrasalVerb> getPhrasalVerbs() {
        return mPhrasalVerbs;
    }

    public void setPhrasalVerbs(ArrayList<PhrasalVerb> phrasalVerbs) {
        mPhrasalVerbs = phrasalVerbs;
        // Each call replaces the adapter, which drops any filter applied to the previous one.
        onPhrasalVerbsChanged();
    }


    public PhrasalListView(Context context) {
        super(context);
        mContext=context;
    }

    private void onPhrasalVerbsChanged(){
        // Null leaves the current adapter, if any, in place. The caller relies on getPhrasalVerbs
        // returning null to retry loading.
        if (mPhrasalVerbs==null)
            return;

        PhrasalAdapter phrasalAdapter = new PhrasalAdapter(mContext, mPhrasalVerbs);
        setAdapter(phrasalAdapter);
    }

    public void filterList(String constraint){
        // Before any list is set there is no adapter, so the call is ignored.
        if (getAdapter()==null)
            return;

        ((PhrasalAdapter)getAdapter()).filterItems(constraint);
    }

    public void unFilterList(){
        if (getAdapter()==null)
            return;

        ((PhrasalAdapter)getAdapter()).unFilterItems();
    }
}
