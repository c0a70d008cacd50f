/*
 * Identifies which ButtonsPanel action was pressed; each button carries one of these values as its
 * view tag.
 */
package com.bratenix.dictionarylibrary.Controls;

public enum ButtonStates {
    Spech,
    Copy,
    Share,
    Translate,
    SendSms,
    Detail
}
