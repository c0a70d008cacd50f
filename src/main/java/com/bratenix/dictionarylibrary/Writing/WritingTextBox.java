/*
 * Builds a letter-by-letter input row: a RelativeLayout holding a centered horizontal strip of
 * WritingTextBoxCell views and a delete button, with one blinking caret line that moves into
 * whichever cell is selected. setTargetText builds the cells, write and delete fill or clear them
 * while moving the selection, and compare, showRightText and hint check or reveal them against
 * mTargetText. In RTL mode cells are inserted at child index 0, so child order is the reverse of
 * text order and child i stands for text index length - i - 1. Most public operations branch to a
 * mirrored RTL method for that reason. Callers learn of edits through OnTextChangedListener and of
 * passing the last editable cell through OnWritingEndedListener.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.helpers.SplitHelper;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

import java.util.ArrayList;

public class WritingTextBox {
    /************************************************************************
     * Fields
     ***********************************************************************/
    private WritingTextBoxCell mSelectedCell = null;
    /**
     * Read only while cells are built, so it decides whether cells built later get the tap
     * listener; cells already in the row keep what they had.
     */
    private boolean mIsSelectable = true;
    /**
     * Only View.LAYOUT_DIRECTION_RTL switches to the rtl paths; any other value takes the ltr code.
     */
    private int mLayoutDirection = View.LAYOUT_DIRECTION_LTR;

    /**
     * Compared by index against the cells in compare, showRightText and hint, so it needs at least
     * as many characters as there are cells.
     */
    private String mTargetText;

    // References
    private final Context mContext;
    private final RelativeLayout mMainPanel;
    private final LinearLayout mCellsLayout;
    /**
     * A single caret view shared by all cells: it is detached from one cell and added to the next
     * each time the selection changes.
     */
    private final LineView mCarret;
    private final FlatButton mBtnDelete;

    // Events
    private OnTextChangedListener mOnTextChangedListener;
    private OnWritingEndedListener mOnWritingEndedListener;

    /************************************************************************
     * Constructor and Initializers
     ***********************************************************************/
    public WritingTextBox(Context context) {
        mContext = context;

        // Create base RelativeLayout
        mMainPanel = new RelativeLayout(context);

        // Create cells layout
        RelativeLayout.LayoutParams cellsLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mCellsLayout = new LinearLayout(context);
        mCellsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCellsLayout.setLayoutParams(cellsLayoutParams);

        // Create button
        RelativeLayout.LayoutParams btnDeleteLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnDeleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnDeleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBtnDelete = new FlatButton(context);
        mBtnDelete.setSymbol(Symbols.Remove);
        mBtnDelete.setForeground(Settings.getFontColor());
        mBtnDelete.setPressedBackground(Color.argb(0,0,0,0));
        mBtnDelete.setPressedForeground(Settings.getFontColor());
        mBtnDelete.setLayoutParams(btnDeleteLayoutParams);
        mBtnDelete.setSize(PixelHelper.getPixels(context, 44.0f));
        // Tapping the button acts like backspace; delete() runs deleteRTL in RTL mode.
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        mMainPanel.addView(mCellsLayout);
        mMainPanel.addView(mBtnDelete);

        // Create carret view
        RelativeLayout.LayoutParams carretLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        carretLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        carretLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        carretLayoutParams.width = 3;
        carretLayoutParams.height = PixelHelper.getPixels(context, (int)(Settings.getFontSize() + 12));
        carretLayoutParams.setMargins(0, 8, 0,0);
        mCarret = new LineView(mContext);
        mCarret.setColor(Settings.getThemeColor());
        // Draws a vertical stroke one font size long, inside a view one font size plus 12 tall,
        // both passed through PixelHelper.
        mCarret.setCoordinate(new Coordinate(0, 0, 0, PixelHelper.getPixels(context,(int)Settings.getFontSize())));
        mCarret.setLayoutParams(carretLayoutParams);
        mCarret.setStrokeWidth(2);
    }

    /************************************************************************
     * Public Fields Getters and Setters
     ***********************************************************************/
    public void setIsSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    public void setOnWritingEndedListener(OnWritingEndedListener listener) {
        mOnWritingEndedListener = listener;
    }

    public String getTargetText() {
        return mTargetText;
    }

    /**
     * Builds one empty editable cell per character of each word, with a space cell between words,
     * then selects the first letter position. If SplitHelper returns the words "to" and "be",
     * setCells receives {2, 2} and builds five cells: two letters, a space, two letters.
     */
    public void setTargetText(String text) {
        mTargetText = text;

        // Split words
        String[] words = SplitHelper.split(text, ' ');
        int[] wLength = new int[words.length];

        for (int i=0; i<words.length; i++)
            wLength[i] = words[i].length();

        setCells(wLength);
    }

    /**
     * Builds one cell per character of text. With a non-null editableCells, every index not in the
     * list becomes a constant cell that already shows its target letter; a null list leaves every
     * cell editable. Example: "cat" with editableCells [1] gives constant 'c', an empty editable
     * cell and constant 't', and the caret starts on index 1.
     */
    public void setTargetText(String text, ArrayList<Integer> editableCells) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            setTargetTextRTL(text, editableCells);
            return;
        }

        // ltr
        mTargetText = text;
        // Set directly instead of through setSelectedCell so the loop can find the first
        // non-constant cell; the caret still sits in the old cell and is moved off it by the first
        // setSelectedCell call below.
        mSelectedCell = null;
        mCellsLayout.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i=0; i<text.length(); i++) {
            WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
            cell.setLayoutParams(lp);

            if (mIsSelectable)
                cell.setOnTouchListener(cell_Tap);

            cell.setIsSpace((text.charAt(i) == ' '));

            if (editableCells != null) // set constants
                if (!editableCells.contains(i))
                    cell.setIsConstant(true);

            if (cell.isConstant())
                cell.setLetter(text.charAt(i));

            // set first not constant cell
            if (mSelectedCell == null)
                if (!cell.isConstant())
                    setSelectedCell(cell);

            mCellsLayout.addView(cell);
        }
    }

    /**
     * Returns one character per cell in reading order, ' ' for space cells and '\0' for unwritten
     * cells, so the length equals the cell count even when cells are empty.
     */
    public String getText() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            return getTextRTL();
        }

        // ltr
        StringBuilder result = new StringBuilder();

        for (int i=0; i<mCellsLayout.getChildCount(); i++) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (cell != null)
                result.append(cell.getLetter());
        }

        return result.toString();
    }

    private WritingTextBoxCell getSelectedCell() {
        return mSelectedCell;
    }

    /**
     * The one place that moves the selection: it unmarks the old cell, takes the caret out of
     * whatever cell holds it, then marks the new cell and gives it the caret with a fresh blink
     * animation. Passing null leaves no selected cell and no caret; passing the current cell does
     * nothing.
     */
    private void setSelectedCell(WritingTextBoxCell cell) {
        if (mSelectedCell == cell)
            return;

        if (mSelectedCell != null)
            mSelectedCell.setIsSelected(false);

        mSelectedCell = cell;

        // remove cursor
        if (mCarret.getParent() != null) {
            mCarret.clearAnimation();
            // The caret is only ever added to a WritingTextBoxCell, which extends RelativeLayout,
            // so this cast matches its parent.
            RelativeLayout parent = (RelativeLayout) mCarret.getParent();
            parent.removeView(mCarret);
        }

        if (mSelectedCell != null) {
            mSelectedCell.setIsSelected(true);

            // Fades between full and 10% alpha over 600 ms, reversing forever, so the caret blinks
            // until it is moved or removed.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
            animation.setStartTime(0);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            mCarret.setAnimation(animation);

            mSelectedCell.addView(mCarret);
        }
    }

    public void setDeleteButtonVisibility(int visibility) {
        mBtnDelete.setVisibility(visibility);
    }

    /**
     * Only the RTL value moves the delete button to the left edge and mirrors it; other values
     * change just the stored direction. Cell order is fixed when cells are built, so the direction
     * has to be set before setTargetText.
     */
    public void setDirection(int direction) {
        mLayoutDirection = direction;

        if (direction == View.LAYOUT_DIRECTION_RTL) { // rtl
            RelativeLayout.LayoutParams btnDeleteLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnDeleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            btnDeleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mBtnDelete.setLayoutParams(btnDeleteLayoutParams);
            mBtnDelete.setRotationY(180);
        }
    }

    /************************************************************************
     * Public Methods
     ***********************************************************************/
    private void setCells(int[] sizes) {
        // Rebuilds the row from word lengths: each word gets that many empty editable cells, and a
        // space cell follows every word but the last. In RTL each cell goes in at child 0, so the
        // first text letter ends up as the last child; the final call therefore selects the last
        // child in RTL and child 0 in LTR, both the first letter position. An empty array clears
        // the row and leaves the selection field unchanged.
        mCellsLayout.removeAllViews();

        if (sizes.length == 0)
            return;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // create cells
        for (int i=0; i<sizes.length; i++) {
            // create word cells
            for (int s=0; s<sizes[i]; s++) {
                WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
                cell.setLayoutParams(lp);

                if (mIsSelectable)
                    cell.setOnTouchListener(cell_Tap);

                if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
                    mCellsLayout.addView(cell, 0);
                } else { // ltr
                    mCellsLayout.addView(cell);
                }
            }

            // create a space cell
            if (i != sizes.length-1) {
                // Space cells here get no tap listener, so tapping them never selects them.
                WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
                cell.setIsSpace(true);
                cell.setLayoutParams(lp);

                if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
                    mCellsLayout.addView(cell, 0);
                } else { // ltr
                    mCellsLayout.addView(cell);
                }
            }
        }

        setSelectedCell((WritingTextBoxCell) mCellsLayout.getChildAt(mLayoutDirection == View.LAYOUT_DIRECTION_RTL ? mCellsLayout.getChildCount() -1 : 0));
    }

    /**
     * Puts the letter into the selected cell, reports the change, then moves the caret forward to
     * the next cell that is neither space nor constant. When none follows, the selection is
     * cleared and OnWritingEndedListener fires, even if earlier cells are still empty. With no
     * selected cell the call does nothing.
     */
    public void write(char letter) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            writeRTL(letter);
            return;
        }

        if (mSelectedCell == null)
            return;

        mSelectedCell.setLetter(letter);

        // trigger event
        onTextChanged();

        // focus next editable cell
        int selIndex = mCellsLayout.indexOfChild(mSelectedCell);
        for (int i=selIndex+1; i<mCellsLayout.getChildCount(); i++) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                return;
            }
        }

        setSelectedCell(null);
        onWritingEnded();
    }

    /**
     * Fills cells from the first non-space cell onward, one character per cell, skipping only
     * space cells, so constant cells are overwritten in turn and characters past the last cell are
     * dropped. Afterwards the caret goes to the first empty editable cell, or nowhere if all are
     * filled, and no listener is called. Example: two two-letter words and text "xyz" put x and y
     * in the first word, z in the third letter cell, and leave the caret on the fourth.
     */
    public void write(String text) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            writeRTL(text);
            return;
        }

        if (text == null || text.isEmpty())
            return;

        focusFirstCell();

        // write letters
        for (char c : text.toCharArray()) {
            if (mSelectedCell == null)
                break;

            mSelectedCell.setLetter(c);

            // focus next letter cell
            int selIndex = mCellsLayout.indexOfChild(mSelectedCell);

            while (true) {
                // Reaching the last child ends the walk with no selection, which also stops the
                // outer loop.
                if (selIndex >= mCellsLayout.getChildCount() - 1) {
                    setSelectedCell(null);
                    break;
                }

                selIndex++;
                WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(selIndex);
                if (!cell.isSpace()) {
                    setSelectedCell(cell);
                    break;
                }
            }
        }

        focusEmptyCell();
    }

    /**
     * Selects the first non-space cell in reading order whether or not it is constant; with none
     * it clears the selection.
     */
    public void focusFirstCell() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            focusFirstCellRTL();
            return;
        }

        for (int i=0; i<mCellsLayout.getChildCount(); i++) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace()) {
                setSelectedCell(cell);
                return;
            }
        }
        setSelectedCell(null);
    }

    /**
     * Picks the first cell that is editable and still holds '\0'; a fully written row ends with no
     * selection.
     */
    private void focusEmptyCell() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            focusEmptyCellRTL();
            return;
        }

        for (int i = 0; i < mCellsLayout.getChildCount(); i++) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);

            if (!cell.isSpace()
                    && !cell.isConstant()
                    && (cell.getLetter() == '\0')) {
                setSelectedCell(cell);
                return;
            }
        }

        setSelectedCell(null);
    }

    /**
     * Works like backspace: it clears the nearest editable non-space cell before the selected one,
     * moves the caret there and reports the change. Example: letters in cells 0 to 2 with the
     * caret on cell 2 empty cell 1 and select it. With no editable cell before the caret nothing
     * happens.
     */
    public void delete() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            deleteRTL();
            return;
        }

        // ltr
        int idx = mCellsLayout.indexOfChild(mSelectedCell);

        // No selection, as after the last cell was written, counts as a position past the end, so
        // the last editable cell is the one cleared.
        if (idx == -1)
            idx = mCellsLayout.getChildCount();

        for (int i=idx-1; i>=0; i--) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                cell.setLetter('\0'); // empty
                onTextChanged();
                break;
            }
        }
    }

    /**
     * Colors each cell green when its letter equals the target character at the same text position
     * and red otherwise, returning true only if every cell matched. Space cells hold ' ' and match
     * spaces in the target; empty cells hold '\0' and fail.
     */
    public boolean compare() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            return compareRTL();
        }

        // ltr
        boolean result = true;

        for (int i=0; i<mCellsLayout.getChildCount(); i++) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);

            if (cell.getLetter() == mTargetText.charAt(i)) {
                cell.setColor(Color.argb(255, 0, 155, 0));
            } else {
                cell.setColor(Color.argb(255, 172, 25, 61));
                result = false;
            }
        }

        return result;
    }

    /**
     * Overwrites every cell, constant or not, with its target character in green and removes the
     * caret; no listener is called.
     */
    public void showRightText() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) { // rtl
            showRightTextRTL();
            return;
        }

        // ltr
        for (int i=0; i<mCellsLayout.getChildCount(); i++) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            cell.setLetter(mTargetText.charAt(i));
            cell.setColor(Color.argb(255, 0, 155, 0));
        }

        setSelectedCell(null);
    }

    /**
     * Writes the correct letter for the selected position through write(char), so the caret
     * advances and the same events fire as for typing. RTL example: target "cat" is stored as
     * children t, a, c; with the caret on child 2 the index becomes 3 - 2 - 1 = 0 and 'c' is
     * written.
     */
    public void hint() {
        if (mSelectedCell == null)
            return;

        int idx = mCellsLayout.indexOfChild(mSelectedCell);

        // rtl cells are stored in reverse order
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            idx = mTargetText.length() - idx - 1;

        write(mTargetText.charAt(idx));
    }

    /************************************************************************
     * Events
     ***********************************************************************/
    private View.OnTouchListener cell_Tap = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down event is consumed, and only when it selects a different cell that is
            // not locked; other touches pass through.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                if (mSelectedCell != v) {
                    WritingTextBoxCell cell =  (v instanceof WritingTextBoxCell) ? (WritingTextBoxCell) v : null;
                    if (cell != null && !cell.isConstant()) {
                        setSelectedCell(cell);
                        return true;
                    }
                }
            return false;
        }
    };

    /**
     * Sends the full row text, with '\0' for any cell left empty.
     */
    private void onWritingEnded() {
        if (mOnWritingEndedListener != null)
            mOnWritingEndedListener.finish(this, getText());
    }

    /**
     * Called after each single-letter write and each delete that cleared a cell; write(String) and
     * showRightText do not call it.
     */
    private void onTextChanged() {
        if (mOnTextChangedListener != null)
            mOnTextChangedListener.changed(this, getText());
    }

    /************************************************************************
     * Custom Methods
     ***********************************************************************/
    public void load(ViewGroup container) {
        // Ignored while the panel already has a parent, so moving it to another container needs
        // unload first.
        if (mMainPanel.getParent() != null)
            return;

        container.addView(mMainPanel);
    }

    public void unload() {
        if (mMainPanel.getParent() == null)
            return;

        ViewGroup container = (ViewGroup) mMainPanel.getParent();
        container.removeView(mMainPanel);
    }

    /**
     * Id and layout params belong to the outer panel, the view that load places in the container.
     */
    public int getId() {
        return mMainPanel.getId();
    }

    public void setId(int id) {
        mMainPanel.setId(id);
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mMainPanel.setLayoutParams(layoutParams);
    }

    /************************************************************************
     * RTL Methods
     ***********************************************************************/
    private String getTextRTL() {
        // Reads children from last to first, which undoes the reversed insertion and returns the
        // text in logical order.
        StringBuilder result = new StringBuilder();

        for (int i=mCellsLayout.getChildCount()-1; i > -1; i--) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (cell != null)
                result.append(cell.getLetter());
        }

        return result.toString();
    }

    /**
     * Same rules as the LTR branch, but each cell goes in at child 0, so text index i ends up at
     * child length - i - 1. The selection still starts at the first non-constant cell in text
     * order, which is the rightmost editable cell.
     */
    private void setTargetTextRTL(String text, ArrayList<Integer> editableCells) {
        mTargetText = text;
        mSelectedCell = null;
        mCellsLayout.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i=0; i<text.length(); i++) {
            WritingTextBoxCell cell = new WritingTextBoxCell(mContext);
            cell.setLayoutParams(lp);

            if (mIsSelectable)
                cell.setOnTouchListener(cell_Tap);

            cell.setIsSpace((text.charAt(i) == ' '));

            if (editableCells != null) // set constants
                if (!editableCells.contains(i))
                    cell.setIsConstant(true);

            if (cell.isConstant())
                cell.setLetter(text.charAt(i));

            // set first not constant cell
            if (mSelectedCell == null)
                if (!cell.isConstant())
                    setSelectedCell(cell);

            mCellsLayout.addView(cell, 0);
        }
    }

    /**
     * Mirror of write(char) with the same events, but the next cell is searched toward child 0.
     */
    private void writeRTL(char letter) {
        if (mSelectedCell == null)
            return;

        mSelectedCell.setLetter(letter);

        // trigger event
        onTextChanged();

        // focus next editable cell
        int selIndex = mCellsLayout.indexOfChild(mSelectedCell);
        // Moving forward in the text means moving to lower child indices; from child 0 the start
        // value is -1 and the loop does not run.
        for (int i=((selIndex > 0) ? selIndex - 1 : -1); i>-1; i--) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                return;
            }
        }

        setSelectedCell(null);
        onWritingEnded();
    }

    private void writeRTL(String text) {
        if (text == null || text.isEmpty())
            return;

        // focusFirstCell and the closing focusEmptyCell dispatch to their RTL variants here, since
        // this method only runs in RTL mode.
        focusFirstCell();

        // write letters
        for (char c : text.toCharArray()) {
            if (mSelectedCell == null)
                break;

            mSelectedCell.setLetter(c);

            // focus next letter cell
            int selIndex = mCellsLayout.indexOfChild(mSelectedCell);

            while (true) {
                // Child 0 holds the last text position, so reaching it ends the walk with no
                // selection.
                if (selIndex <= 0) {
                    setSelectedCell(null);
                    break;
                }

                selIndex--;
                WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(selIndex);
                if (!cell.isSpace()) {
                    setSelectedCell(cell);
                    break;
                }
            }
        }

        focusEmptyCell();
    }

    /**
     * Starts at the last child, which is the first text position.
     */
    private void focusFirstCellRTL() {
        for (int i=mCellsLayout.getChildCount() - 1; i > -1; i--) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);

            if (!cell.isSpace()) {
                setSelectedCell(cell);
                return;
            }
        }
        setSelectedCell(null);
    }

    /**
     * Scans from the last child down, so the first empty editable cell in text order wins.
     */
    private void focusEmptyCellRTL() {
        for (int i=mCellsLayout.getChildCount()-1; i > -1; i--) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);

            if (!cell.isSpace()
                    && !cell.isConstant()
                    && (cell.getLetter() == '\0')) {
                setSelectedCell(cell);
                return;
            }
        }

        setSelectedCell(null);
    }

    private void deleteRTL() {
        // With no selection indexOfChild gives -1, so the scan starts at child 0, the last text
        // position, matching the LTR case of deleting from the end.
        int idx = mCellsLayout.indexOfChild(mSelectedCell);

        for (int i=idx+1; i<mCellsLayout.getChildCount(); i++) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            if (!cell.isSpace() && !cell.isConstant()) {
                setSelectedCell(cell);
                cell.setLetter('\0'); // empty
                onTextChanged();
                break;
            }
        }

    }

    private boolean compareRTL() {
        boolean result = true;

        for (int i=mCellsLayout.getChildCount()-1; i > -1; i--) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);

            // Child i stands for target index length - i - 1; for "cat" child 0 is compared with
            // 't'.
            if (cell.getLetter() == mTargetText.charAt(mTargetText.length() - i - 1)) {
                cell.setColor(Color.argb(255, 0, 155, 0));
            } else {
                cell.setColor(Color.argb(255, 172, 25, 61));
                result = false;
            }
        }

        return result;
    }

    /**
     * Public, unlike the other RTL helpers, and relies on the reversed child order, so it matches
     * only a row built in RTL mode.
     */
    public void showRightTextRTL() {
        for (int i=mCellsLayout.getChildCount()-1; i > -1; i--) {
            WritingTextBoxCell cell = (WritingTextBoxCell) mCellsLayout.getChildAt(i);
            cell.setLetter(mTargetText.charAt(mTargetText.length() - i - 1));
            cell.setColor(Color.argb(255,0, 155, 0));
        }

        setSelectedCell(null);
    }



    /************************************************************************
     * Listeners
     ***********************************************************************/
    public interface OnTextChangedListener {
        /**
         * Receives the whole row text, including '\0' for empty cells.
         */
        void changed(WritingTextBox sender, String text);
    }

    /**
     * Fired once the caret passes the last editable cell through write(char), writeRTL(char) or
     * hint; the selection is already cleared when it runs.
     */
    public interface OnWritingEndedListener {
        void finish(WritingTextBox sender, String text);
    }
}
