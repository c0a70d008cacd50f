/*
 * Page panel listing phrasal verbs read from an asset file the first time its content panel is
 * attached to a window. A search button in the application bar toggles a SearchBox: while it is
 * open, the list moves below it and each search narrows the list; when it closes, the full list
 * returns. Tapping a row looks up the verb in the dictionary database between the English language
 * and the other language, and shows the entry in a reused ResultDialog.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.dictionarylibrary.Controls.ResultDialog;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PhrasalPagePanel extends PagePanel {
    private final PhrasalListView mListView;
    private Language mEngLang;
    private Language mOtherLang;
    private ResultDialog mResultDialog;
    private SearchBox mSearchBox;
    private final Context mContext;


    /**
     * Whichever argument has code "en" becomes the English side. If lang1 is not "en", lang2 is
     * taken as English even when neither is. For example, ("de", "en") gives English = lang2 and
     * other = lang1.
     */
    private void setLanguages(Language lang1, Language lang2) {
        if (lang1.getCode().equals("en")) {
            mEngLang = lang1;
            mOtherLang = lang2;
        } else {
            mEngLang = lang2;
            mOtherLang = lang1;
        }
    }

    public PhrasalPagePanel(final Activity activity, String title, Language nativeDicEng, Language nativeDic) {
        super(activity, title);
        // The application context is used for views, strings and assets, while the dialog is built
        // from mActivity.
        mContext = activity.getApplicationContext();

        // 15 is converted by PixelHelper into the side margin, in pixels, used on both edges of
        // the list.
        int marginSize = PixelHelper.getPixels(mContext, 15);
        RelativeLayout.LayoutParams listViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listViewLayoutParams.setMargins(marginSize, 0, marginSize, 0);

        mListView = new PhrasalListView(mContext);
        mListView.setLayoutParams(listViewLayoutParams);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter, whose list holds the currently filtered rows,
                // so position i matches the row that was tapped.
                onItemClicked(((PhrasalVerb) mListView.getAdapter().getItem(i)));
            }
        });
        getContentPanel().addView(mListView);
        // The tag "search" ties this button to the check in the click handler below.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(final IApplicationBarItem barItem, String tag) {
                if (tag.equals("search")) {
                    // The search box and its listeners are created on the first click only and
                    // reused afterward.
                    if (mSearchBox == null) {
                        mSearchBox = new SearchBox(mContext);
                        mSearchBox.setOnSearchListener(new OnSearchListener() {
                            @Override
                            public void onSearch(SearchBox sender, String word, SearchBox.SearchType type) {
                                // The text goes to the adapter, which ignores texts shorter than
                                // two characters.
                                mListView.filterList(word);
                            }
                        });
                        mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                            @Override
                            public void changed(DialogPanelBase sender, boolean isOpen) {
                                if (isOpen) {
                                    barItem.setSymbol(Symbols.CancelSharp);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                                    // While the box is open, the list's top margin is set to the
                                    // box's measured height so the first rows are not hidden
                                    // behind it.
                                    layoutParams.topMargin = mSearchBox.getMeasuredHeight();
                                } else {
                                    barItem.setSymbol(Symbols.Search);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                                    layoutParams.topMargin = 0;
                                    // Closing the box restores the full list, whatever was last
                                    // searched.
                                    mListView.unFilterList();
                                }
                            }
                        });
                    }

                    // The same button both opens and closes the box, and the listener above swaps
                    // its symbol.
                    if (mSearchBox.isOpened())
                        mSearchBox.hide();
                    else
                        mSearchBox.show(getContentPanel());
                }
            }
        });
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // The file is read only while the list has none. If reading fails,
                // readPhrasalVerbs returns null, nothing is set, and the next attach tries again.
                if (mListView.getPhrasalVerbs() == null)
                    mListView.setPhrasalVerbs(readPhrasalVerbs());
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });

        // The languages are assigned after the listeners are set up. They are read only when a row
        // is tapped.
        setLanguages(nativeDicEng, nativeDic);
        loadInterstitialAd();
    }

    private void onItemClicked(PhrasalVerb phrasalVerb) {
        // A tap does nothing until both languages are known.
        if (mEngLang == null || mOtherLang == null || phrasalVerb == null)
            return;

        WordContent wordContent = DatabaseHelper.getWordContent(mContext, phrasalVerb.getWord(), mEngLang, mOtherLang);
        // When the database has no entry for the verb, no dialog is shown.
        if (wordContent != null) {
            wordContent.setNativeWordTypes();
            if (mResultDialog == null)
                mResultDialog = new ResultDialog(mActivity);

            mResultDialog.setResult(wordContent);
            mResultDialog.show(getContentPanel());
        }
    }

    private ArrayList<PhrasalVerb> readPhrasalVerbs() {
        ArrayList<PhrasalVerb> verbs = new ArrayList<>();
        try {
            AssetManager assetManager = mContext.getAssets();
            // Each non-empty line of this asset becomes one PhrasalVerb.
            InputStream inputStream = assetManager.open("Database/phve.mer");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null)
                if (!line.isEmpty())
                    verbs.add(new PhrasalVerb(line));

            bufferedReader.close();
            return verbs;
        } catch (Exception ex) {
            return null;
        }
    }
}
