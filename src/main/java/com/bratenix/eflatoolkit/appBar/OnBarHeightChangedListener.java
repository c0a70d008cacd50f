/*
 * Callback that reports the bar's new height as an integer.
 */
package com.bratenix.eflatoolkit.appBar;

public interface OnBarHeightChangedListener {
    void onChanged(int height);
}
