/*
 * Builds a page that shows every irregular verb in a list inside the page's content panel, with a
 * search button on the application bar. The first tap on the button creates a `SearchBox`, and
 * each later tap shows or hides it. Text that comes from the box is passed to
 * `listView.filterList`. While the box is open, the list's top margin equals the box's measured
 * height. When the box closes, the margin goes back to zero, the button symbol is restored and the
 * full list returns.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class IrregularPagePanel extends PagePanel {
    private final Context mContext;
    private final IrregularListView listView;
    private SearchBox mSearchBox;

    public IrregularPagePanel(Activity activity, String title) {
        super(activity, title);
        // The application context is used to build every child view and to load the data.
        mContext = activity.getApplicationContext();

        // A side margin of 13 is converted to pixels by `PixelHelper` and applied to the left and
        // right only.
        int marginSize = PixelHelper.getPixels(mContext, 13);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(marginSize, 0, marginSize, 0);
        listView = new IrregularListView(mContext);
        listView.setLayoutParams(layoutParams);
        getContentPanel().addView(listView);

        // The last argument, "search", is the menu name the click listener below compares against.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem appBarItem, String menuName) {
                if (menuName.equals("search")) {
                    onSearchButtonClicked(appBarItem);
                }
            }
        });


        // The verbs are read once, here; the page never reloads them.
        listView.setIrregularVerbs(DatabaseHelper.getIrregularVerbs(mContext));


        loadInterstitialAd();
    }

    private void onSearchButtonClicked(final IApplicationBarItem barItem)
    {
        // The box is created on first use and reused afterwards, so its listeners are registered
        // only once.
        if (mSearchBox==null) {
            mSearchBox = new SearchBox(mContext);
            mSearchBox.setOnSearchListener(new OnSearchListener() {
                @Override
                public void onSearch(SearchBox searchBox, String text, SearchBox.SearchType searchType) {
                    // The search type is ignored.
                    listView.filterList(text);
                }
            });
            mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                @Override
                public void changed(DialogPanelBase dialogPanelBase, boolean isOpen) {

                    // The same bar item is passed in here, and its symbol switches between cancel
                    // while the box is open and search while it is closed.
                    if (isOpen) {
                        barItem.setSymbol(Symbols.CancelSharp);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                        // The layout params object is edited in place to push the list below the
                        // open search box.
                        layoutParams.topMargin = mSearchBox.getMeasuredHeight();
                    } else {
                        barItem.setSymbol(Symbols.Search);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                        layoutParams.topMargin = 0;
                        // Closing the box always restores the full list.
                        listView.unFilterList();
                    }
                }
            });
        }


        // The search button toggles the box: open hides it, closed shows it in the content panel.
        if (mSearchBox.isOpened()) {
            mSearchBox.hide();
        } else {
            mSearchBox.show(getContentPanel());
        }
    }
}
