/*
 * Builds a dialog that shows one word's dictionary result in a ResultPanel, with a listen button
 * above it. The panel reports user actions through three listeners. Its action buttons copy,
 * speak, share or translate a shown text, and a clicked suggestion or other-language button loads
 * a new WordContent from the database into the same panel. setResult is the public entry point and
 * also enables or disables the listen button. The private setWordContent, used by the listeners,
 * prepares native word types first.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ResultDialog extends DialogManager{
	
	private final Context mContext;
	/**
	 * Used for the clipboard service and for starting the share chooser; the views are built with
	 * the application context.
	 */
	private final Activity mActivity;

	private final ResultPanel mResultPanel;
	private final FlatButton mListenButton;
	
	public ResultDialog(Activity activity) {
		super(activity.getApplicationContext());
		
		mContext = activity.getApplicationContext();
		mActivity = activity;
		
		// listen button
				
		RelativeLayout.LayoutParams lpFlat = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the top-left corner; the result panel's top margin uses the same getPixels(50)
		// value, so the panel begins below this button.
		lpFlat.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpFlat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		
		mListenButton = new FlatButton(mContext);
		mListenButton.setSymbol(Symbols.Sound);
		mListenButton.setSize(PixelHelper.getPixels(mContext, 50));
		mListenButton.setLayoutParams(lpFlat);
		mListenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Speaks the result's word in its source language's culture; nothing happens
				// before a result is set.
				if(mResultPanel.getResult() != null)
					MediaPlayerHelper.speak(mResultPanel.getResult().getHeader().getWord(), mResultPanel.getResult().getHeader().getFromLanguage().getCulture());
			}
		});
		getMainContent().addView(mListenButton);

		
		// result panel
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// A top margin equal to the listen button's size keeps the panel clear of the button.
		lp.setMargins(0, PixelHelper.getPixels(mContext, 50), 0, 0);
		
		mResultPanel = new ResultPanel(mContext);
		mResultPanel.setLayoutParams(lp);
		setBackBackgroundColor(Settings.getBackColor());
		
		
		// add content
		getMainContent().addView(mResultPanel);
	
		// add listener
		mResultPanel.setOnButtonClickListener(resultPanelButtonClickListener);
		// The listener fields are initialized before this constructor body runs, so they are
		// non-null when passed here.
		mResultPanel.setOnSuggestionClickedListener(suggestionClickedListener);
		mResultPanel.setOnOtherLangBtnClickListener(otherLangButtonClickListener);
		
		// add close btn
		addCloseButton();
	}
	
	// Listeners

	private OnButtonClickListener resultPanelButtonClickListener = new OnButtonClickListener() {
		@Override
		public void onClick(View v, FlatButton button, ButtonStates statu) {
			// The panel passes the text view whose button was pressed; that view's text and
			// languages drive every action below.
			TextViewer tvResult = (TextViewer)v;
			
			if(tvResult == null)return;
			
			if(statu == ButtonStates.Copy){
				ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip label is the result's word, or empty text when no result is set.
				ClipData clip = ClipData.newPlainText(
						mResultPanel.getResult() != null ? mResultPanel.getResult().getHeader().getWord() : "", tvResult.getText());
				clipboard.setPrimaryClip(clip);

				Toast.makeText(mContext, "Copied to clipboard : " + tvResult.getText(), Toast.LENGTH_SHORT).show();
			}
			else if(statu == ButtonStates.Spech){
				// Speaks the shown text in the culture of the language it is written in.
				MediaPlayerHelper.speak(mResultPanel, tvResult.getText(), tvResult.getSourceLanguage().getCulture());
			}
			else if(statu == ButtonStates.Share){
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, tvResult.getText());
				sendIntent.setType("text/plain");

				mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
			}
			else if(statu == ButtonStates.Translate){
				// Looks the shown text up as a word from its source language into the other
				// language, and replaces the panel's result with it.
				WordContent wc = DatabaseHelper.getWordContent(mContext, 
						tvResult.getText(),
						tvResult.getSourceLanguage()
						, tvResult.getOtherLanguage());
				
				setWordContent(wc);
			}
		}
	};
	
	private OnSuggestionClickedListener suggestionClickedListener = new OnSuggestionClickedListener() {
		@Override
		public void onClick(View v, Suggestion word) {
			// Loads the suggestion's word for the suggestion's own language pair, not the current
			// result's.
			WordContent wc = DatabaseHelper.getWordContent(mContext,
					word.getWord(), word.getFromLanguage(), word.getToLanguage());

			setWordContent(wc);
		}
	};
	
	private OnOtherLangButtonClickListener otherLangButtonClickListener = new OnOtherLangButtonClickListener() {
		@Override
		public void onClick(WordHeader wh) {
			// Loads the entry described by the header and replaces what the panel shows.
			WordContent wc = DatabaseHelper.getWordContent(mContext, wh);

			setWordContent(wc);
		}
	};
	
	// Functions
	
	public void setResult(WordContent wordContent){
		mResultPanel.setResult(wordContent);
		
		// A null result leaves the listen button's enabled state unchanged.
		if(wordContent != null){
			// Enabled only when speech is supported for the result's source language code.
			mListenButton.setEnabled(MediaPlayerHelper.isSupported(wordContent.getHeader().getFromLanguage().getCode()));
		}
	}
	
	public WordContent getResult(){
		return mResultPanel.getResult();
	}
	
	private void setWordContent(WordContent wordContent){
		// Null results are passed on unchanged; unlike setResult, this leaves the listen button's
		// enabled state as it was.
		if(wordContent != null){
			wordContent.setNativeWordTypes();
		}
		
		mResultPanel.setResult(wordContent);
	}
}
