/*
 * Shows a count against a total as "count/total" text on an InfoView with the question symbol.
 * Each setter stores its own value and then rewrites the whole text from both fields, so
 * setCount(3) after setTotal(10) shows "3/10".
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.InfoView;

public class CountView extends InfoView {

    /**
     * Count
     * */
    private int mCount;
    public int getCount() {
        return mCount;
    }

    public void setCount(int value) {
        this.mCount = value;
        setText(String.valueOf(mCount) + "/" + String.valueOf(mTotal));
    }

    /**
     * Total
     * */
    private int mTotal;
    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int value) {
        this.mTotal = value;
        setText(String.valueOf(mCount) + "/" + String.valueOf(mTotal));
    }

    /**
     * Set CountView parameters
     * */
    public void setCounts(int count, int total) {
        // Sets both fields before a single text update, so this call never displays a mixed pair
        // such as the new count with the old total.
        mCount = count;
        mTotal = total;
        setText(String.valueOf(mCount) + "/" + String.valueOf(mTotal));
    }

    public CountView(Context context) {
        super(context);
        setSymbol(Symbols.Question);
    }

}
