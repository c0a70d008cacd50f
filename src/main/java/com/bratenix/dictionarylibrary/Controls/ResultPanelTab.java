/*
 * Vertical strip of three tab buttons at the parent's top right, each weighted 1 of a sum of 3 so
 * they split the height evenly. The selected index lives in mTabIndex; a click reads the button's
 * tag, which is its position, and calls setTabIndex, which restyles opacity and then notifies the
 * single registered listener. Buttons start disabled until setEnables turns them on.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

class ResultPanelTab extends LinearLayout
{
	public interface OnTabIndexChangedListener
    {
    	void onChanged(ResultPanelTab sender, int index);
    }
    
    private int mTabIndex = 0;
	public int getTabIndex() { return mTabIndex; }
	public void setOnTabIndexChangedListeners(OnTabIndexChangedListener listener) { mTabIndexChangedListener = listener; }
	/**
	 * No range or change check: the listener fires even when the index is unchanged.
	 */
	public void setTabIndex(int index)
	{
		mTabIndex = index;
		setOpacity();
		invokeTabIndexChanged();
	} 
    private OnTabIndexChangedListener mTabIndexChangedListener;
    
	private OnClickListener onTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer position set in the constructor; the cast unboxes it.
			setTabIndex((int)v.getTag());
		}
	};
    
    public static final int width = 30;
	
	public ResultPanelTab(Context context)
	{
		super(context);
		
		setOrientation(VERTICAL);
		// Uses the density-independent width constant converted to pixels.
		setMinimumWidth(PixelHelper.getPixels(context, width));
		setWeightSum(3);
		
		RelativeLayout.LayoutParams p0 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);		
		p0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		setLayoutParams(p0);
		
		for(int i=0; i<3; i++)
		{
			LayoutParams p1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			p1.gravity = Gravity.RIGHT;
			p1.setMargins(0, 1, 0, 1);
			p1.weight = 1;
			TabButton tabButton = new TabButton(context);
			tabButton.setLayoutParams(p1);
			// Labels are read once here; later header changes reach the buttons only through
			// setButtonsTexts.
			tabButton.setText(ResultPanel.getTabHeaders()[i]);
			tabButton.setEnabled(false);
			tabButton.setWidth(PixelHelper.getPixels(context, 28));
			tabButton.setTag(i);
			tabButton.setAlpha(0.6f);
			tabButton.setOnClickListener(onTabClickListener);
			addView(tabButton);
		}
		
		// Marks tab 0 as selected to match the initial mTabIndex of 0.
		this.getChildAt(0).setAlpha(1);
	}
	
	private void setOpacity()
	{
		// Disabled buttons keep their current alpha; enabled ones get 1 when selected and 0.6
		// otherwise.
		for(int i=0; i<this.getChildCount(); i++)
		{
			if(this.getChildAt(i).isEnabled())
				this.getChildAt(i).setAlpha(mTabIndex==i ? 1f : 0.6f);
		}
	}
	
	/**
	 * Enabling does not restyle opacity; the next setTabIndex call does.
	 */
	public void setEnables(boolean meanings, boolean samples, boolean syns)
	{
		this.getChildAt(0).setEnabled(meanings);
		this.getChildAt(1).setEnabled(samples);
		this.getChildAt(2).setEnabled(syns);
	}
	
	public void setEnables(boolean enables)
	{
		this.getChildAt(0).setEnabled(enables);
		this.getChildAt(1).setEnabled(enables);
		this.getChildAt(2).setEnabled(enables);
	}
	
	/**
	 * texts needs an entry for each of the three children, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setButtonsTexts(String[] texts)
	{
		for(int i=0; i<this.getChildCount(); i++)
			((TabButton)this.getChildAt(i)).setText(texts[i]);
			
	}
	
	private void invokeTabIndexChanged()
    {
    	if(mTabIndexChangedListener != null)
    		mTabIndexChangedListener.onChanged(this, mTabIndex);
    }
}
