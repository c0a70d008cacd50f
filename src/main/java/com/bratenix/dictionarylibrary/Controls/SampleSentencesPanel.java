/*
 * Shows example sentences for one word in a scrolling column and loads them from the database five
 * at a time when the Load more link is tapped. setSamples records the header and sentence ids,
 * clears the list and loads the first page. addSentences reads the next slice of ids through
 * DatabaseHelper and appends one text view per sentence, in which getParagraph colours and bolds
 * whole-word matches of the header's word. mLastIndex is the shared state marking the next id to
 * load.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.SampleSentence;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class SampleSentencesPanel extends RelativeLayout
{
	private final Context mContext;
	private final ScrollView mScrollView;
	private final LinearLayout mLinearLayout;

	/**
	 * Next position in mLastSamplesIds to load; reset to 0 for each new header.
	 */
	private int mLastIndex;
	private WordHeader mLastWordHeader;
	private int[] mLastSamplesIds;
	private final TextView btnLoadMore;
		
	public SampleSentencesPanel(Context context)
	{
		super(context);
		mContext = context;
		// Initialize
		LayoutParams p0 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The bottom margin leaves room below the scroll area for the Load more link aligned to
		// the parent's bottom.
		p0.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 23));
		mScrollView = new ScrollView(context);
		mScrollView.setLayoutParams(p0);
		
		FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		p1.setMargins(PixelHelper.getPixels(context, 20), 0, 0, 0);
		mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(p1);
		mScrollView.addView(mLinearLayout);
		addView(mScrollView);
		
		LayoutParams p2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p2.addRule(ALIGN_PARENT_BOTTOM);
		p2.addRule(CENTER_HORIZONTAL);
		p2.setMargins(0, 0, 0, 5);
		btnLoadMore = new TextView(context);
		// Semi-transparent grey is the disabled look; setSamples switches to the theme colour when
		// there are ids.
		btnLoadMore.setTextColor(Color.argb(100,100,100,100));
		btnLoadMore.setEnabled(false);
		btnLoadMore.setTextSize(20);
		btnLoadMore.setTypeface(null, Typeface.BOLD);
		btnLoadMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnLoadMore.setText("Load more");
		btnLoadMore.setLayoutParams(p2);
		addView(btnLoadMore);
		
		btnLoadMore.setOnClickListener(new OnClickListener() {
			  @Override
			  public void onClick(View view) {
				  addSentences();
				  
			  }
		});
	}
		
	public void setSamples(final WordHeader header, int[] ids)
	{
		// Compares by reference: the same header object keeps the current list and scroll
		// position, even if ids differ.
		if(mLastWordHeader==header)
			return;
		mLastIndex = 0;
		mLastWordHeader = header;
		mLastSamplesIds = ids;
		mLinearLayout.removeAllViews();
		mScrollView.scrollTo(0, 0);
		
		if(mLastSamplesIds == null)
			return;
		btnLoadMore.setEnabled(true);
		btnLoadMore.setTextColor(Settings.getThemeColor());
		addSentences();
	}

	/**
	 * Loads up to five more ids from mLastIndex. Example with 12 ids: the first call loads 0 to 4,
	 * the second 5 to 9, and the third caps lastIndex 15 at 12, loads 10 and 11 and disables the
	 * link; with exactly 5 ids the link is disabled on the first call.
	 */
	private void addSentences(){

		if(mLastWordHeader==null || mLastSamplesIds == null){ 
			btnLoadMore.setEnabled(false);
			btnLoadMore.setTextColor(Color.argb(100,100,100,100));
			return;
		}
		if(mLastIndex >= mLastSamplesIds.length)
			return;
		int lastIndex = mLastIndex + 5;
		if(lastIndex >= mLastSamplesIds.length){
			lastIndex = mLastSamplesIds.length;
			btnLoadMore.setEnabled(false);
			btnLoadMore.setTextColor(Color.argb(100,100,100,100));
		}

		for(int i = mLastIndex; i < lastIndex; i++){
			// Sentences are fetched by language code and id; a null result is skipped, so a page
			// can show fewer than five.
			SampleSentence ss = DatabaseHelper.getSentence(mContext, mLastWordHeader.getFromLanguage().getCode(), mLastSamplesIds[i]);
			if(ss != null){
				TextView lblDefinition = getParagraph(ss.getSentence(), mLastWordHeader.getWord(), mLastWordHeader.getFromLanguage());
				mLinearLayout.addView(lblDefinition);
			}
		}
		mLastIndex = lastIndex;
				
	}
	
	/**
	 * Builds a selectable paragraph that highlights each standalone occurrence of word in pText.
	 */
	private TextView getParagraph(String pText, String word, Language lang) 
	{
		SpannableString spanbleText = new SpannableString(pText);
		// Lowercasing both strings with the language's culture makes matching case-insensitive;
		// indexes found in p are applied as spans to the original text.
		String p = pText.toLowerCase(lang.getCulture());
	    String w = word.toLowerCase(lang.getCulture());
		int s = 0;
		int skip = 0;
		
		// color all whole-word occurrences using spanble
		while(true)
		{
			// Example with word cat in "concat cat": the match at 3 is rejected since n precedes
			// it, the search resumes from 4, finds 7, and the match ending at the string's end is
			// styled; then s is 10, not below 9, so the loop stops.
			int index = s < p.length()-1 ? p.indexOf(w, s+skip) : -1;
			skip = 0;
			if(index == -1)
				break;
			spanbleText.setSpan(null, s, index, 0);
			s = w.length() + index;
			// skip matches that are part of a longer word
			if((index > 0 && Character.isLetter(p.charAt(index-1))) || (s < p.length() && Character.isLetter(p.charAt(s))))
			{
				// Restarts the search one character past the rejected match, so overlapping later
				// matches are still found.
				s = index;
				skip = 1;
				continue;
			}
			spanbleText.setSpan(new ForegroundColorSpan(Settings.getThemeColor()), index, w.length() + index, 0);
			spanbleText.setSpan(new StyleSpan(Typeface.BOLD), index, w.length() + index, 0);
		}
		spanbleText.setSpan(null, s, pText.length(), 0);

		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p1.setMargins(5, 10, 5, 10);
		
		TextView view = new TextView(mContext);
		view.setTextColor(Settings.getFontColor());
		view.setTextSize(Settings.getFontSize()-3);
		view.setText(spanbleText);
		view.setLayoutParams(p1);
		// Lets the user select and copy sentence text.
		view.setTextIsSelectable(true);
		return view;
	}
}
