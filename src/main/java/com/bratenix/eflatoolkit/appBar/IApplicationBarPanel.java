/*
 * Contract for an app-bar panel that holds tagged items, opens and closes, and recolors its
 * contents.
 */
package com.bratenix.eflatoolkit.appBar;

interface IApplicationBarPanel {
    void setForeground(int color);

    void setBackground(int color);

    void show();

    void setIsOpened(boolean value);

    boolean isOpened();

    IApplicationBarItem getItem(String tag);

    void removeAllViews();

    int getChildCount();

    void removeViewAt(int index);

    void removeView(IApplicationBarItem item);

    void hide();
}
