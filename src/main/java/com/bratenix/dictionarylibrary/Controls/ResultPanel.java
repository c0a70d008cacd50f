/*
 * Builds a word-result view: a bold word heading, a vertical three-tab strip, three stacked
 * content panels (meanings, samples, suggestions) of which one is visible at a time, and an
 * underlined button naming another language. setResult stores a WordContent, resets the strip to
 * tab 0 and enables the samples and suggestions tabs only when the result carries data for them.
 * Tab changes go through panelTabIndexChanged, which shows one panel and gives it the result's
 * header and data. Clicks from the meanings panel, the suggestions panel and the language button
 * are passed on to listeners the host sets, and SetSuggestions fills the suggestions panel only
 * while no result is set.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

public class ResultPanel extends RelativeLayout 
{
	private final Context mContext;
	/**
	 * The headers are static and shared by every instance; ResultPanelTab reads them in its
	 * constructor to label its buttons, so values set earlier apply to panels built later.
	 */
	public static String[] getTabHeaders() { return mTabHeaders; };
	public void setTabHeaders(String[] headers) {
		// Only three-entry arrays are taken, because the strip has exactly three buttons and
		// setButtonsTexts indexes texts by child position; null or any other length is ignored
		// without notice.
		if(headers!=null && headers.length==3)
		{
			mTabHeaders = headers;
			mPanelTab.setButtonsTexts(mTabHeaders);
		}
	}

	private static String[] mTabHeaders = { "Meanings", "Samples", "Suggestions" };
	private final ResultPanelTab mPanelTab;
	private final TextView mTxtWord;
	private final MeaningsPanel mMeaningsPanel;
	private final SampleSentencesPanel mSamplesPanel;
	private final SuggestionsPanel mSuggestionsPanel;
	private final TextView mOtherLangBtn;
	
	private WordContent mResult;
	public WordContent getResult() { return mResult; }
	/**
	 * Every call, even with the same or a null result, resets the tab, heading and language button
	 * through OnResultChanged.
	 */
	public void setResult(WordContent result)
	{
		mResult = result;
		OnResultChanged();
	}
	
	private OnButtonClickListener mButtonClickListener;
	public void setOnButtonClickListener(OnButtonClickListener listener) { mButtonClickListener = listener; }
	
	private OnOtherLangButtonClickListener mOtherLangBtnClickListener;
	public void setOnOtherLangBtnClickListener(OnOtherLangButtonClickListener listener) { mOtherLangBtnClickListener = listener; }
	
	private OnSuggestionClickedListener mSuggestionClickedListener;
	public void setOnSuggestionClickedListener(OnSuggestionClickedListener listener) { mSuggestionClickedListener = listener; }
	
	public ResultPanel(Context context) 
	{
		super(context);
		mContext = context;
		// The strip calls this listener synchronously from setTabIndex, so tab selection is what
		// drives panel switching.
		mPanelTab = new ResultPanelTab(context);
		mPanelTab.setOnTabIndexChangedListeners(new ResultPanelTab.OnTabIndexChangedListener() {
			@Override
			public void onChanged(ResultPanelTab sender, int tabIndex) {
				panelTabIndexChanged(tabIndex);
			}
		});
		addView(mPanelTab);
		LayoutParams p1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p1.addRule(CENTER_HORIZONTAL);
		mTxtWord = new TextView(context);
		mTxtWord.setId(generateViewId());
		mTxtWord.setTextColor(Settings.getThemeColor());
		mTxtWord.setTextSize(Settings.getFontSize()+3);
		mTxtWord.setAlpha(0.8f);
		mTxtWord.setTypeface(null, Typeface.BOLD);
		mTxtWord.setLayoutParams(p1);
		addView(mTxtWord);
		
		LayoutParams p2 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The right margin keeps the content clear of the tab strip, which aligns to the parent's
		// right and has a minimum width of ResultPanelTab.width (30) through the same PixelHelper
		// conversion.
		p2.setMargins(0, 0, PixelHelper.getPixels(context, 30), 0);
		p2.addRule(RelativeLayout.BELOW, mTxtWord.getId());
		RelativeLayout rightPanel = new RelativeLayout(context);
		rightPanel.setLayoutParams(p2);
		addView(rightPanel);
		
		mMeaningsPanel = new MeaningsPanel(context);
		mMeaningsPanel.setVisibility(INVISIBLE);
		// buttonClickListener and suggestionClickedListener are field initializers, which Java
		// runs before this constructor body, so they are non-null here; they forward to listeners
		// the host may set later.
		mMeaningsPanel.setOnButtonClickListener(buttonClickListener);
		
		mSamplesPanel = new SampleSentencesPanel(context);
		mSamplesPanel.setVisibility(INVISIBLE);
		
		mSuggestionsPanel = new SuggestionsPanel(context);
		mSuggestionsPanel.setVisibility(INVISIBLE);
		mSuggestionsPanel.setOnSuggestionClickedListener(suggestionClickedListener);
		
		rightPanel.addView(mMeaningsPanel);
		rightPanel.addView(mSamplesPanel);
		rightPanel.addView(mSuggestionsPanel);
		
		LayoutParams p3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p3.addRule(ALIGN_PARENT_END);
		p3.addRule(ALIGN_PARENT_TOP);
		p3.setMargins(0, PixelHelper.getPixels(context, 40), PixelHelper.getPixels(context, 40), 0);
		mOtherLangBtn = new TextView(context);
		mOtherLangBtn.setLayoutParams(p3);
		mOtherLangBtn.setTextSize(32);
		mOtherLangBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		mOtherLangBtn.setTextColor(Settings.getThemeColor());
		addView(mOtherLangBtn);
		
		mOtherLangBtn.setOnClickListener(new OnClickListener() {
			  @Override
			  public void onClick(View view) {
				  otherLangBtn_Click(view);
				  
			  }
		});
	}
	
	
	
	/**
	 * Shows only the panel for newIndex and passes it the current header and data, or nulls when
	 * no result is set; any index other than 1 or 2, including 0, falls to Meanings. The samples
	 * and suggestions panels ignore a call whose header is the same object as the last one, so
	 * returning to their tab keeps content already loaded, such as extra sample pages.
	 */
	private void panelTabIndexChanged(int newIndex)
	{
		switch(newIndex)
		{
		case 2: // Synonymouses/Suggestions
			mMeaningsPanel.setVisibility(INVISIBLE);
			mSamplesPanel.setVisibility(INVISIBLE);
			mSuggestionsPanel.setVisibility(VISIBLE);
			
			if(mResult!=null)
				mSuggestionsPanel.setSuggestions(mResult.getHeader(), mResult.getSynonymouses());
			else
				mSuggestionsPanel.setSuggestions(null, null);
			break;
			
		case 1: // Samples
			mMeaningsPanel.setVisibility(INVISIBLE);
			mSamplesPanel.setVisibility(VISIBLE);
			mSuggestionsPanel.setVisibility(INVISIBLE);
			
			if(mResult!=null)
				mSamplesPanel.setSamples(mResult.getHeader(), mResult.getSamples());
			else
				mSamplesPanel.setSamples(null, null);
			break;
		default: // Meanings
			mMeaningsPanel.setVisibility(VISIBLE);
			mSamplesPanel.setVisibility(INVISIBLE);
			mSuggestionsPanel.setVisibility(INVISIBLE);
			
			if(mResult!=null)
				mMeaningsPanel.setMeanings(mResult.getHeader(), mResult.getMeanings());
			else
				mMeaningsPanel.setMeanings(null, null);
			break;
		}
	}
	private OnSuggestionClickedListener suggestionClickedListener = new OnSuggestionClickedListener() {
		
		@Override
		public void onClick(View sender, Suggestion suggest) {
			// If the host has set no listener, the click is dropped.
			if(mSuggestionClickedListener!=null)
				mSuggestionClickedListener.onClick(sender, suggest);
		}
	};
	private OnButtonClickListener buttonClickListener = new OnButtonClickListener() {
		
		@Override
		public void onClick(View sender, FlatButton button, ButtonStates state) 
		{
			if(mButtonClickListener!=null)
				mButtonClickListener.onClick(sender, button, state);
		}
	};
	private void OnResultChanged()
	{
		// setTabIndex also fires the strip's listener, so the switch to the meanings panel runs
		// here as well as on the next line.
		mPanelTab.setTabIndex(0);
		panelTabIndexChanged(0);
		
		if(mResult!=null)
		{
			mTxtWord.setText(mResult.getHeader().getWord());
			// With a result, meanings is always enabled, while samples and suggestions are enabled
			// only when their arrays are non-null; an empty array still enables its tab.
			mPanelTab.setEnables(true, mResult.getSamples()==null?false:true, mResult.getSynonymouses()==null?false:true);
		}
		else
		{
			mTxtWord.setText("");
			mPanelTab.setEnables(false);
		}
		
		// Any new or cleared result hides the language button, so the host must call
		// AddOtherLangButton after setResult to show it.
		mOtherLangBtn.setVisibility(INVISIBLE);
	}



	void otherLangBtn_Click(View sender)
	{
		// The tag is the WordHeader stored by AddOtherLangButton; the button hides after each
		// click whether or not a listener was notified.
		WordHeader wh = (WordHeader) sender.getTag();
		if(wh!=null && mOtherLangBtnClickListener!=null)
			mOtherLangBtnClickListener.onClick(wh);
		
		// hide button
		mOtherLangBtn.setVisibility(INVISIBLE);
	}
	
	/**
	 * Labels the button with the header's from-language name and keeps the header as the tag for
	 * the click; null hides the button.
	 */
	public void AddOtherLangButton(WordHeader word)
	{
		if(word != null)
		{
			mOtherLangBtn.setText(word.getFromLanguage().getName());
			mOtherLangBtn.setTag(word);
			mOtherLangBtn.setVisibility(VISIBLE);
		}
		else
			mOtherLangBtn.setVisibility(INVISIBLE);
	}
	
	/**
	 * Changes only the heading text; the result and panels stay as they are.
	 */
	public void SetWord(String word)
	{
		mTxtWord.setText(word);
	}
	
	public void SetSuggestions(ArrayList<WordHeader> suggestions)
	{
		// Does nothing while a result is set, or when the list is null or empty.
		if(mResult!=null)
			return;
		if(suggestions==null || suggestions.size()==0)
		{
			return;
		}
		
		mMeaningsPanel.setVisibility(INVISIBLE);
		mSamplesPanel.setVisibility(INVISIBLE);
		mSuggestionsPanel.setVisibility(VISIBLE);
		
		// Copies each header's word into an array; the first header is passed as the panel header,
		// so its languages tag every Suggestion and it decides the panel's repeat check. Example:
		// headers run, ran give ["run", "ran"] under header run.
		String[] result = new String[suggestions.size()];
		for(int i=0; i<suggestions.size(); i++)
			result[i] = suggestions.get(i).getWord();
	
		
		mSuggestionsPanel.setSuggestions(suggestions.get(0), result);
	}
}
