/*
 * ListView of favourites that builds a new adapter whenever a new list is set, and reports which
 * favourites are checked in multiple-choice mode. The language is only stored here and read back.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;

class FavoriteListView extends ListView {
    private ArrayList<Favorite> mFavorites;
    public ArrayList<Favorite> getFavorites() {
        return mFavorites;
    }
    public void setFavorites(ArrayList<Favorite> favorites) {
        this.mFavorites = favorites;
        onFavoritesChanged();
    }

    private Language mLanguage;
    public void setLanguage(Language value) {
        mLanguage = value;
    }
    public Language getLanguage(){
        return mLanguage;
    }

    private final Context mContext;

    public FavoriteListView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * A null list leaves the current adapter and rows in place.
     */
    private void onFavoritesChanged() {
        if (mFavorites == null)
            return;

        setAdapter(new FavoritesAdapter(mContext, mFavorites));
    }

    //region Selection
    public ArrayList<Favorite> getSelectedItems() {
        // Returns null rather than an empty list when nothing is checked. Keys of the sparse array
        // are adapter positions, and entries whose value is false are unchecked rows, so they are
        // skipped.
        SparseBooleanArray checkedItems = getCheckedItemPositions();
        if (checkedItems == null || checkedItems.size() == 0)
            return null;

        ArrayList<Favorite> items = new ArrayList<>();
        FavoritesAdapter adapter = (FavoritesAdapter)getAdapter();
        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i))
                items.add(adapter.getItem(checkedItems.keyAt(i)));
        }

        return items;
    }
    //endregion
}
