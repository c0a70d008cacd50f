/*
 * Lays child views out in a grid built from nested LinearLayouts: a vertical container holds
 * horizontal rows, and each child carries a weight so that a full row splits its width into
 * mColumnCount equal cells. The column and row counts drive the weight sums of the rows and the
 * container. The add, remove and lookup methods map between a flat row-major index and a row and
 * column. Adding by flat index pushes overflow into later rows, and removing pulls views back from
 * later rows, so the views stay packed in order. Rows are only ever added, through setRowCount or
 * addRow.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.common.Viewable;

public class WrapPanel implements Viewable {
    //region Common Variables
    //=============================================================================================================
    private final Context mContext;
    private final LinearLayout mMainContent;
    /**
     * One params object is shared by every row. It is match-parent with weight 1, so under the
     * container's weight sum of mRowCount the rows split the height evenly; with 4 rows, each gets
     * a quarter.
     */
    private final LinearLayout.LayoutParams mLayoutParams;


    private int mColumnCount = 1;

    public int getColumnCount(){
        return mColumnCount;
    }

    /**
     * Only changes each row's weight sum. Views already placed stay in their rows, and addView
     * later resets a row's sum to the smaller of its child weights and mColumnCount.
     */
    public void setColumnCount(int ColumnCount){
        mColumnCount = ColumnCount;
        for(int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++)
        {
            ((LinearLayout)mMainContent.getChildAt(rowIndex)).setWeightSum(ColumnCount);
        }
    }

    private int mRowCount = 1;

    public int getRowCount(){
        return mRowCount;
    }

    public void setRowCount(int rowCount){
        mRowCount = rowCount;
        mMainContent.setWeightSum(rowCount);

        // Rows are only added until the count is reached. A smaller count leaves the extra rows in
        // place but still lowers the container's weight sum above.
        while(rowCount > mMainContent.getChildCount()){
            LinearLayout row = new LinearLayout(mContext);
            // New rows get the current column count as their weight sum and the shared params, as
            // in the constructor.
            row.setWeightSum(mColumnCount);
            row.setLayoutParams(mLayoutParams);
            mMainContent.addView(row);
        }
    }

    private int mRowHeight ;

    public int getRowHeight(){
        return mRowHeight;
    }

    public void setRowHeight(int height){
        mRowHeight = height;
        for(int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++)
        {
            // Writes the height into the params object that all rows share, so a single assignment
            // reaches every row.
            mLayoutParams.height = height;
        }
    }
    //=============================================================================================================
    //endregion
    //region Constructor
    //=============================================================================================================
    public WrapPanel(Context context)
    {
        mContext = context;
        mMainContent = new LinearLayout(mContext);
        mMainContent.setOrientation(LinearLayout.VERTICAL);
        mMainContent.setWeightSum(mRowCount);
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.weight = 1.0f;
        // Starts with one empty row, so the grid has a row to fill before any view is added.
        LinearLayout row = new LinearLayout(mContext);
        row.setWeightSum(mColumnCount);
        row.setLayoutParams(mLayoutParams);
        mMainContent.addView(row);

    }
    //=============================================================================================================
    //endregion
    //region Common Methods
    //=============================================================================================================
    @Override
    public void load(ViewGroup Parent){
        // Adding only while detached keeps a repeated load from handing ViewGroup.addView a view
        // that already has a parent, which would throw.
        if(mMainContent.getParent() != null)
            return;
        Parent.addView(mMainContent);
    }

    @Override
    public void unload(){
        // Removes the container from whichever parent currently holds it, which need not be the
        // one passed to load.
        if(mMainContent.getParent() == null)
            return;
        ((ViewGroup)mMainContent.getParent()).removeView(mMainContent);
    }

    @Override
    public View getAsView(){
        return mMainContent;
    }

    @Override
    public void setEnabled(boolean Enabled){

        mMainContent.setEnabled(Enabled);
    }

    @Override
    public int getId(){
        return mMainContent.getId();
    }

    @Override
    public void setId(int Id){
        mMainContent.setId(Id);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams LayoutParams){
        mMainContent.setLayoutParams(LayoutParams);
    }

    @Override
    public void setVisibility(int Visibility){
        mMainContent.setVisibility(Visibility);
    }
    //=============================================================================================================
    //endregion
    //region Specific Methods
    //=============================================================================================================
    public void addView(View view){
        // Places the view in the first row, from the top, that has a free cell. An empty row takes
        // it at column 0.
        for (int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++) {
            LinearLayout row = ((LinearLayout)mMainContent.getChildAt(rowIndex));

            if(row.getChildCount() == 0){
                addView(view, rowIndex, 0 , 1);
                return;
            }

            float currentWeight = 0 ;
            // Free cells are measured by summing child weights, not by counting children. With the
            // default weight 1 the two agree: 2 views in a 3-column row sum to 2, so the new view
            // goes in at index 2.
            for (int columnIndex = 0; columnIndex < row.getChildCount(); columnIndex++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)row.getChildAt(columnIndex).getLayoutParams();
                currentWeight +=  lp.weight;
            }
            if(currentWeight < mColumnCount) {
                addView(view, rowIndex, (int)currentWeight, 1);
                return;
            }

        }
        // Every row is full, so one row is added. addRow sets mRowCount to the new row count,
        // which makes mRowCount-1 the new last row.
        addRow();
        addView(view, mRowCount-1, 0, 1);
    }

    public void addView(View view, int rowIndex, int columnIndex, int weight){
        // Params are set before insertion, so the weight sum below already includes this view's
        // weight.
        setChildParams(view, weight);
        // A rowIndex past the last row adds one row at the end.
        if(rowIndex > mMainContent.getChildCount()-1)
            addRow();
        LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
        row.addView(view, columnIndex);

        float currentWeight = 0;
        for (int iIndex = 0; iIndex < row.getChildCount(); iIndex++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getChildAt(iIndex).getLayoutParams();
            currentWeight += lp.weight;
        }
        // The weight sum becomes the smaller of the child weights and mColumnCount. In a partly
        // filled row the views stretch over the full width: with 3 columns and 2 views the sum is
        // 2, so each view takes half. A full row keeps equal cells.
        if (currentWeight < mColumnCount)
            row.setWeightSum(currentWeight);
        else
            row.setWeightSum(mColumnCount);

    }

    public void addView(View view, int index){
        // The flat index maps row-major: with 3 columns, index 7 goes to row 2, column 1.
        int rowIndex = index/mColumnCount;
        addView(view, rowIndex, index%mColumnCount, 1);
        // push overflowing views of each row to the start of the next row
        for(int iIndex = rowIndex; iIndex < mMainContent.getChildCount(); iIndex++)
        {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(iIndex);
            // The view at position mColumnCount, the first one past the last cell, moves to column
            // 0 of the next row, which may then overflow on the next pass. getChildCount is read
            // again on each pass because addView can add a row.
            if(row.getChildCount() > mColumnCount)
            {
                View tView = row.getChildAt(mColumnCount);
                row.removeView(tView);
                addView(tView, iIndex+1, 0, 1);
            }
        }
    }

    public void addRow(){
        // Grows by one from the actual row count. setRowCount also updates mRowCount and the
        // container's weight sum.
        setRowCount(mMainContent.getChildCount() + 1);

    }

    public int getChildCount(){
        // Counts the views across all rows, not the rows themselves.
        int childCount = 0 ;

        for (int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++) {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
            childCount += row.getChildCount();
        }

        return childCount;
    }

    public View getChildAt(int index){
        for (int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++) {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
            // Walks the rows, subtracting each row's size. Rows of 3 and 2 views with index 4 give
            // row 1, position 1; an index past the end returns null.
            if(index < row.getChildCount())
                return row.getChildAt(index);
            index -= row.getChildCount();
        }

        return null;
    }

    public View getChildAt(int rowIndex, int columnIndex){
        // An out-of-range row or column returns null instead of throwing.
        if(rowIndex > mMainContent.getChildCount()-1)
            return null;
        LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
        if(columnIndex > row.getChildCount()-1)
            return null;

        return row.getChildAt(columnIndex);
    }

    public int indexOfChild(View view){
        int totalIndex = 0 ;
        for(int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++)
        {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
            if(row.indexOfChild(view) != -1){
                // Returns the flat row-major index, the same numbering getChildAt(int) uses.
                return totalIndex + row.indexOfChild(view);
            }
            totalIndex += row.getChildCount();
        }

        return -1;
    }

    public int rowIndexOfChild(View view){
        for(int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++)
        {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
            if(row.indexOfChild(view) != -1){
                return rowIndex;
            }
        }

        return -1;
    }

    public int columnIndexOfChild(View view){
        for(int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++)
        {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
            if(row.indexOfChild(view) != -1){
                // This is the position within the view's own row only.
                return row.indexOfChild(view);
            }
        }

        return -1;
    }

    public void removeAllViews(){
        for(int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++)
        {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
            // Empties every row but keeps the rows themselves and their current weight sums.
            row.removeAllViews();
        }
    }

    public void removeView(View view)
    {
        // Set once the view is found. From then on, every later row gives up its first view.
        boolean fixNecessary = false;
        for(int rowIndex = 0; rowIndex < mMainContent.getChildCount(); rowIndex++)
        {
            LinearLayout row = (LinearLayout)mMainContent.getChildAt(rowIndex);
            if(fixNecessary){
                // pull the first view of each following row back into the free slot
                if(row.getChildCount() > 0)
                {
                    View tView = row.getChildAt(0);
                    row.removeViewAt(0);
                    // Re-adding through addView(View) puts the view into the first row with room
                    // and resets its weight to 1.
                    addView(tView);
                }
            }else {
                if(row.indexOfChild(view) != -1){
                    row.removeView(view);
                    fixNecessary = true;
                }
            }
            // A row that gave up a view gets its weight sum again, as addView gives it.
            if(fixNecessary){
                float currentWeight = 0;
                for (int iIndex = 0; iIndex < row.getChildCount(); iIndex++)
                    currentWeight += ((LinearLayout.LayoutParams) row.getChildAt(iIndex).getLayoutParams()).weight;
                row.setWeightSum(currentWeight < mColumnCount ? currentWeight : mColumnCount);
            }

        }
    }

    private void setChildParams(View view, int weight)
    {
        // Existing LinearLayout params keep their size and margins and only get the new weight.
        // Anything else is replaced with match-parent params and 3-pixel margins on each side.
        if(view.getLayoutParams() != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams)
        {
            ((LinearLayout.LayoutParams)view.getLayoutParams()).weight = weight;
        }
        else
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = weight;
            lp.setMargins(3,3,3,3);
            view.setLayoutParams(lp);
        }
    }
    //=============================================================================================================
    //endregion

}
