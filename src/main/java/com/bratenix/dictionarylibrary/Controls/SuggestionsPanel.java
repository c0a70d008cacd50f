/*
 * Lists suggested words as tappable labels in a scrolling column and reports taps to every
 * registered listener. setSuggestions rebuilds the list for a new header, turning each string into
 * a Suggestion that carries the header's from and to languages, and each label's click passes the
 * label and its Suggestion to invokeOnSuggestionClicked. The last header is kept so a repeat call
 * with the same object leaves the list untouched.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;

class SuggestionsPanel extends RelativeLayout
{
	private final Context mContext;
	private WordHeader mLastWordHeader;
	private final ScrollView mScrollView;
	private final LinearLayout mLinearLayout;
	/**
	 * Listeners accumulate: each registration adds one and none are removed, so registering the
	 * same listener twice notifies it twice.
	 */
	private final ArrayList<OnSuggestionClickedListener> mSuggestionClickedListeners = new ArrayList<>();
	
	public void setOnSuggestionClickedListener(OnSuggestionClickedListener listener) { mSuggestionClickedListeners.add(listener); };
	
	public SuggestionsPanel(Context context)
	{
		super(context);
		mContext = context;
		LayoutParams p0 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mScrollView = new ScrollView(context);
		mScrollView.setLayoutParams(p0);
		
		FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		p1.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 11));
		mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(p1);
		mScrollView.addView(mLinearLayout);
		addView(mScrollView);
	}
		
	public void setSuggestions(final WordHeader header, String[] suggestions)
	{
		// Same header object means no rebuild; the list and scroll position stay.
		if(mLastWordHeader==header)
			return;
		mLastWordHeader = header;
		mLinearLayout.removeAllViews();
		mScrollView.scrollTo(0, 0);
		
		int mar = PixelHelper.getPixels(mContext, 5);
		// When suggestions is non-null, header must be non-null, since its languages are read for
		// each entry.
		if(suggestions == null)
			return;
		
		for(int i=0; i<suggestions.length; i++)
		{
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The left indent is five times the vertical margin, so labels sit well in from the
			// panel edge.
			p1.setMargins(mar*5, mar, 0, mar);
			SuggestionViewer lblSuggest = new SuggestionViewer(mContext);
			lblSuggest.setSuggestion(new Suggestion(suggestions[i], header.getFromLanguage(), header.getToLanguage()));
			lblSuggest.setLayoutParams(p1);
			mLinearLayout.addView(lblSuggest);
			
			lblSuggest.setOnClickListener(new OnClickListener() {
				  @Override
				  public void onClick(View view) {
					  invokeOnSuggestionClicked((SuggestionViewer)view);
				  }
			});
		}
	}
	
	private void invokeOnSuggestionClicked(SuggestionViewer sender)
	{
		// Listeners are called in the order they were added, each with the tapped label and its
		// suggestion.
		for(OnSuggestionClickedListener listener : mSuggestionClickedListeners)
			listener.onClick(sender, sender.getSuggestion());
	}
}
