/*
 * Callback invoked with the search box, its query text and the chosen search type.
 */
package com.bratenix.dictionarylibrary.Controls;

import com.bratenix.dictionarylibrary.Common.SearchBox;

public interface OnSearchListener {
	void onSearch(SearchBox searchBox, String q, SearchBox.SearchType searchType);
}
