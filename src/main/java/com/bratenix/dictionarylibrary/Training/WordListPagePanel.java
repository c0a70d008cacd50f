/*
 * Lays out the training word list page: a row of three category tabs above a WordListView, plus a
 * search button in the application bar. Each tab carries its category number as its view tag (-1
 * all, 0 unmemorized, 1 memorized), which is compared with the list's current category to pick the
 * selected tab and to skip repeated clicks. Picking a tab reloads items for that category from
 * TrainingDBHelper into a fresh adapter. onCategoryChanged then repaints the tabs and reapplies
 * any open search text. The search box is created on first use and toggled by the same bar button,
 * and hiding it clears the filter.
 */
package com.bratenix.dictionarylibrary.Training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;

import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class WordListPagePanel extends PagePanel {

    private final TrainingDBHelper mTrainingDBHelper;
    private final LinearLayout mButtonsLayout;
    private final WordListView mWordListView;
    private final Context mContext;
    private SearchBox mSearchBox;

    public WordListPagePanel(final Activity activity, String pageTitle) {
        super(activity, pageTitle);

        // The application context, not the activity, is passed to the views and the database
        // helper built here.
        mContext = activity.getApplicationContext();
        mTrainingDBHelper = new TrainingDBHelper(mContext);

        // One-pixel gap used as a separator on both sides of the middle tab.
        int borderSize = PixelHelper.getPixels(mContext, 1);
        RelativeLayout.LayoutParams btnHolderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnHolderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mButtonsLayout = new LinearLayout(mContext);
        mButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonsLayout.setLayoutParams(btnHolderParams);
        // With a weight sum of 3 and weight 1 per tab, each tab takes a third of the width.
        mButtonsLayout.setWeightSum(3);
        // A generated id is needed so the list's layout rule can place the list below this row.
        mButtonsLayout.setId(View.generateViewId());

        int defaultMargin = PixelHelper.getPixels(mContext, 10);

        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewParams.addRule(RelativeLayout.BELOW, mButtonsLayout.getId());
        listViewParams.setMargins(defaultMargin, 0, defaultMargin, 0);

        mWordListView = new WordListView(mContext);
        mWordListView.setLayoutParams(listViewParams);

        // The third argument is the category stored as the tab's tag; it must match the values
        // used in buttonsClickListener and WordListView.
        UpTabButton btnAll = getTabButton(Symbols.List, "All words", -1);
        UpTabButton btnMemorized = getTabButton(Symbols.Heart, "Memorized", 1);
        UpTabButton btnUnMemorized = getTabButton(Symbols.HeartLine, "Unmemorized", 0);
        ((LinearLayout.LayoutParams) btnUnMemorized.getLayoutParams()).setMargins(borderSize, 0, borderSize, 0);
        // Setting the params again applies the changed margins to the middle tab.
        btnUnMemorized.setLayoutParams(btnUnMemorized.getLayoutParams());

        btnAll.setOnClickListener(buttonsClickListener);
        btnMemorized.setOnClickListener(buttonsClickListener);
        btnUnMemorized.setOnClickListener(buttonsClickListener);
        // Tabs are added in the order all, unmemorized, memorized, which differs from the order
        // they were created in.
        mButtonsLayout.addView(btnAll);
        mButtonsLayout.addView(btnUnMemorized);
        mButtonsLayout.addView(btnMemorized);

        // The name "search" is the key that the click handler and getItem use to find this button.
        this.getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        this.getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String name) {
                if ("search".equals(name)) {
                    // Created once on the first click, so its listeners are attached only once.
                    if (mSearchBox == null) {
                        mSearchBox = new SearchBox(mContext);
                        mSearchBox.setOnSearchListener(new OnSearchListener() {
                            @Override
                            public void onSearch(SearchBox searchBox, String searchText, SearchBox.SearchType searchType) {
                                // filterList ignores texts shorter than two characters.
                                mWordListView.filterList(searchText);
                            }
                        });
                        mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                            @Override
                            public void changed(DialogPanelBase dialog, boolean visible) {
                                // While the box is open the bar button shows a cancel symbol, so
                                // the same button closes it.
                                if (visible) {
                                    getApplicationBar()
                                            .getItem("search")
                                            .setSymbol(Symbols.CancelSharp);
                                } else {
                                    getApplicationBar()
                                            .getItem("search")
                                            .setSymbol(Symbols.Search);
                                    // Closing the box restores the current category's full list.
                                    mWordListView.unFilterList();
                                }
                            }
                        });
                    }
                    if (mSearchBox.isOpened()) {
                        mSearchBox.hide();
                    } else
                        mSearchBox.show(getAsView());
                }
            }
        });
        this.getContentPanel().addView(mButtonsLayout);
        this.getContentPanel().addView(mWordListView);

        // Starts with all items under category -1, then marks the All tab as selected.
        mWordListView.setTrainingItems(mTrainingDBHelper.getAllItems(), -1);
        this.onCategoryChanged();
    }

    /**
     * Builds a tab with weight 1 and stores the category as an Integer tag, which
     * onCategoryChanged and buttonsClickListener cast back.
     */
    private UpTabButton getTabButton(Symbols symbol, String text, int category) {
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.weight = 1;
        UpTabButton btn = new UpTabButton(mContext);
        btn.setText(text);
        btn.setTag(category);
        btn.setSymbol(symbol);
        btn.setLayoutParams(btnParams);
        return btn;
    }

    private void onCategoryChanged() {
        // Marks the tab whose tag equals the list's category as selected and every other tab as
        // unselected.
        for (int i = 0; i < mButtonsLayout.getChildCount(); i++) {
            if (mButtonsLayout.getChildAt(i) instanceof UpTabButton) {
                ((UpTabButton) mButtonsLayout.getChildAt(i)).setIsSelected((Integer) mButtonsLayout.getChildAt(i).getTag() == mWordListView.getCategory());
            }
        }
        // A category switch installs a new, unfiltered adapter, so an open search that has text is
        // run again on it.
        if (mSearchBox != null && mSearchBox.isOpened() && mSearchBox.getSearchText() != null && !mSearchBox.getSearchText().isEmpty())
            mWordListView.filterList(mSearchBox.getSearchText());
    }

    private View.OnClickListener buttonsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicking the tab that is already selected does nothing, which keeps the current
            // filter.
            if ((Integer) view.getTag() == mWordListView.getCategory()) return;
            // Tag 0 loads unmemorized items and 1 loads memorized ones; any other tag, including
            // -1, loads all items.
            switch ((Integer) view.getTag()) {
                case 0:
                    mWordListView.setTrainingItems(mTrainingDBHelper.getItems(false), (Integer) view.getTag());
                    break;
                case 1:
                    mWordListView.setTrainingItems(mTrainingDBHelper.getItems(true), (Integer) view.getTag());
                    break;
                default:
                    mWordListView.setTrainingItems(mTrainingDBHelper.getAllItems(), (Integer) view.getTag());
                    break;
            }
            onCategoryChanged();
        }
    };

    /**
     * Tab button showing a symbol and a label side by side; its look is set through setIsSelected.
     */
    private class UpTabButton extends RelativeLayout {

        private final TextView mTxtSymbol;
        private final TextView mTxtText;

        public void setIsSelected(boolean b) {
            if (b) {
                this.setBackgroundColor(Settings.getThemeColor());
                this.mTxtSymbol.setTextColor(Color.argb(255, 255, 255, 255));
                this.mTxtText.setTextColor(Color.argb(255, 255, 255, 255));
            } else {
                // Unselected tabs get the theme color with its saturation lowered by 0.2, and dim
                // grey text.
                this.setBackgroundColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.2f));
                this.mTxtSymbol.setTextColor(Color.argb(150, 230, 230, 230));
                this.mTxtText.setTextColor(Color.argb(150, 230, 230, 230));
            }
        }

        public void setSymbol(Symbols symbol) {
            // The symbol text is drawn with the asset font set in the constructor.
            this.mTxtSymbol.setText(symbol.text);
        }

        public void setText(String text) {
            this.mTxtText.setText(text);
        }

        public UpTabButton(Context context) {
            super(context);

            this.setClickable(true);
            this.setBackgroundColor(Settings.getThemeColor());

            int defaultPadding = PixelHelper.getPixels(context, 5);

            LinearLayout.LayoutParams txtSymbolParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtSymbolParams.setMargins(defaultPadding, 0, defaultPadding, 0);

            mTxtSymbol = new TextView(context);
            // Symbols need this asset font, which is loaded from assets for every tab that is
            // built.
            mTxtSymbol.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf"));
            mTxtSymbol.setTextSize(16);
            mTxtSymbol.setTextColor(Color.argb(255, 255, 255, 255));
            mTxtSymbol.setLayoutParams(txtSymbolParams);
            mTxtText = new TextView(context);
            mTxtText.setTextSize(17);
            mTxtText.setTextColor(Color.argb(255, 255, 255, 255));
            mTxtText.setSingleLine(true);
            LinearLayout lyt = new LinearLayout(context);
            lyt.setOrientation(LinearLayout.HORIZONTAL);
            lyt.addView(mTxtSymbol);
            lyt.addView(mTxtText);
            this.addView(lyt);
        }
    }
}
