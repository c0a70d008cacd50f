/*
 * Reports a press: the row view, the FlatButton tapped and its state.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

import com.bratenix.eflatoolkit.buttons.FlatButton;

public interface OnButtonClickListener {
    public void onClick(View view, FlatButton button, ButtonStates state);
}
