/*
 * Shows one phrase in a dialog: the sentence and each of its meanings become TextViewer rows with
 * action buttons, followed by a star button that saves the phrase as a favorite. setPhrase stores
 * the phrase and its language pair and rebuilds the content from scratch. Every row shares
 * buttonClickListener, which copies, speaks, shares or looks up the clicked row's text. A
 * ResultDialog for lookups is created on first use and reused afterwards.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.ResultDialog;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class PhraseDialog extends DialogManager {
    /**
     * Added once to the dialog's main content; only its children are replaced when the phrase
     * changes.
     */
    private final RelativeLayout mContentLayout;
    private final Context mContext;
    private final Activity mActivity;
    private Phrase mPhrase;
    private Language mFromLanguage;
    private Language mToLanguage;
    /**
     * Created lazily by the Translate action and kept for later lookups.
     */
    private ResultDialog mResultDialog;

    /**
     * The languages are stored before onPhraseChanged runs, since the rebuild passes them to every
     * row and to the favorite check.
     */
    public void setPhrase(Phrase p, Language fromLanguage, Language toLanguage) {
        mPhrase = p;
        mFromLanguage = fromLanguage;
        mToLanguage = toLanguage;

        onPhraseChanged();
    }

    public Phrase getPhrase() {
        return mPhrase;
    }

    public PhraseDialog(Activity activity) {
        // Both the dialog base and the views use the application context; mActivity is kept
        // separately for the clipboard service and for starting the share chooser.
        super(activity.getApplicationContext());
        mContext = activity.getApplicationContext();

        mActivity = activity;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mContentLayout = new RelativeLayout(mContext);
        mContentLayout.setLayoutParams(lp);
        mContentLayout.setBackgroundColor(Settings.getBackColor());
        getMainContent().addView(mContentLayout);

        addCloseButton();
    }

    private void onPhraseChanged() {

        // Clearing first means a null phrase leaves an empty dialog rather than the previous
        // phrase's rows.
        mContentLayout.removeAllViews();
        if (mPhrase == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 20, 20, 20);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(lp);
        mContentLayout.addView(layout);

        // The sentence is in the from-language, so its row gets (from, to); the meaning rows below
        // get the pair swapped, since they are in the to-language. Each row's source language then
        // drives speech and lookup.
        TextViewer sentenceTxt = new TextViewer(mContext, mPhrase.getSentence(), "", mFromLanguage, mToLanguage, 4);
        sentenceTxt.setMargin(0, 0, 0, 10);
        sentenceTxt.setButtonClickListener(buttonClickListener);
        layout.addView(sentenceTxt);

        String[] meanings = Phrase.getMeanings(mPhrase);
        for (int i = 0; i < meanings.length; i++) {
            TextViewer meaningTxt = new TextViewer(mContext, meanings[i], "", mToLanguage, mFromLanguage, 2);
            meaningTxt.setMargin(10, 0, 0,0);
            meaningTxt.setButtonClickListener(buttonClickListener);
            layout.addView(meaningTxt);
        }

        LinearLayout.LayoutParams smbLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smbLp.gravity = Gravity.RIGHT;
        smbLp.setMargins(0,30,0,20);

        FlatButton favButton = new FlatButton(mContext);
        favButton.setSymbol(Symbols.Star);
        favButton.setLayoutParams(smbLp);
        favButton.setSize(PixelHelper.getPixels(mContext, 51));
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so the same phrase is not added twice from this view.
                view.setEnabled(false);

                Favorite f = new Favorite();
                f.setFromLanguage(Language.getAsString(mFromLanguage));
                f.setToLanguage(Language.getAsString(mToLanguage));
                f.setWord(mPhrase.getSentence());
                // Only the first meaning is stored with the favorite.
                f.setMeaning(Phrase.getMeanings(mPhrase)[0]);

                FavoritesManager.add(mContext, f);

                ToastDialog.show(getMainContent(), "Added to favorites : " + PhraseDialog.this.mPhrase.getSentence(), Symbols.Star);
            }
        });
        layout.addView(favButton);

        // The star starts disabled when a favorite already exists for this from-language code and
        // sentence.
        if (FavoritesManager.doesExist(mContext, mFromLanguage.getCode(), mPhrase.getSentence())) {
            favButton.setEnabled(false);
        }
    }

    private OnButtonClickListener buttonClickListener = new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton button, ButtonStates type) {
            // The cast assumes the clicked view is a TextViewer row, as all rows built in
            // onPhraseChanged are.
            TextViewer source = (TextViewer) view;
            if (type == ButtonStates.Copy) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", source.getText());
                clipboard.setPrimaryClip(clip);

                ToastDialog.show(getMainContent(), "Copied to clipboard : " + source.getText(), Symbols.Copy);
            } else if (type == ButtonStates.Spech) {
                // Speech uses the culture of the row's own source language, so meanings are spoken
                // in the to-language.
                MediaPlayerHelper.speak(mContentLayout, source.getText(), source.getSourceLanguage().getCulture());
            } else if (type == ButtonStates.Share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, source.getText());
                sendIntent.setType("text/plain");
                // Goes through a chooser so the user picks the receiving app each time.
                mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
            } else if (type == ButtonStates.Translate) {
                // Looks the text up from its language to the other, as ResultDialog's Translate
                // does, and shows the entry in a result dialog as the pages do.
                WordContent wc = DatabaseHelper.getWordContent(mContext, source.getText(), source.getSourceLanguage(), source.getOtherLanguage());
                // When no entry is found, nothing happens and no dialog is shown.
                if (wc != null) {
                    wc.setNativeWordTypes();
                    if (mResultDialog == null)
                        mResultDialog = new ResultDialog(mActivity);
                    mResultDialog.setResult(wc);
                    // The result dialog is shown over this dialog's main content.
                    mResultDialog.show(getMainContent());
                }
            }
        }
    };
}
