/*
 * A collapsible vertical panel whose first child is a flat toggle button; tapping it shows or
 * hides a bulleted list of the strings given to setData. The list text is built into an inner
 * layout that is created once, filled on the first opening, and afterwards only attached and
 * detached. Child count alone tells the state: one child means closed, more means open.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class SynonymousPanel extends LinearLayout {
    private final Context mContext;
    private final FlatButton mBtnShow;
    /**
     * May be null; showDatas treats null and empty alike and adds nothing.
     */
    private String[] mData;
    /**
     * Holds the single list TextView and belongs to this panel for its whole life; it is a child
     * only while the panel is open.
     */
    private final LinearLayout mLinearLayout;

    public String[] getData() {
        return mData;
    }
    public void setData(String[] data) {
        mData = data;
    }

    /**
     * Replaces any earlier layout params with new full-width, wrap-height ones, so an earlier
     * width or height setting is lost.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left,top,right, bottom);
        setLayoutParams(layoutParams);
    }

    public SynonymousPanel(Context context) {
        super(context);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutParams btnLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBtnShow = new FlatButton(this.mContext);
        mBtnShow.setSymbol(Symbols.ListDown);
        mBtnShow.setSize(PixelHelper.getPixels(this.mContext, 38));
        mBtnShow.setOnClickListener(onBtnShowClicked);
        mBtnShow.setLayoutParams(btnLP);
        // The button must stay child 0: btnShowClicked reads a count of 1 as closed and removes
        // from index 1 upward when closing.
        this.addView(mBtnShow);

        LayoutParams listLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout = new LinearLayout(this.mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Deliberately not added here; showDatas attaches it on opening.
        mLinearLayout.setLayoutParams(listLP);
    }

    private View.OnClickListener onBtnShowClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnShowClicked();
        }
    };
    /**
     * Closing removes every child after the button, which detaches mLinearLayout and makes its
     * parent null again for the next opening.
     */
    private void btnShowClicked() {

        // show child
        if (getChildCount() == 1)
        {
            mBtnShow.setSymbol(Symbols.ListUp);
            showDatas();
        }
        else { // hide childs
            while (getChildCount() > 1) {
                removeViewAt(1);
            }
            mBtnShow.setSymbol(Symbols.ListDown);
        }
    }

    private void showDatas() {
        // The text is built only while the inner layout is empty, so reopening reuses the existing
        // TextView without rebuilding it.
        if (mLinearLayout.getChildCount() == 0) {
            if (mData == null || mData.length == 0)
                return;
            // For data {"big", "large"} the text becomes "•  big\n•  large\n".
            StringBuilder stringBuilder = new StringBuilder();
            for (String word : mData) {
                stringBuilder.append("•  ");
                stringBuilder.append(word);
                stringBuilder.append('\n');
            }

            TextView textView = new TextView(mContext);
            // Four units smaller than the shared font size setting.
            textView.setTextSize(Settings.getFontSize() - 4); // new text size
            textView.setText(stringBuilder.toString());
            textView.setTextColor(Settings.getThemeColor());

            mLinearLayout.addView(textView);
        }

        // Adding a view that already has a parent throws, so it is attached only when it is
        // detached.
        if (mLinearLayout.getParent() == null) {
            this.addView(mLinearLayout);
        }
    }
}
