/*
 * Callback invoked with the clicked view and the suggestion it shows.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;

public interface OnSuggestionClickedListener {
	void onClick(View view, Suggestion word);
}
