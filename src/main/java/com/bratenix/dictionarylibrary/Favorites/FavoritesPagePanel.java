/*
 * Builds the favourites page: a languages button at the top, the favourites list below it, and an
 * app bar whose buttons switch between browsing and selection. In browsing mode a tapped favourite
 * is looked up in the dictionary and shown in a result dialog. In selection mode taps check rows,
 * and the delete button, enabled only while something is checked, removes the checked favourites
 * after confirmation. The list holds favourites for the button's current from language and is
 * reloaded after deletion and after each direction change.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.ResultDialog;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class FavoritesPagePanel extends PagePanel {

    private final Context mContext;
    private final FavoriteListView listView;
    private final FavoritesManager mFavoritesManager;
    private final LanguagesButton langsButton;
    private ResultDialog mResultDialog;
    /**
     * True while the list is in multiple-choice mode; it decides what a row tap does and which app
     * bar buttons are shown.
     */
    private boolean mIsSelection = false;

    public FavoritesPagePanel(Activity activity, String name, Language from, Language to) {
        super(activity, name);
        mContext = activity.getApplicationContext();
        mFavoritesManager = new FavoritesManager(mContext);

        RelativeLayout.LayoutParams langsLL = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        langsLL.addRule(RelativeLayout.CENTER_HORIZONTAL);
        langsLL.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        langsButton = new LanguagesButton(mContext);
        langsButton.setId(View.generateViewId());
        langsButton.setLayoutParams(langsLL);
        // The listener field is declared further down, but as a field initializer it is already
        // set before this constructor body runs.
        langsButton.setDirectionChangedListener(langsBtnDirectionChanged);
        getContentPanel().addView(langsButton);

        RelativeLayout.LayoutParams mainLL = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLL.setMargins(16, 6, 16, 8);
        // Places the list holder under the languages button through the id generated for it above.
        mainLL.addRule(RelativeLayout.BELOW, langsButton.getId());

        RelativeLayout listHolder = new RelativeLayout(mContext);
        listHolder.setLayoutParams(mainLL);
        getContentPanel().addView(listHolder);

        listView = new FavoriteListView(mContext);
        listView.setVisibility(View.INVISIBLE);
        listView.setFocusable(true);
        listHolder.addView(listView);

        getApplicationBar().addButton(Symbols.Selection, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                // Buttons are told apart by tag; the selection button keeps the tag "selection" in
                // both modes, so each press toggles the mode.
                if (tag.equals("selection")) {
                    onSelectionButtonClicked(item);
                } else if (tag.equals("delete")) {
                    onDeleteButtonClicked(item);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode the ListView has already toggled the row's check state before
                // this listener runs, so only the delete button's enabled state is refreshed.
                if (mIsSelection)
                    onSelectedItemsCountChanged(listView.getCheckedItemCount());
                else
                    showResult((Favorite) listView.getAdapter().getItem(position));
            }
        });
        setLanguages(from, to);
        loadInterstitialAd();
    }

    private void setLanguages(Language from, Language to) {
        langsButton.setLanguages(from, to);
        listView.setLanguage(from);
        listView.setVisibility(View.VISIBLE);
        // Favourites are loaded from the database only the first time; later calls leave a list
        // that is already set alone.
        if(listView.getFavorites() == null)
            listView.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
    }

    /**
     * Tries the favourite as a single word first and as a phrase only when that returns nothing,
     * showing the dialog for whichever lookup gives content; if both return null nothing is shown.
     */
    private void showResult(Favorite item) {
        if (item == null)
            return;

        // The dialog is created on first use and reused afterwards.
        if (mResultDialog == null)
            mResultDialog = new ResultDialog(mActivity);

        // Look the favorite up as a word first, then as a phrase
        WordContent wc = DatabaseHelper.getWordContent(
                mContext, item.getWord(),
                Language.getAsLanguage(item.getFromLanguage()),
                Language.getAsLanguage(item.getToLanguage())
        );
        if (wc != null) {
            wc.setNativeWordTypes();
            mResultDialog.setResult(wc);

            mResultDialog.show(this.getContentPanel());
        } else {
            wc = DatabaseHelper.getPhraseAsContent(mContext,
                    item.getWord(),
                    Language.getAsLanguage(item.getFromLanguage()),
                    Language.getAsLanguage(item.getToLanguage()));
            if (wc != null) {
                wc.setNativeWordTypes();
                mResultDialog.setResult(wc);

                mResultDialog.show(this.getContentPanel());
            }
        }
        // If the favorite has no stored meaning, fill it in with the most common
        // meaning of the word and save it to the DB.
        if (item.getMeaning() == null && wc != null) {
            item.setMeaning(Favorite.getCommonMeaning(wc));
            mFavoritesManager.update(item);
        }
    }

    private void onSelectedItemsCountChanged(int checkedItemCount) {
        // The delete button exists only in selection mode, so the null check covers calls made
        // while it is absent.
        IApplicationBarItem item = getApplicationBar().getItem("delete");
        if (item != null)
            item.setEnabled(checkedItemCount != 0);
    }

    private void onSelectionButtonClicked(IApplicationBarItem item) {
        changeSelectionMode();
    }

    /**
     * The checked rows are read when OK is pressed; after deleting, the list is reloaded from the
     * database and selection mode is left, which restores the single selection button.
     */
    private void onDeleteButtonClicked(IApplicationBarItem item) {
        MessageDialog md = new MessageDialog(mContext);
        md.setTitle(LocalizingHelper.getNativeString(mContext, "favsClearMessage"));
        md.setMessage(LocalizingHelper.getNativeString(mContext, "areYouSure"));
        md.setOkButtonText(LocalizingHelper.getNativeString(mContext, "yes"));
        md.setCancelButtonText(LocalizingHelper.getNativeString(mContext, "no"));
        md.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode button) {
                if (button == MessageDialog.ButtonMode.OK) {
                    mFavoritesManager.delete(listView.getSelectedItems());
                    listView.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
                    changeSelectionMode(false);
                }
            }
        });
        md.show(this.getContentPanel());
    }


    /**
     * Toggles the mode; the overload below sets it directly.
     */
    private void changeSelectionMode() {
        onSelectionModeChanged(!mIsSelection);
    }

    private void changeSelectionMode(boolean isSelection) {
        onSelectionModeChanged(isSelection);
    }

    private void onSelectionModeChanged(boolean isSelection) {
        // Setting the mode the list already has does nothing, so the app bar is not rebuilt.
        if (mIsSelection == isSelection)
            return;

        mIsSelection = isSelection;
        if (mIsSelection) {
            // Choices are cleared on entering as well as on leaving, so a new selection starts
            // with no rows checked.
            listView.clearChoices();
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            getApplicationBar().clearBarButtons();
            getApplicationBar().addButton(Symbols.Delete, LocalizingHelper.getNativeString(mContext, "delete"), "delete");
            getApplicationBar().addButton(Symbols.SelectNone, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
            // Delete starts disabled because no row is checked yet; the item click listener
            // enables it.
            getApplicationBar().getItem("delete").setEnabled(false);
        } else {
            listView.clearChoices();
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);

            getApplicationBar().clearBarButtons();
            getApplicationBar().addButton(Symbols.Selection, LocalizingHelper.getNativeString(mContext, "selection"), "selection");
        }
    }

    // Events
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language newFromLanguage, Language newToLanguage) {
            // Leaves selection mode first, then reloads the list for the new from language.
            changeSelectionMode(false);
            listView.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
        }
    };

}
