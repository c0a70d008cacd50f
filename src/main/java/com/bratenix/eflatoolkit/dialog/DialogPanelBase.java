package com.bratenix.eflatoolkit.dialog;

import android.view.View;

/**
 * A panel shown over a page's content, opened with show and closed with hide.
 */
public interface DialogPanelBase {
    boolean isOpened();

    boolean isCancelable();

    void setCancelable(boolean cancelable);

    void setOnDialogStatuChangedListener(OnDialogStatuChangedListener listener);

    void show(View parent);

    void hide();
}
