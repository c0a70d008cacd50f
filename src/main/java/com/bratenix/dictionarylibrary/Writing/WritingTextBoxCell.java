/*
 * Holds one character slot: a RelativeLayout with a TextView on top and an underline LineView
 * placed below it. The cell keeps its own space, constant and selected flags, which WritingTextBox
 * reads to decide where typing and deleting may go; the box also adds its caret view to the
 * selected cell.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

class WritingTextBoxCell extends RelativeLayout {
    /************************************************************************
     * Fields
     ***********************************************************************/
    // types
    private boolean mIsSpace = false;
    private boolean mIsSelected = false;
    private boolean mIsConstant = false;

    // attrs
    private char mLetter;

    // references
    private final TextView mTxtView;
    private final LineView mLine;

    // external references
    private OnIsSelectedChangedListener mOnIsSelectedChangedListener;

    /************************************************************************
     * Constructor and Initializers
     ***********************************************************************/
    public WritingTextBoxCell(Context context) {
        super(context);

        // Create letter text view
        RelativeLayout.LayoutParams letterParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        letterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        letterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        letterParams.setMargins(2, 0, 2,0);
        mTxtView = new TextView(context);
        // A generated id lets the underline use the BELOW rule against the text view.
        mTxtView.setId(View.generateViewId());
        mTxtView.setLayoutParams(letterParams);
        mTxtView.setTextSize(Settings.getFontSize());
        mTxtView.setTextColor(Settings.getFontColor());

        // Create line view
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParams.addRule(RelativeLayout.BELOW, mTxtView.getId());
        lineParams.height = 3;
        // The underline box is 3 px tall and font size + 2 wide after PixelHelper, while the
        // stroke inside runs from x 0 to one font size.
        lineParams.width = PixelHelper.getPixels(context,(int)(Settings.getFontSize() + 2));
        mLine = new LineView(context);
        mLine.setCoordinate(new Coordinate(0, 0, PixelHelper.getPixels(context,(int)Settings.getFontSize()), 0));
        mLine.setLayoutParams(lineParams);

        // add views
        addView(mTxtView);
        addView(mLine);
    }

    /************************************************************************
     * Public Fields Getters and Setters
     ***********************************************************************/
    public void setOnIsSelectedChangedListener(OnIsSelectedChangedListener listener) {
        mOnIsSelectedChangedListener = listener;
    }

    /**
     * Any char is shown as is; an unwritten cell keeps the field's default '\0', which getLetter
     * returns and WritingTextBox treats as empty.
     */
    public void setLetter(char letter) {
        mLetter = letter;
        mTxtView.setText(String.valueOf(letter));
    }

    public char getLetter() {
        return mLetter;
    }

    public boolean isSpace() {
        return mIsSpace;
    }

    /**
     * A no-op when the flag is unchanged, so a new cell set to non-space keeps its '\0'. Switching
     * resets the letter to ' ' or '\0' and hides the underline with INVISIBLE, which still keeps
     * its width.
     */
    public void setIsSpace(boolean isSpace) {
        if (mIsSpace == isSpace)
            return;

        mIsSpace = isSpace;
        setLetter((isSpace) ? ' ' : '\0');
        mLine.setVisibility((isSpace) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns this cell's own flag; setIsSelected does not change View's built-in selected state.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * The listener fires only on an actual change.
     */
    public void setIsSelected(boolean selected) {
        if (mIsSelected == selected)
            return;

        mIsSelected = selected;
        onIsSelectedChanged();
    }

    public boolean isConstant() {
        return mIsConstant;
    }

    /**
     * Dims text and underline to 70% and drops the selected flag, leaving the letter as set;
     * clearing the flag restores full opacity but does not reselect.
     */
    public void setIsConstant(boolean value) {
        mIsConstant = value;

        if (mIsConstant) {
            mTxtView.setAlpha(0.7f);
            mLine.setAlpha(0.7f);

            if (mIsSelected)
                setIsSelected(false);
        } else {
            mTxtView.setAlpha(1.0f);
            mLine.setAlpha(1.0f);
        }
    }

    /**
     * Used for right or wrong feedback; nothing in this class sets the color back to the font
     * color.
     */
    public void setColor(int color) {
        mTxtView.setTextColor(color);
        mLine.setColor(color);
    }

    /************************************************************************
     * Events
     ***********************************************************************/
    private void onIsSelectedChanged() {
        if (mOnIsSelectedChangedListener != null)
            mOnIsSelectedChangedListener.changed(this, mIsSelected);
    }

    /************************************************************************
     * Listeners
     ***********************************************************************/
    public interface OnIsSelectedChangedListener {
        void changed(WritingTextBoxCell cell, boolean isSelected);
    }
}
