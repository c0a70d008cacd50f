/*
 * Contract for an app-bar item: text, symbol, tag and enabled state, plus separate normal,
 * disabled and pressed color pairs that panels set on their items.
 */
package com.bratenix.eflatoolkit.appBar;

import com.bratenix.eflatoolkit.buttons.Symbols;

public interface IApplicationBarItem {
    void setText(String text);

    void setBackground(int color);

    void setForeground(int color);

    void setDisabledForeground(int color);

    void setDisabledBackground(int color);

    void setPressedBackground(int color);

    void setPressedForeground(final int color);

    Object getTag();

    void setEnabled(boolean enabled);

    Symbols getSymbol();

    void setSymbol(Symbols symbol);

    String getText();
}
