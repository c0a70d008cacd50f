/*
 * Lets callers set the icon, caption, tag, click handler and colors of a menu button without
 * knowing its concrete view type.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

public interface IMenuButton {
    void setIcon(int drawableId);
    void setText(String value);
    void updateColor();

    void setOnClickListener(View.OnClickListener onClickListener);

    void setTag(Object o);
}
