/*
 * Wraps a RelativeLayout that holds a ScrollView over a vertical list of menu items, and exposes
 * it through Viewable and IApplicationBarPanel. load and unload attach the outer layout to a host
 * ViewGroup and detach it again. show and hide open and close the panel by setting that layout's
 * height, and mIsOpened tracks the result. Color and enabled changes go to the items in the list
 * when the call is made, so items added afterwards keep their own colors. getChildAt, removeView
 * and the color loops cast children to item types, so the list is expected to hold only
 * ApplicationBarMenuItem views.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

class ApplicationBarMenuPanel implements
        Viewable,
        IApplicationBarPanel {
    /**
     * The outer view that a host attaches, and the view whose height opens and closes the panel.
     */
    public final RelativeLayout mMainContent;

    private final ScrollView mScrollView;
    private final LinearLayout mItemsPanel;

    private boolean mIsOpened = false;

    public ApplicationBarMenuPanel(final Context context) {

        mMainContent = new RelativeLayout(context);
        mMainContent.setClickable(true);

        FrameLayout.LayoutParams flayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // This 3-unit bottom margin and the 3-unit top margin on the scroll view are the two "+ 3"
        // terms in show.
        flayoutParams.setMargins(0, 0, 0, PixelHelper.getPixels(context, 3));

        mItemsPanel = new LinearLayout(context);
        mItemsPanel.setOrientation(LinearLayout.VERTICAL);
        mItemsPanel.setLayoutParams(flayoutParams);

        RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlayoutParams.setMargins(0, PixelHelper.getPixels(context, 3), 0, 0);

        mScrollView = new ScrollView(context);
        mScrollView.setLayoutParams(rlayoutParams);
        mScrollView.addView(mItemsPanel);

        mMainContent.addView(mScrollView);
    }

    @Override
    public int getId() {
        return mMainContent.getId();
    }

    @Override
    public void setId(int id) {
        mMainContent.setId(id);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mMainContent.setLayoutParams(params);
    }

    @Override
    public void setVisibility(int visibility) {
        mMainContent.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < mItemsPanel.getChildCount(); i++)
            mItemsPanel.getChildAt(i).setEnabled(enabled);
    }

    @Override
    public void load(ViewGroup panel) {
        // The parent check lets load be called repeatedly without adding the same view twice.
        if (mMainContent.getParent() == null) panel.addView(mMainContent);
    }

    @Override
    public void unload() {
        if (mMainContent.getParent() != null)
            ((ViewGroup) mMainContent.getParent()).removeView(mMainContent);
    }

    @Override
    public View getAsView() {
        return mMainContent;
    }

    @Override
    public int getChildCount() {
        return mItemsPanel.getChildCount();
    }

    public ApplicationBarMenuItem getChildAt(int index) {
        return (ApplicationBarMenuItem) mItemsPanel.getChildAt(index);
    }

    public void addItem(ApplicationBarMenuItem item) {
        mItemsPanel.addView(item);
    }

    public void addItem(ApplicationBarMenuItem item, int index) {
        mItemsPanel.addView(item, index);
    }

    @Override
    public void removeViewAt(int index) {
        mItemsPanel.removeViewAt(index);
    }

    @Override
    public void removeView(IApplicationBarItem item) {
        mItemsPanel.removeView((ApplicationBarMenuItem) item);
    }

    @Override
    public void removeAllViews() {
        mItemsPanel.removeAllViews();
    }

    @Override
    public IApplicationBarItem getItem(String tag) {
        for (int i = 0; i < mItemsPanel.getChildCount(); i++) {
            // Every child needs a tag set; the first child whose tag equals the argument is
            // returned, or null if none matches.
            if (mItemsPanel.getChildAt(i).getTag().equals(tag))
                return (IApplicationBarItem) mItemsPanel.getChildAt(i);
        }
        return null;
    }

    @Override
    public void setBackground(int color) {
        // The panel background is a slightly desaturated form of the color, while each item's
        // pressed background becomes its negative.
        mMainContent.setBackgroundColor(ColorHelper.changeSaturation(color, -0.1f));
        for (int i = 0; i < mItemsPanel.getChildCount(); i++) {
            ((IApplicationBarItem) mItemsPanel.getChildAt(i)).setPressedBackground(ColorHelper.getNegativeColor(color));
        }
    }

    @Override
    public void setForeground(int color) {
        for (int i = 0; i < mItemsPanel.getChildCount(); i++) {
            ((IApplicationBarItem) mItemsPanel.getChildAt(i)).setForeground(color);
            ((IApplicationBarItem) mItemsPanel.getChildAt(i)).setPressedForeground(ColorHelper.getNegativeColor(180, color));
        }
    }

    @Override
    public void show() {
        // With no items the height and mIsOpened stay unchanged, so an empty panel never reports
        // itself open.
        if (mItemsPanel.getChildCount() == 0) return;

        // The scroll resets to the top so each opening starts at the first item.
        mScrollView.scrollTo(0, 0);

        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) mItemsPanel.getChildAt(0).getLayoutParams();
        // The height of the first row, margins included, is used for every row. With zero margins
        // it is 42, so six items give 4 * 42 + 6 = 174 units and two items give 2 * 42 + 6 = 90.
        int itemHeight = childParams.bottomMargin + ApplicationBarMenuItem.height + childParams.topMargin;
        // At most four items are visible at once; the rest scroll.
        if (mItemsPanel.getChildCount() > 4) {
            setMainHeight(
                    PixelHelper.getPixels(mMainContent.getContext(), (4 * itemHeight) + 3 + 3));
        } else {
            setMainHeight(
                    PixelHelper.getPixels(mMainContent.getContext(), (mItemsPanel.getChildCount() * itemHeight) + 3 + 3));
        }
        mIsOpened = true;
    }

    @Override
    public void hide() {
        // A height of zero collapses the panel but leaves it attached to its parent.
        setMainHeight(0);
        mIsOpened = false;
    }

    @Override
    public void setIsOpened(boolean value) {
        if (mIsOpened == value) return;
        // Opening an empty panel does nothing, so mIsOpened stays false.
        if (value && mItemsPanel.getChildCount() > 0)
            this.show();
        else if (!value)
            this.hide();
    }

    @Override
    public boolean isOpened() {
        return mIsOpened;
    }

    /**
     * Layout params must already be set, by load's addView or by setLayoutParams; setting them
     * again makes the new height take effect in the next layout.
     */
    public void setMainHeight(int value) {
        mMainContent.getLayoutParams().height = value;
        mMainContent.setLayoutParams(mMainContent.getLayoutParams());
    }
}
