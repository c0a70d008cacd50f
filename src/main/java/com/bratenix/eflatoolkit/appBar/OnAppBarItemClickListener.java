/*
 * Callback for an item click that passes both the item and its tag string.
 */
package com.bratenix.eflatoolkit.appBar;

public interface OnAppBarItemClickListener {
    void onClick(IApplicationBarItem sender, String tag);
}
