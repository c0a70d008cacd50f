/*
 * Lists favourites with the platform's multiple-choice row layout, so rows show check marks when
 * the list allows multiple choice; each row's text comes from Favorite.toString.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

class FavoritesAdapter extends ArrayAdapter<Favorite> {
    public FavoritesAdapter(Context context, ArrayList<Favorite> favItems) {
        super(context, android.R.layout.simple_list_item_multiple_choice , favItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are recoloured on every call: the font colour over a faint tint of the
        // same colour at alpha 25.
        View view = super.getView(position, convertView, parent);

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(Settings.getFontColor());
            textView.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        }
        return view;
    }
}
