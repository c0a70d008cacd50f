/*
 * Shows a full-size panel with a random dictionary word, a random phrase between two languages, or
 * both, and refills it on each attach and on every short tap. updateData rebuilds the vertical
 * inner layout from the settings: first a word viewer filled from the database or from a random
 * favorite, then a separator line if something is already shown, then a phrase viewer. A touch
 * still in progress more than 1700 ms after the press saves the shown word to favorites.
 * lastDownTime is the only state the touch handler keeps between events. The two inner viewer
 * classes only turn a WordContent or a Phrase into styled text rows.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.Phrases.Phrase;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

public class RandomViewer extends RelativeLayout{
	private final Context mContext;
	
	private final LinearLayout mLinearLayout;
	
	/**
	 * The two languages whose codes are passed when picking a random phrase; the random word does
	 * not use them.
	 */
	private final Language mLang1;
	private final Language mLang2;
	
	@SuppressLint("ClickableViewAccessibility")
	public RandomViewer(Context context, Language lang1, Language lang2) {
		super(context);
		
		mContext = context;
		
		mLang1 = lang1;
		mLang2 = lang2;
		

		setBackgroundColor(Settings.getThemeColor());
		// Clickable, so the view's own touch handling consumes each gesture and the listener below
		// keeps receiving the later events of a press.
		setClickable(true);
		

		// inner margins
		final int pad = PixelHelper.getPixels(mContext, 20);

		LayoutParams lpRelative = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpRelative.setMargins(pad, pad, pad, pad);

		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(lpRelative);

		addView(mLinearLayout);
		
		// a short tap shows new random content, a long press adds the shown word to favorites
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Each press starts timing here; the later branches compare the current time
				// against this timestamp.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					lastDownTime = System.currentTimeMillis();
				}
				else if(event.getAction()==MotionEvent.ACTION_UP && System.currentTimeMillis() - lastDownTime < 1500 &&
						System.currentTimeMillis() - lastDownTime > 0
						){
					// A release within 1500 ms counts as a tap. The > 0 check rejects a release
					// after a long press has fired, because that moved lastDownTime into the
					// future.
					updateData();
				}
				else if(System.currentTimeMillis() - lastDownTime > 1700){
					// Any event more than 1700 ms after the press, whether a move while held or
					// the final release, counts as a long press. Adding 100000000 makes the
					// elapsed time negative, so the long press fires once and the following
					// release is not taken as a tap. Example: a 2000 ms hold then release gives
					// elapsed 2000, so this branch runs instead of the tap branch. A 1600 ms hold
					// falls between the two limits and does nothing.
					lastDownTime += 100000000;
					// Only the word viewer, which is always first when present, carries a word
					// that can be saved.
					if(mLinearLayout.getChildCount() > 0 && mLinearLayout.getChildAt(0) instanceof RandomWordViewer){
						WordContent wc = ((RandomWordViewer)(mLinearLayout.getChildAt(0))).getWordContent();
						
						// The word viewer keeps null when no word was found, so there is nothing
						// to save.
						if(wc == null)return false;
						
						// Words already saved are skipped, matched by source-language code and
						// word, and no toast is shown for them.
						if(!FavoritesManager.doesExist(mContext, wc.getHeader().getFromLanguage().getCode(), wc.getHeader().getWord())){
							FavoritesManager.add(mContext, Favorite.getAsFavorite(wc));
							
							ToastDialog.show(RandomViewer.this, "Added to favorites: " + wc.getHeader().getWord(), Symbols.Star);
						}
					}
				}
				
				// Returning false lets the view's normal touch handling run as well.
				return false;
			}
		});
		
		
		this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
			@Override
			public void onViewDetachedFromWindow(View arg0) {
			}
			
			@Override
			public void onViewAttachedToWindow(View arg0) {
				// Every attach draws new random content, so the panel shows something new each
				// time it reappears.
				updateData();
			}
		});
	}
	
	/**
	 * Press start time in milliseconds for the touch listener; after a long press it is moved far
	 * ahead to block a second trigger.
	 */
	private long lastDownTime = 0;
	
	public void updateColor(){
		setBackgroundColor(Settings.getThemeColor());
	}

	public void updateData() {
		// Starting from an empty layout lets the checks below decide the whole content each time.
		mLinearLayout.removeAllViews();
		
		// A status of 1 picks a random database word, any other positive value picks a random
		// favorite, and 0 or less shows no word.
		if(Settings.getRandomWordStatu() > 0){
			RandomWordViewer rwv = new RandomWordViewer(mContext);
			mLinearLayout.addView(rwv);
			
			if(Settings.getRandomWordStatu() == 1){
				WordContent wc = DatabaseHelper.getRandomWordContent(mContext);
				
				rwv.setWordContent(wc);
			}
			else {
				Favorite fav = FavoritesManager.getRandomFav(mContext);
				
				// With no favorites the word viewer stays in the layout but empty.
				if(fav != null){

					// The favorite is looked up again so the viewer gets the full meanings for its
					// saved word and language pair.
					WordContent wc = DatabaseHelper.getWordContent(mContext, 
							fav.getWord(), 
							Language.getAsLanguage(fav.getFromLanguage()), 
							Language.getAsLanguage(fav.getToLanguage()));
					
					rwv.setWordContent(wc);
				}
			}
		}
		
		if(Settings.getRandomPhraseStatu() > 0){
			// A separator goes only between the word viewer and the phrase, never above a lone
			// phrase.
			if(mLinearLayout.getChildCount() > 0){
				final int pad = PixelHelper.getPixels(mContext, 10);
				
				// separator line
				LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpLine.height = PixelHelper.getPixels(mContext, 3);
				// The line width is the screen width minus the inner layout's left and right
				// margins set in the constructor, so the line spans the content area.
				lpLine.width = mContext.getResources().getDisplayMetrics().widthPixels - (((ViewGroup.MarginLayoutParams)mLinearLayout.getLayoutParams()).leftMargin + ((ViewGroup.MarginLayoutParams)mLinearLayout.getLayoutParams()).rightMargin);
				lpLine.setMargins(0, pad, 0, pad);
				
				LineView lineView = new LineView(mContext);
				lineView.setColor(Color.argb(180, 250, 250, 250));
				lineView.setStrokeWidth(PixelHelper.getPixels(mContext, 2));
				// Draws a horizontal line from x 0 to the full computed width, at y 0.
				lineView.setCoordinate(new Coordinate(0, 0, lpLine.width, 0));
				lineView.setLayoutParams(lpLine);


				mLinearLayout.addView(lineView);
			}

			RandomPhraseViewer rpv = new RandomPhraseViewer(mContext);
			mLinearLayout.addView(rpv);
			
			// Only status 1 fills the phrase viewer; other positive values leave it empty.
			if(Settings.getRandomPhraseStatu() == 1){
				// Both language codes are passed to the random phrase lookup.
				Phrase p = DatabaseHelper.getRandomPhrase(mContext, new String[]{mLang1.getCode(), mLang2.getCode()});				

				rpv.setPhrase(p);
			}
		}
	}

	/**
	 * Lists a word and at most three of its meanings, and keeps the WordContent for the long-press
	 * favorite.
	 */
	private class RandomWordViewer extends LinearLayout{
		
		private WordContent mWordContent;
		
		public WordContent getWordContent(){
			return mWordContent;
		}
		
		public RandomWordViewer(Context ctx) {
			super(ctx);
			setOrientation(VERTICAL);
			
		}
		
		public void setWordContent(WordContent wc){
			// Stored before the null check, so a missing word is recorded as null for the
			// long-press handler.
			mWordContent = wc;
			
			if(wc == null)return;
			
			if(this.getChildCount() > 0){
				this.removeAllViews();
			}
			
			// Called before setNativeWordTypes so the word typer is set up first.
			NativeWordTyper.makeConstant(mContext);
			
			wc.setNativeWordTypes();
			
			
			
			// word
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			lp.setMargins(0, 0, 0, 5);
			
			TextView tvWord = new TextView(mContext);
			tvWord.setTextSize(16);
			tvWord.setTextColor(Color.argb(255, 255, 255, 255));
			tvWord.setText(wc.getHeader().getWord());
			tvWord.setLayoutParams(lp);
			addView(tvWord);
			
			// Only the first three meanings are looked at, and those typed "*" are skipped, so
			// fewer than three lines can appear.
			for(int i = 0;i < wc.getMeanings().length && i < 3;i++){
				if("*".equals(wc.getMeanings()[i].getWordType()))continue;
				

				StringBuilder meaningsBuilder = new StringBuilder();
				
				// Builds one line per meaning: the native type in parentheses when it is not
				// blank, then the words joined with commas. For example, type noun with cat and
				// kitten gives "(noun) cat, kitten".
				if(wc.getMeanings()[i].getNativeWordType() != null && !wc.getMeanings()[i].getNativeWordType().trim().isEmpty()){
					meaningsBuilder.append("(");
					meaningsBuilder.append(wc.getMeanings()[i].getNativeWordType());
					meaningsBuilder.append(") ");
				}
				for(int j = 0;j < wc.getMeanings()[i].getWords().length;j++){
					meaningsBuilder.append(wc.getMeanings()[i].getWords()[j]);
					if(j < wc.getMeanings()[i].getWords().length - 1){
						meaningsBuilder.append(", ");
					}
				}
				
				// meanings
				LinearLayout.LayoutParams lpMeanings = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpMeanings.gravity = Gravity.LEFT;
				
				TextView tvWordTyper = new TextView(mContext);
				tvWordTyper.setTextSize(14);
				tvWordTyper.setTextColor(Color.argb(255, 230, 230, 230));
				// A single line keeps each meaning to one row however many words it has.
				tvWordTyper.setSingleLine(true);
				tvWordTyper.setText(meaningsBuilder.toString());
				tvWordTyper.setLayoutParams(lpMeanings);
				
				
				this.addView(tvWordTyper);
			}
			
			
			
		}
	}
	
	/**
	 * Shows a phrase's sentence and its meanings line; a null phrase leaves the viewer empty.
	 */
	private class RandomPhraseViewer extends LinearLayout{
		public RandomPhraseViewer(Context ctx) {
			super(ctx);
			setOrientation(VERTICAL);
		}
		
		public void setPhrase(Phrase p){
			if(p == null)return;
			
			if(this.getChildCount() > 0){
				this.removeAllViews();
			}
			
			// sentence
			LinearLayout.LayoutParams lpSentence = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpSentence.gravity = Gravity.LEFT;
			
			TextView tvSentence = new TextView(mContext);
			tvSentence.setLayoutParams(lpSentence);
			tvSentence.setTextSize(16);
			tvSentence.setTextColor(Color.argb(255, 255, 255, 255));
			tvSentence.setText(p.getSentence());
			
			// trans. sentence
			LinearLayout.LayoutParams lpTranslate = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpTranslate.gravity = Gravity.LEFT;
			lpTranslate.setMargins(0, 5, 0, 0);
			
			TextView tvTranslate = new TextView(mContext);
			tvTranslate.setLayoutParams(lpTranslate);
			tvTranslate.setTextSize(14);
			tvTranslate.setTextColor(Color.argb(255, 230, 230, 230));
			tvTranslate.setText(p.getMeaningsLine());
			// The translation text is capped at three lines.
			tvTranslate.setMaxLines(3);
			
			
			addView(tvSentence);
			addView(tvTranslate);
		}
	}
}
