/*
 * Receives the WordHeader tied to a tapped button.
 */
package com.bratenix.dictionarylibrary.Controls;

import com.bratenix.dictionarylibrary.Dictionary.WordHeader;

public interface OnOtherLangButtonClickListener {
    public void onClick(WordHeader wordHeader);
}
