package com.bratenix.eflatoolkit.dialog;

/**
 * Told each time a dialog panel opens or closes.
 */
public interface OnDialogStatuChangedListener {
    void changed(DialogPanelBase source, boolean isOpened);
}
