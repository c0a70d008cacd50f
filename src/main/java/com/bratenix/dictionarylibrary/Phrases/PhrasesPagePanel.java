/*
 * Phrases page with two lists, one per language of the pair, stacked in the same spot so that only
 * the list for the current from-language is visible. A list's phrases are loaded from
 * DatabaseHelper the first time its direction is shown and kept afterwards. Tapping a row opens a
 * shared PhraseDialog with that list's language as source and the other as target. The app bar
 * toggles a SearchBox that filters the visible list, and closing it clears the filters on both
 * lists.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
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

public class PhrasesPagePanel extends PagePanel {
    private final Context mContext;
    private final LanguagesButton langsButton;
    private final PhrasesListView listView1;
    private final PhrasesListView listView2;
    private PhraseDialog mPhraseDialog;
    private SearchBox mSearchBox;

    /**
     * As a field initializer, this runs before the constructor body, so it is non-null when passed
     * to langsButton. The from-language is compared by reference: only the same object stored in
     * listView1 selects it, and anything else shows listView2.
     */
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language fromLang, Language toLang) {
            if (fromLang == listView1.getLanguage()) {
                listView2.setVisibility(ListView.INVISIBLE);
                listView1.setVisibility(ListView.VISIBLE);
                // Lazy load: a null list means this direction has not been shown yet.
                if (listView1.getPhrases() == null) {
                    listView1.setPhrases(DatabaseHelper.getPhrases(mContext, listView1.getLanguage().getCode()));
                }
            } else {
                listView1.setVisibility(ListView.INVISIBLE);
                listView2.setVisibility(ListView.VISIBLE);
                if (listView2.getPhrases() == null) {
                    listView2.setPhrases(DatabaseHelper.getPhrases(mContext, listView2.getLanguage().getCode()));
                }
            }
        }
    };

    /**
     * Must run after both lists exist; it shows listView1, the from-language direction.
     */
    private void setLanguages(Language fromLanguage, Language toLanguage){
        langsButton.setLanguages(fromLanguage, toLanguage);
        listView1.setLanguage(fromLanguage);
        listView2.setLanguage(toLanguage);

        // Resets to the from-language list even if the other one was showing.
        listView2.setVisibility(ListView.INVISIBLE);
        listView1.setVisibility(ListView.VISIBLE);
        if (listView1.getPhrases() == null) {
            listView1.setPhrases(DatabaseHelper.getPhrases(mContext, listView1.getLanguage().getCode()));
        }
    }

    public PhrasesPagePanel(Activity activity, String title, Language fromLanguage, Language toLanguage) {
        super(activity, title);
        mContext = activity.getApplicationContext();

        RelativeLayout.LayoutParams lBParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lBParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lBParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        langsButton = new LanguagesButton(mContext);
        // A generated id lets the lists' container be placed BELOW the languages button.
        langsButton.setId(View.generateViewId());
        langsButton.setLayoutParams(lBParam);
        langsButton.setDirectionChangedListener(langsBtnDirectionChanged);
        getContentPanel().addView(langsButton);

        // PixelHelper converts 13 into pixels, used as the left and right margins of the lists.
        int padding = PixelHelper.getPixels(mContext, 13);
        RelativeLayout.LayoutParams listsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listsLayoutParams.addRule(RelativeLayout.BELOW, langsButton.getId());
        listsLayoutParams.setMargins(padding, 0, padding, 0);
        RelativeLayout listsLayout = new RelativeLayout(mContext);
        listsLayout.setLayoutParams(listsLayoutParams);
        getContentPanel().addView(listsLayout);

        listView1 = new PhrasesListView(mContext);
        // Both lists start hidden; setLanguages at the end of the constructor shows listView1.
        listView1.setVisibility(ListView.INVISIBLE);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > -1) {
                    // The dialog is created on the first tap in either list and reused by both
                    // lists.
                    if (mPhraseDialog == null) {
                        mPhraseDialog = new PhraseDialog(mActivity);
                    }

                    // Read from the adapter, not the original list, so a filtered list gives the
                    // phrase shown at that row.
                    Phrase phr = (Phrase) listView1.getAdapter().getItem(i);
                    mPhraseDialog.setPhrase(phr, listView1.getLanguage(), listView2.getLanguage());

                    // The dialog is shown inside this page's content panel.
                    mPhraseDialog.show(getContentPanel());
                }
            }
        });

        listView2 = new PhrasesListView(mContext);
        listView2.setVisibility(ListView.INVISIBLE);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > -1) {
                    if (mPhraseDialog == null) {
                        mPhraseDialog = new PhraseDialog(mActivity);
                    }

                    Phrase phr = (Phrase) listView2.getAdapter().getItem(i);
                    // The languages are swapped relative to listView1, because this list's
                    // language is the source.
                    mPhraseDialog.setPhrase(phr, listView2.getLanguage(), listView1.getLanguage());

                    mPhraseDialog.show(getContentPanel());
                }
            }
        });
        listsLayout.addView(listView1);
        listsLayout.addView(listView2);

        // The tags 'search' and 'changeDirection' tie these buttons to the click handler and to
        // getItem in onSearchBoxOpenChanged.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if (tag.equals("search")) {
                    onSearchButtonClicked(item);
                } else if (tag.equals("changeDirection")) {
                    // Only asks langsButton to change direction; which list is shown is decided in
                    // langsBtnDirectionChanged.
                    langsButton.changeDirection();
                }
            }
        });

        setLanguages(fromLanguage, toLanguage);

        loadInterstitialAd();
    }

    private void onSearchButtonClicked(IApplicationBarItem item) {
        // The search box and its listeners are created on the first click and reused afterwards.
        if (mSearchBox == null) {
            mSearchBox = new SearchBox(mContext);
            mSearchBox.setOnSearchListener(new OnSearchListener() {
                @Override
                public void onSearch(SearchBox searchBox, String searchFor, SearchBox.SearchType searchType) {
                    // Picks the visible list with the same reference test as
                    // langsBtnDirectionChanged.
                    PhrasesListView lv = langsButton.getFromLanguage() == listView1.getLanguage() ? listView1 : listView2;
                    lv.filterList(searchFor);
                }
            });
            mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                @Override
                public void changed(DialogPanelBase source, boolean newStatue) {
                    onSearchBoxOpenChanged(source, newStatue);
                }
            });
        }

        // The same button opens and closes the box.
        if (mSearchBox.isOpened()) {
            mSearchBox.hide();
        } else {
            mSearchBox.show(getContentPanel());
        }
    }

    private void onSearchBoxOpenChanged(DialogPanelBase source, boolean newStatue) {
        if (newStatue) {
            // While the box is open, the search button shows a cancel symbol.
            getApplicationBar().getItem("search").setSymbol(Symbols.CancelSharp);
        } else {
            getApplicationBar().getItem("search").setSymbol(Symbols.Search);
            // Closing the search box restores the full list of both directions, since the
            // direction may have changed while the box was open.
            listView1.unFilterList();
            listView2.unFilterList();
        }
    }
}
