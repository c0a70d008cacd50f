/*
 * Lays out views in a vertical stack of horizontal rows, while callers treat all the row children
 * as one ordered, flat list. Flat indices run through the rows in order, so each lookup or insert
 * walks the rows and adds up or subtracts their child counts. The constructor creates one row, so
 * single-argument adds always have a last row to append to. New rows are created only by addRow.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.common.Viewable;

public class AlignmentPanel implements Viewable{

	/**
	 * Outer vertical container; every direct child must be a row LinearLayout, because the methods
	 * below cast each child to one.
	 */
	private final LinearLayout mMainContent;
	private final Context mContext;
	
	public AlignmentPanel(Context context){
		this.mContext = context;
		
		mMainContent = new LinearLayout(context);
		mMainContent.setOrientation(LinearLayout.VERTICAL);
		
		// Needed because addView(View) appends to the last row and would have no row to use if
		// none existed.
		addRow();
	}
	
	@Override
	public void load(ViewGroup viewGroup) {
		// Returns early when the container is already attached anywhere, so repeated calls never
		// add it twice.
		if(mMainContent.getParent() != null)
			return;
		
		viewGroup.addView(mMainContent);
	}
	
	@Override
	public void unload() {
		if(mMainContent.getParent() == null)
			return;
		
		((ViewGroup)mMainContent.getParent()).removeView(mMainContent);
	}
	
	public View getAsView(){
		return mMainContent;
	}
	
	public void addView(View view){
		// New views always go to the last row; earlier rows get views only through the indexed
		// overload.
		LinearLayout lastRow = (LinearLayout)mMainContent.getChildAt(mMainContent.getChildCount() - 1);
		lastRow.addView(view);
	}
	
	public void addView(View view, int position){
		// A position at or past the flat total appends to the last row; with rows of 3 and 2
		// views, any position from 5 up appends.
		if(position >= getChildCount())
			addView(view);
		else{
			int countCashe = 0;
			for(int i=0; i < mMainContent.getChildCount(); i++){
				LinearLayout row = (LinearLayout)mMainContent.getChildAt(i);
				// Worked example: rows of 3 and 2 views, position 4: the first row fails (4 < 3 is
				// false) and countCashe becomes 3; the second row passes (4 < 5), so the view is
				// inserted at index 1 of that row.
				if(position < (row.getChildCount() + countCashe)){
					position -= countCashe;
					row.addView(view, position);
					break;
				}
				
				countCashe += row.getChildCount();
			}
		}
	}
	
	public void addRow(){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Rows keep LinearLayout's default horizontal orientation, so views in one row sit side by
		// side.
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(layoutParams);
		
		mMainContent.addView(layout);
	}
	
	public int getChildCount(){
		int count = 0;
		// Sums the children of all rows; the rows themselves are not counted.
		for(int i=0; i < mMainContent.getChildCount(); i++){
			LinearLayout row = (LinearLayout)mMainContent.getChildAt(i);
			count += row.getChildCount();
		}
		
		return count;
	}
	
	public View getChildAt(int index){
		for(int i=0; i < mMainContent.getChildCount(); i++){
			LinearLayout row = (LinearLayout)mMainContent.getChildAt(i);
			// Subtracts each skipped row's size to turn the flat index into a row-local one; an
			// index past every row returns null.
			if(index >= row.getChildCount()){
				index -= row.getChildCount();
				continue;
			}
			
			return row.getChildAt(index);
		}
		
		return null;
	}
	
	public int indexOfChild(View view){
		int countCashe = 0;
		for(int i=0; i < mMainContent.getChildCount(); i++){
			LinearLayout row = (LinearLayout)mMainContent.getChildAt(i);
			// Adds the sizes of earlier rows to the row-local index; -1 means no row holds the
			// view.
			if(row.indexOfChild(view) != -1)
				return row.indexOfChild(view) + countCashe;
			
			countCashe += row.getChildCount();
		}
		
		return -1;
	}

	public void removeAllViews(){
		// Empties each row but keeps the rows, so later addView calls still find a last row.
		for(int i=0; i < mMainContent.getChildCount(); i++){
			LinearLayout row = (LinearLayout)mMainContent.getChildAt(i);
			row.removeAllViews();
		}
	}
	
	public void removeView(View view){
		// Stays false when no row holds the view, and then no views are moved.
		boolean isRemoved = false;
		for(int i=0; i < mMainContent.getChildCount(); i++){
			LinearLayout row = (LinearLayout)mMainContent.getChildAt(i);
			// After the removal, the first view of each later row is moved to the end of the row
			// before it.
			if(!isRemoved){
				if((row.indexOfChild(view)) != -1){
					row.removeView(view);
					isRemoved = true;
				}
			}else{
				// Empty rows are skipped. For example, with rows [a,b,c] and [d,e], removing b
				// gives [a,c,d] and [e].
				if(row.getChildCount() > 0){
					View firstChild = row.getChildAt(0);
					row.removeViewAt(0);
					((LinearLayout)mMainContent.getChildAt(i - 1)).addView(firstChild);
				}
			}
		}
	}
	
	/* INTERFACES */
	
	public void setEnabled(boolean isEnabled){
		// These members act only on the outer container, not on the rows or their views.
		mMainContent.setEnabled(isEnabled);
	}
	
	public int getId(){
		return mMainContent.getId();
	}
	
	public void setId(int id){
		mMainContent.setId(id);
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
		mMainContent.setLayoutParams(layoutParams);
	}
	
	public void setVisibility(int visibility){
		mMainContent.setVisibility(visibility);
	}
}
