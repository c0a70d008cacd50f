/*
 * An underlined, bold, theme-coloured label that carries a Suggestion and shows its word, so click
 * handlers can read back which suggestion was tapped.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.eflatoolkit.helpers.Settings;

class SuggestionViewer extends TextView
{
	private Suggestion mSuggestion;
	public void setSuggestion(Suggestion suggest)
	{
		mSuggestion = suggest;
		// A null suggestion is stored, but the label keeps its previous text.
		if(suggest!=null)
			setText(suggest.getWord());
	}
	public Suggestion getSuggestion() { return mSuggestion; }
	
	public SuggestionViewer(Context context)
	{
		super(context);
		setTextColor(Settings.getThemeColor());
		setTextSize(Settings.getFontSize()+4);
		setTypeface(null,Typeface.BOLD);
		setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}
