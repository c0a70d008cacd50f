/*
 * Hosts a flashcard training page: a centred FlashcardView plus an application bar of five
 * buttons, with a history of item ids that lets the user step back and forth through cards. Flings
 * on the card and the bar buttons both end in changeItem, which reloads items by id from
 * TrainingDBHelper or draws a random new one and hands it to the view. The view's callbacks then
 * refresh which buttons are enabled and read the visible side aloud when speech supports its
 * language. The memorized button inverts the item's flag and writes it back through
 * TrainingDBHelper.update.
 */
package com.bratenix.dictionarylibrary.Flashcard;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.util.ArrayList;
import java.util.Locale;

public class FlashcardPagePanel extends PagePanel {
	
	/**
	 * Application context taken from the activity, shared by the database helper, the card view
	 * and the localized string lookups.
	 */
	private final Context               	mContext;
	private final FlashcardView        		mFlashcardView;
	private final Language        			mNativeLanguage;
	private final TrainingDBHelper 			mTrainingDBHelper;
	/**
	 * Ids of items shown so far, in the order they were first shown; the current item's position
	 * here decides what next and previous load. No duplicates: changeItem adds an id only after
	 * contains() finds it absent.
	 */
	private final ArrayList<Integer>		mItems;
	

	public FlashcardPagePanel(Activity activity, String title, Language nativeLanguage) {
		super(activity, title);
		
		mNativeLanguage   = nativeLanguage;
		mContext          = activity.getApplicationContext();
		mTrainingDBHelper = new TrainingDBHelper(mContext);
		mItems            = new ArrayList<Integer>();
		
        // Fixes the card at 240 by 240, converted by PixelHelper, and centres it in the content
        // panel.
        RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        alp.addRule(RelativeLayout.CENTER_VERTICAL);
        alp.width  = PixelHelper.getPixels(mContext, 240);
        alp.height = PixelHelper.getPixels(mContext, 240);
        
        // The native language code decides which word of an item goes on which side of the card.
        mFlashcardView = new FlashcardView(mContext, nativeLanguage.getCode());
        mFlashcardView.setLayoutParams(alp);
        // A horizontal fling on the card arrives here as NEXT_ITEM or PREVIOUS_ITEM and takes the
        // same changeItem path as the bar buttons.
        mFlashcardView.setOnItemChangeRequestListener(new FlashcardView.OnItemChangeRequestListener() {
			
			@Override
			public void onRequest(int way) {
				changeItem(way);
			}
		});
        mFlashcardView.setOnSideChangedListener(new FlashcardView.OnSideChangedListener() {
			
			@Override
			public void onSideChanged(FlashcardView.FlashcardSides side) {
				// A flip can happen before any item is loaded, and then there is no side language
				// to check.
				if(mFlashcardView.getTrainingItem() == null) {
					return;
				}
				
				// The two sides may be in different languages, so the listen button is
				// re-evaluated and the new side is read aloud when speech supports it.
				getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode()));
				
				if(MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode())) {
					listen();
				}
			}
		});
        mFlashcardView.setOnItemChangedListener(new FlashcardView.OnItemChangedListener() {
			public void onItemChanged(TrainingItem item) {
		        if(item == null) {
		        	return;
		        }
		        
		        // Runs after the slide-out, when the new text is already set, so the buttons match
		        // the new item.
		        getApplicationBar().getItem("memorized" ).setEnabled(true);
		        // Previous is possible only when the item has an earlier entry in the history:
		        // with history [7, 3, 9], item 3 at index 1 enables it and item 7 at index 0 does
		        // not.
		        getApplicationBar().getItem("previous"  ).setEnabled(mItems.indexOf(item.getId()) > 0);
		        getApplicationBar().getItem("listen"    ).setEnabled(MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode()));
		        // Filled heart for memorized items, outline otherwise; the toggle below uses the
		        // same mapping.
		        getApplicationBar().getItem("memorized" ).setSymbol (item.isMemorized() ? Symbols.Heart : Symbols.HeartLine);
		        
		        if(MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode())) {
		        	listen();
		        }
			}
		});
        
        this.getContentPanel().addView(mFlashcardView);
        
        // AppBar buttons 
        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.HeartLine, LocalizingHelper.getNativeString(mContext, "memorized"), "memorized");
        getApplicationBar().addButton(Symbols.FlipVertical, LocalizingHelper.getNativeString(mContext, "changeSide"), "changeSide");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
        
        // Default states 
        getApplicationBar().getItem("previous").setEnabled(false);
        // These stay disabled until the first item arrives through the item-changed listener,
        // since with no item there is nothing to go back to, speak or mark.
        getApplicationBar().getItem("listen").setEnabled(false);
        getApplicationBar().getItem("memorized").setEnabled(false);
        
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
			
			@Override
			public void onClick(IApplicationBarItem item, String key) {
				
				if("next".equals(key)) {
					changeItem(FlashcardView.NEXT_ITEM);
				}
				else if("previous".equals(key)) {
					changeItem(FlashcardView.PREVIOUS_ITEM);
				}
				else if("listen".equals(key)) {
					listen();
				}
				else if("memorized".equals(key)){
					if(mFlashcardView.getTrainingItem() != null) {
						// setMemorized takes an int, so the current flag is inverted into 1 or 0;
						// the item is written to the database before the icon is refreshed from
						// its new state.
						mFlashcardView.getTrainingItem().setMemorized(mFlashcardView.getTrainingItem().isMemorized() ? 0 : 1);
						mTrainingDBHelper.update(mFlashcardView.getTrainingItem());
						getApplicationBar().getItem("memorized").setSymbol(mFlashcardView.getTrainingItem().isMemorized() ? Symbols.Heart : Symbols.HeartLine);
					}
				}
				else if("changeSide".equals(key)) {
					// Only requests a flip; setSide drops it while a flip is still animating, and
					// a completed request triggers the side listener above.
					mFlashcardView.setSide(mFlashcardView.getSide() == FlashcardView.FlashcardSides.Front ? FlashcardView.FlashcardSides.Back : FlashcardView.FlashcardSides.Front);
				}
        }});
        
        // Loads the first card: with an empty history lastItemIndex is -1, so NEXT_ITEM draws a
        // random item.
        changeItem(FlashcardView.NEXT_ITEM);
        loadInterstitialAd();
	}
	
	/**
	 * Moving inside the history reloads items by id from the database, so the card shows their
	 * stored state, memorized flag included; moving past its end draws a new random item and
	 * appends its id.
	 */
	private void changeItem(int way){
		
		// Returns while a slide runs: setTrainingItem blocks changes until the new text is in
		// place, so rapid flings or taps cannot skip entries or start a second slide.
		if(!mFlashcardView.canItemChangable()){
			return;
		}
		
		// -1 when nothing is shown yet, so NEXT_ITEM gives index 0 and PREVIOUS_ITEM gives -2,
		// which is rejected below.
		int lastItemIndex = -1;
		
		if(mFlashcardView.getTrainingItem() != null) { 
			lastItemIndex = mItems.indexOf(mFlashcardView.getTrainingItem().getId());
		}
		
		if(way == FlashcardView.NEXT_ITEM){			
			int newItemIndex = lastItemIndex + 1;						
			
			// Example: history [7, 3, 9] with item 3 shown gives index 2, so item 9 is fetched
			// again; with item 9 shown, index 3 equals the size and a new item is drawn.
			if(newItemIndex < mItems.size()) {		
				mFlashcardView.setTrainingItem(mTrainingDBHelper.get(mItems.get(newItemIndex)), way);
			}
			else {				
				TrainingItem trainingItem = mTrainingDBHelper.getRandomItem(false, 0);
				
				// An empty database gives a null item, and the card stays as it is. A repeated id
				// makes the method try again at once by recursion, but only while the items of the
				// drawn state outnumber those seen; once every one has been seen, the card stays.
				if(trainingItem == null) {
					return;
				}
				
				if(mItems.contains(trainingItem.getId())){					
					if(mItems.size() < mTrainingDBHelper.getItemsCount(trainingItem.isMemorized())) {
						changeItem(way);
					}
					return;
				}			
				else {
					mItems.add(trainingItem.getId());
				}				
				mFlashcardView.setTrainingItem(trainingItem, way);		
			}
		}
		else {						
			int newItemIndex = lastItemIndex - 1;
						
			// Example: history [7, 3, 9] with item 7 shown gives -1 and nothing happens; with item
			// 9 shown, index 1 loads item 3.
			if(newItemIndex < 0 || newItemIndex > mItems.size() - 1){
				return;
			}			
			mFlashcardView.setTrainingItem(mTrainingDBHelper.get(mItems.get(newItemIndex)), way);			
		}		
	}
	
	/**
	 * Reads the visible side in that side's language; results other than the three handled below
	 * are ignored.
	 */
	private void listen(){
		if(mFlashcardView.getTrainingItem() != null) {	
			// The side's language code becomes a Locale with only a language part.
			Locale loc = new Locale(mFlashcardView.getSideLangCode());
			MediaPlayerHelper.MediaPlayerResult result = MediaPlayerHelper.speak(mFlashcardView.getSideText(), loc);
			
			// A missing speech engine starts the helper's install flow for this locale instead of
			// showing an error.
			if(result == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL) {
				MediaPlayerHelper.install(mContext, loc);
			}
			else if(result == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA) {
    			// The locale's display name tells the user which language data is needed; 3000 is
    			// passed as the toast's display time.
    			ToastDialog.show(getAsView(), "MISSING DATA - Please install the language data or connect to the internet. Language: " + loc.getDisplayName(), Symbols.Exclamation, 3000);
    		}
    		else if(result == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED) {
    			ToastDialog.show(getAsView(), "LANGUAGE NOT SUPPORTED - TTS engine is not supported " + loc.getDisplayName() + " language.");
    		}
		}
	}
}
