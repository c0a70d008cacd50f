/*
 * Callback that reports a change of app-bar mode as an integer.
 */
package com.bratenix.eflatoolkit.appBar;

public interface OnAppBarModeChangedListener {
    void onChanged(int mode);
}
