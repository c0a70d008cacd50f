/*
 * Shows the stored translation history in a page with an app bar that switches between browsing
 * and selection mode. The list is loaded from HistoriesManager when the page is built. In
 * selection mode every row shows a checkbox and the bar offers Delete. A confirmed delete removes
 * the checked rows from the database, reloads the list and returns to browsing. mIsSelection is
 * the state tying the bar buttons and each row's selectable flag together.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.app.Activity;
import android.content.Context;

import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.util.ArrayList;

public class HistoriesPagePanel extends PagePanel {

    private final Context mContext;
    private final HistoriesManager mHistoriesManager;
    private final HistoryListView mHistoryListView;

    /**
     * True while rows show checkboxes and the bar holds Delete. It only changes in
     * onSelectionModeChanged.
     */
    private boolean mIsSelection = false;

    public HistoriesPagePanel(Activity activty, String pageTitle) {
        super(activty, pageTitle);
        mContext = activty.getApplicationContext();

        // Building the manager also makes it the static instance HistoriesManager.add writes
        // through.
        mHistoriesManager = new HistoriesManager(mContext);

        mHistoryListView = new HistoryListView(mContext);
        // The list is read from the database only here and after a delete, so rows added later do
        // not appear until the page is rebuilt.
        mHistoryListView.setItemsSource(mHistoriesManager.getTranslations());
        getContentPanel().addView(mHistoryListView);

        getApplicationBar().addButton(Symbols.Selection,"Selection", "selection");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem applicationBarItem, String tag) {
                // Both the Selection and SelectNone buttons carry the tag "selection", so either
                // one toggles the mode.
                if (tag.equals("selection")){
                    onSelectionButtonClicked(applicationBarItem);
                }else if (tag.equals("delete")){
                    onDeleteButtonClicked(applicationBarItem);
                }
            }
        });


    }

    private void onSelectionButtonClicked(IApplicationBarItem applicationBarItem){
        changeSelectionMode();
    }

    /**
     * Asks for confirmation first. Choosing No leaves the rows and the mode as they are.
     */
    private void onDeleteButtonClicked(IApplicationBarItem applicationBarItem){
        MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle("Are you sure?");
        dialog.setMessage("Selected items will be deleted!");
        dialog.setOkButtonText("Yes");
        dialog.setCancelButtonText("No");
        dialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                if (buttonMode == MessageDialog.ButtonMode.OK){
                    ArrayList<Translate> checkedItems = new ArrayList<>();

                    for (int i = 0; i < mHistoryListView.getHistoryCount(); i++) {
                        HistoryView historyView = mHistoryListView.getHistoryViewAt(i);
                        // isChecked is false for rows that are not selectable, so only rows ticked
                        // in selection mode are collected.
                        if (historyView.isChecked()){
                            checkedItems.add(historyView.getTranslate());
                        }
                    }

                    mHistoriesManager.delete(checkedItems);
                    // Reloading builds new row views, which start unselectable.
                    // changeSelectionMode(false) then flips mIsSelection back and restores the
                    // single Selection button.
                    mHistoryListView.setItemsSource(mHistoriesManager.getTranslations());
                    changeSelectionMode(false);
                }
            }
        });
        dialog.show(getContentPanel());
    }

    private void changeSelectionMode(){
        onSelectionModeChanged(!mIsSelection);
    }

    private void changeSelectionMode(boolean isSelection){
        onSelectionModeChanged(isSelection);
    }

    private void onSelectionModeChanged(boolean isSelection){
        // Returns early when the mode is unchanged, so the bar is not rebuilt for nothing.
        if (mIsSelection == isSelection){
            return;
        }

        mIsSelection = isSelection;

        for (int i = 0 ; i < mHistoryListView.getHistoryCount(); i++){
            mHistoryListView.getHistoryViewAt(i).setIsSelectable(isSelection);
        }

        // Selection mode swaps the bar to Delete plus SelectNone. Leaving it puts back the single
        // Selection button.
        if (isSelection){
            this.getApplicationBar().clearBarButtons();
            this.getApplicationBar().addButton(Symbols.Delete,"Delete", "delete");
            this.getApplicationBar().addButton(Symbols.SelectNone,"Selection", "selection");
        }else {
            this.getApplicationBar().clearBarButtons();
            this.getApplicationBar().addButton(Symbols.Selection,"Selection", "selection");

        }

    }
}
