/*
 * Lets the user look up a dictionary word and store it, or every favorite of the two current
 * languages, as a pair in the training list. Typing fills the suggestion drop-down. A search from
 * the app bar, the Enter key or a picked suggestion all end in setWordContent, which shows the
 * result, checks for duplicates and turns the save button on or off. Saving one word and adding
 * favorites in bulk put the languages in the same order: the slot-1 language of a random existing
 * training item goes first. The bulk add runs in an AsyncTask behind a progress dialog, and the
 * dialog's cancel button stops it through the shared addingCancelled flag.
 */
package com.bratenix.dictionarylibrary.Training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.SearchFilter;
import com.bratenix.dictionarylibrary.Dictionary.WHArrayAdapter;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.widget.ProgressViewer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Page that holds the language switcher, the search box, a clear button and the result panel, with
 * search, save and direction buttons plus an "add favorites" menu item in its application bar.
 */
public class AddingPagePanel extends PagePanel {
    private final Context mContext;
    private final LanguagesButton languagesButton;
    private final AutoCompleteTextView autoCompleteTextView;
    private final TrainingDBHelper mTrainingDBHelper;
    private final SearchFilter searchFilter;
    private final FlatButton btnRemove;
    private final AddingResultPanel resultPanel;
    /**
     * Code of the page's from-language at construction. It sets the language order of new items
     * only while the training list is empty.
     */
    private final String mFirstLangCode;
    /**
     * Set by the dialog's response listener and read before each favorite in the background loop.
     * Once it is true, the loop stops at the next item.
     */
    private boolean addingCancelled=false;

    /**
     * Sends each app bar item to its action by the string value the constructor gave it when
     * registering the item.
     */
    private OnAppBarItemClickListener onAppBarItemClickListener=new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem applicationBarItem, String value) {
            if(value.equals("search")){
                searchWord();
            }else if(value.equals("save")){
                // Save is turned off at once so one result cannot be stored twice. The next
                // setWordContent turns it on again when the shown word is new.
                applicationBarItem.setEnabled(false);
                if(resultPanel.getWordContent()!=null) {
                    // The first random training item fixes which language goes in slot 1, so new
                    // items keep the list's existing direction; an empty list takes the page's
                    // first language, as the shipped words do.
                    TrainingItem firstItem=mTrainingDBHelper.getRandomItem(false,0);
                    String code=firstItem!=null?firstItem.getLangCode1():mFirstLangCode;
                    WordContent wordContent=resultPanel.getWordContent();
                    TrainingItem trainingItem=new TrainingItem();
                    // Example: the list starts with "en" and the header goes from "de" to "en".
                    // Then code is not "de", so slot 1 gets "en" with the most-used meaning as its
                    // word, and slot 2 gets "de" with the header word.
                    trainingItem.setLangCode1((code.equals(wordContent.getHeader().getFromLanguage().getCode()) ? wordContent.getHeader().getFromLanguage() : wordContent.getHeader().getToLanguage()).getCode());
                    trainingItem.setLangCode2((code.equals(wordContent.getHeader().getFromLanguage().getCode()) ? wordContent.getHeader().getToLanguage() : wordContent.getHeader().getFromLanguage()).getCode());
                    trainingItem.setWord1(code.equals(wordContent.getHeader().getFromLanguage().getCode())?wordContent.getHeader().getWord():getMostUsage(wordContent.getMeanings()));
                    trainingItem.setWord2(code.equals(wordContent.getHeader().getFromLanguage().getCode())?getMostUsage(wordContent.getMeanings()):wordContent.getHeader().getWord());
                    mTrainingDBHelper.add(trainingItem);
                    ToastDialog.show(getAsView(),"Saved : "+trainingItem.getWord1()+" - "+trainingItem.getWord2(), Symbols.Save);
                }
            }else if(value.equals("changeDirection")){
                // Only swaps the switcher's languages. The shown result and the suggestions stay
                // as they were until the next search or edit.
                languagesButton.changeDirection();
            }else if(value.equals("addFavs")){
                // The menu item is turned off so a second batch cannot be started from it while
                // one runs.
                applicationBarItem.setEnabled(false);
                addFavs();
            }
        }
    };

    /**
     * Shows the chosen header word and its most-used meaning under the search box. It keeps the
     * WordContent that the save action reads back.
     */
    private class AddingResultPanel extends LinearLayout{
        private final TextView mTextWord, mTextMeaning;
        private WordContent mWordContent;
        public void setWordContent(WordContent wordContent)
        {
            mWordContent=wordContent;
            // A null content blanks both lines, so a failed lookup does not leave the last word on
            // screen.
            if(wordContent==null){
                mTextWord.setText("");
                mTextMeaning.setText("");
            }
            else {
                mTextWord.setText(wordContent.getHeader().getWord());
                mTextMeaning.setText(getMostUsage(wordContent.getMeanings()));
            }
        }
        public WordContent getWordContent(){
            return mWordContent;
        }

        public AddingResultPanel(Context context) {
            super(context);
            setOrientation(VERTICAL);

            LayoutParams paramsText= new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsText.gravity= Gravity.CENTER_HORIZONTAL;
            mTextWord=new TextView(context);
            mTextWord.setTextColor(Settings.getFontColor());
            // The word is drawn 3 units above the user's font size and the meaning 1 unit above,
            // so the looked-up word stands out.
            mTextWord.setTextSize(Settings.getFontSize()+3);
            mTextWord.setLayoutParams(paramsText);

            LayoutParams paramsText2= new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsText2.setMargins(0, PixelHelper.getPixels(context,10),0,0);
            paramsText2.gravity= Gravity.CENTER_HORIZONTAL;
            mTextMeaning=new TextView(context);
            // The meaning uses the font color at alpha 225, a little lighter than the word, and
            // sits 10 dp below it.
            mTextMeaning.setTextColor(ColorHelper.getAlphaColor(225,Settings.getFontColor()));
            mTextMeaning.setTextSize(Settings.getFontSize()+1);
            mTextMeaning.setLayoutParams(paramsText2);

            addView(mTextWord);
            addView(mTextMeaning);
        }
    }

    private void setSimilars(){
        // New suggestions are fetched only when SearchFilter allows it for the current text and
        // from-language. Otherwise the drop-down keeps its current adapter.
        if(searchFilter.canGetNewSimilars(autoCompleteTextView.getText().toString(),languagesButton.getFromLanguage())){
            ArrayList<WordHeader> similars=searchFilter.getNewSimilars(mContext,
                    autoCompleteTextView.getText().toString(),
                    languagesButton.getFromLanguage(),
                    languagesButton.getToLanguage());
            // A null list also keeps the old adapter, so earlier suggestions can still show.
            if(similars!=null) {
                WHArrayAdapter arrayAdapter = new WHArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, similars);
                autoCompleteTextView.setAdapter(arrayAdapter);
            }
        }
    }

    /**
     * Common end of every lookup path: it updates the result panel, closes the keyboard and the
     * drop-down, then decides whether save is allowed.
     */
    private void setWordContent(WordContent wordContent){
        resultPanel.setWordContent(wordContent);
        hideSoftKeyboard();
        autoCompleteTextView.dismissDropDown();
        boolean isExist=false;
        if(wordContent!=null){
            // A pair counts as existing if the header word is already stored under the
            // from-language, or its most-used meaning is already stored under the to-language.
            // Either match alone is enough.
            isExist=mTrainingDBHelper.doesExist(wordContent.getHeader().getFromLanguage().getCode(),
                    wordContent.getHeader().getWord())||mTrainingDBHelper.doesExist(wordContent.getHeader().getToLanguage().getCode(),getMostUsage(wordContent.getMeanings()));
        }
        // Save is on only for a found word that is not yet in the list. A null lookup always turns
        // it off.
        getApplicationBar().getItem("save").setEnabled(wordContent!=null && !isExist);
        if(isExist){
            // The warning stays up for 3000 ms.
            ToastDialog.show(getAsView(), "This words exist!", Symbols.Exclamation,3000);
        }
    }

    /**
     * Returns the word with the highest percent across all meanings. The strict comparison lets
     * the first one win a tie. Example: meanings {a 30, b 50} and {c 50} give "b". An empty array,
     * or words with no percent above -1, give "".
     */
    private String getMostUsage(Meaning[] meanings){
        float mostPercent=-1;
        String word="";
        for(int g=0;g<meanings.length;g++){
            for(int h=0;h<meanings[g].getWords().length;h++){
                if(meanings[g].getWords()[h].getPercent()>mostPercent){
                    mostPercent=meanings[g].getWords()[h].getPercent();
                    word=meanings[g].getWords()[h].getWord();
                }
            }
        }
        return word;
    }

    void hideSoftKeyboard() {
        // Nothing to hide when no view has focus.
        if (mActivity.getCurrentFocus() != null){
            InputMethodManager inputMethodManager = (InputMethodManager)
                    mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS asks the input method to close only if it was not opened on purpose.
            inputMethodManager.hideSoftInputFromWindow(
                    mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void searchWord(){
        String word=autoCompleteTextView.getText().toString();
        if(!word.isEmpty()){
            // Trimming happens only when the text starts or ends with a plain space.
            if(word.startsWith(" ")||word.endsWith(" ")){
                word=word.trim();
            }
            // One replace pass can leave pairs behind, so the loop runs until none remain.
            // Example: "big   dog" becomes "big  dog", then "big dog".
            while (word.contains("  ")){
                word=word.replace("  "," ");
            }
            // Looks the word up with the switcher's current direction. A null result clears the
            // panel and turns off save in setWordContent.
            setWordContent(DatabaseHelper.getWordContent(mContext,word,languagesButton.getFromLanguage(),languagesButton.getToLanguage()));
        }
    }

    private void addFavs(){
        // The dialog must not hide itself, because it stays open until the background task's
        // onPostExecute closes it.
        final MessageDialog toastBox=MessageDialog.getToastBox(mContext,"Please wait.","Favorites are adding to the wordlist.");
        toastBox.setCanAutoHide(false);
        toastBox.show(getAsView());
        toastBox.setCancelButtonVisibility(View.VISIBLE);
        final int pixels=PixelHelper.getPixels(mContext,10);
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The progress bar is 20 dp tall, with 10 dp side margins and 10 dp at the bottom.
        layoutParams.height=pixels * 2;
        layoutParams.setMargins(pixels,0,pixels,pixels);
        ProgressViewer progressViewer = new ProgressViewer(mContext);
        progressViewer.setFrontColor(Color.argb(255, 255, 255, 255));
        progressViewer.setBackColor(Color.argb(170, 240, 240, 240));
        progressViewer.setTextColor(Color.argb(240, 30, 30, 30));
        progressViewer.setLayoutParams(layoutParams);
        // The bar is added last on purpose: onProgressUpdate finds it as the main layout's last
        // child.
        toastBox.getMainLayout().addView(progressViewer);
        // Any button response counts as a cancel. It only sets the flag, so the item being
        // processed still finishes.
        toastBox.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                addingCancelled=true;
            }
        });
        addFavs(toastBox);
    }

    private void addFavs(final MessageDialog toastBox){
        // The language order is read on the calling thread before the task starts, so every
        // favorite in this batch uses the same order.
        TrainingItem firstItem=mTrainingDBHelper.getRandomItem(false,0);
        final String trainingFromCode=firstItem!=null?firstItem.getLangCode1():mFirstLangCode;
        final FavoritesManager favoritesManager=new FavoritesManager(mContext);
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {

                // Favorites stored under the from-language and under the to-language are put into
                // one list and processed in that order.
                ArrayList<Favorite> favorites=favoritesManager.getFavs(languagesButton.getFromLanguage().getCode());
                favorites.addAll(favoritesManager.getFavs(languagesButton.getToLanguage().getCode()));
                for(int g=0;g<favorites.size() && !addingCancelled;g++){
                    // The value is the percent finished before item g. Example: with 4 favorites
                    // it sends 0, 25, 50 and 75, and the bar never gets 100 before the dialog
                    // closes.
                    publishProgress((int)(g*100f/favorites.size()));
                    try {
                        Favorite favorite=favorites.get(g);
                        String fromLangCode= Language.getAsLanguage(favorite.getFromLanguage()).getCode();
                        String toLangCode=Language.getAsLanguage(favorite.getToLanguage()).getCode();

                        // A favorite is skipped if its word already exists under its
                        // from-language, or its stored meaning already exists under its
                        // to-language. A null meaning is never checked.
                        if(mTrainingDBHelper.doesExist(fromLangCode,favorite.getWord())
                                ||(favorite.getMeaning()!=null
                                    &&mTrainingDBHelper.doesExist(toLangCode,favorite.getMeaning()))){
                            continue;
                        }
                        // A stored meaning is used as is. The words go in the same order as the
                        // single save: the favorite's word goes first only when its from-language
                        // matches trainingFromCode.
                        if(favorite.getMeaning()!=null){
                            TrainingItem trainingItem=new TrainingItem();
                            trainingItem.setLangCode1((trainingFromCode.equals(fromLangCode) ? fromLangCode : toLangCode));
                            trainingItem.setLangCode2((trainingFromCode.equals(fromLangCode) ? toLangCode : fromLangCode));
                            trainingItem.setWord1(trainingFromCode.equals(fromLangCode)?favorite.getWord():favorite.getMeaning());
                            trainingItem.setWord2(trainingFromCode.equals(fromLangCode)?favorite.getMeaning():favorite.getWord());
                            mTrainingDBHelper.add(trainingItem);
                        }
                        else {
                            // With no stored meaning, the dictionary is asked for the word, and
                            // its most-used meaning becomes the pair's other side. A word not
                            // found there is silently left out.
                            WordContent wordContent=DatabaseHelper.getWordContent(mContext,favorite.getWord(),Language.getAsLanguage(favorite.getFromLanguage()),Language.getAsLanguage(favorite.getToLanguage()));
                            if(wordContent!=null){
                                TrainingItem trainingItem=new TrainingItem();
                                trainingItem.setLangCode1((trainingFromCode.equals(wordContent.getHeader().getFromLanguage().getCode()) ? wordContent.getHeader().getFromLanguage() : wordContent.getHeader().getToLanguage()).getCode());
                                trainingItem.setLangCode2((trainingFromCode.equals(wordContent.getHeader().getFromLanguage().getCode()) ? wordContent.getHeader().getToLanguage() : wordContent.getHeader().getFromLanguage()).getCode());
                                trainingItem.setWord1(trainingFromCode.equals(wordContent.getHeader().getFromLanguage().getCode())?wordContent.getHeader().getWord():getMostUsage(wordContent.getMeanings()));
                                trainingItem.setWord2(trainingFromCode.equals(wordContent.getHeader().getFromLanguage().getCode())?getMostUsage(wordContent.getMeanings()):wordContent.getHeader().getWord());
                                mTrainingDBHelper.add(trainingItem);
                            }
                        }
                    }
                    catch (Exception ex){
                        Log.e("AddingPage","doInBackground: for- "+String.valueOf(g),ex);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread after the loop, whether it ended normally or by cancel.
                if(toastBox!=null)
                    toastBox.hide();
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                if(values.length>0){
                    // The bar is found again as the main layout's last child, and the instanceof
                    // test passes over the update if something else was added after it.
                    View childView=toastBox.getMainLayout().getChildAt(toastBox.getMainLayout().getChildCount()-1);
                    if(childView instanceof ProgressViewer){
                        ((ProgressViewer)childView).setPercent((Integer) values[0]);
                    }
                }
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    public AddingPagePanel(Activity activity, String title, Language fromLanguage, Language toLanguage) {
        super(activity, title);
        // The application context is used for every view and helper, so the activity object itself
        // is kept only by the superclass.
        mContext= activity.getApplicationContext();
        NativeWordTyper.makeConstant(mContext);
        searchFilter=new SearchFilter();
        mTrainingDBHelper=new TrainingDBHelper(mContext);
        mFirstLangCode=fromLanguage.getCode();

        RelativeLayout.LayoutParams paramsLang = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLang.addRule(RelativeLayout.CENTER_HORIZONTAL);
        languagesButton =new LanguagesButton(mContext);
        // Generated ids are needed because the other views' BELOW rules point at this button and
        // at the text box.
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(paramsLang);
        languagesButton.setLanguages(fromLanguage,toLanguage);

        RelativeLayout.LayoutParams paramsRemove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsRemove.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsRemove.addRule(RelativeLayout.ALIGN_TOP);
        paramsRemove.addRule(RelativeLayout.BELOW,languagesButton.getId());
        btnRemove=new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.Remove);
        btnRemove.setLayoutParams(paramsRemove);
        btnRemove.setSize(PixelHelper.getPixels(mContext,36));
        btnRemove.setPressedBackground(Color.argb(0,0,0,0));
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180,Settings.getFontColor()));

        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 36 dp right margin keeps room for the 36 dp remove button, which sits on the same
        // row at the parent's right edge.
        paramsText.setMargins(PixelHelper.getPixels(mContext,10),0,PixelHelper.getPixels(mContext,36),0);
        paramsText.addRule(RelativeLayout.BELOW,languagesButton.getId());
        autoCompleteTextView = new AutoCompleteTextView(mContext);
        autoCompleteTextView.setLayoutParams(paramsText);
        autoCompleteTextView.setId(View.generateViewId());

        autoCompleteTextView.setBackgroundColor(ColorHelper.getAlphaColor(25,Settings.getFontColor()));
        autoCompleteTextView.setTextColor(Settings.getFontColor());
        autoCompleteTextView.setHighlightColor(ColorHelper.getAlphaColor(180, Settings.getThemeColor()));

        autoCompleteTextView.setSingleLine(true);
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        autoCompleteTextView.setTextSize(Settings.getFontSize());

        autoCompleteTextView.setHint(LocalizingHelper.getNativeString(mContext,"search")+"...");
        autoCompleteTextView.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));

        // The drop-down is dark gray (60) on a light theme and light gray (200) otherwise.
        autoCompleteTextView.setDropDownBackgroundDrawable(new ColorDrawable(Color.argb(255,Settings.isLightTheme()?60:200,Settings.isLightTheme()?60:200,Settings.isLightTheme()?60:200)));
        // Clears TextView's private cursor-drawable field by reflection. If the field cannot be
        // found or set, the exception is ignored and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(autoCompleteTextView, 0);
        } catch (Exception ignored) { }

        RelativeLayout.LayoutParams paramsResult = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsResult.setMargins(0,PixelHelper.getPixels(mContext,20),0,0);
        paramsResult.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsResult.addRule(RelativeLayout.BELOW,autoCompleteTextView.getId());
        resultPanel=new AddingResultPanel(mContext);
        resultPanel.setLayoutParams(paramsResult);

        getContentPanel().addView(languagesButton);
        getContentPanel().addView(autoCompleteTextView);
        getContentPanel().addView(btnRemove);
        getContentPanel().addView(resultPanel);

        // The third argument is the value the click listener switches on, so these strings must
        // match the ones it compares against.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext,"search"),"search");
        getApplicationBar().addButton(Symbols.Save,LocalizingHelper.getNativeString(mContext,"save"),"save");
        getApplicationBar().addButton(Symbols.Refresh,LocalizingHelper.getNativeString(mContext,"changeDirection"),"changeDirection");

        getApplicationBar().addMenuItem(Symbols.PlusBig,"Add all favorites","addFavs");

        getApplicationBar().setOnAppBarItemClickListener(onAppBarItemClickListener);
        // Both actions start off. The text watcher turns search on and setWordContent controls
        // save.
        getApplicationBar().getItem("search").setEnabled(false);
        getApplicationBar().getItem("save").setEnabled(false);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit may refresh the suggestions, and search is enabled only while the box
                // holds text.
                setSimilars();
                getApplicationBar().getItem("search").setEnabled(autoCompleteTextView.getText().length()!=0);
            }
        });
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item is ignored. Otherwise the full entry is loaded from the picked
                // header and not from the typed text.
                WordHeader wordHeader=(WordHeader)adapterView.getItemAtPosition(i);
                if(wordHeader==null)
                    return;
                setWordContent(DatabaseHelper.getWordContent(mContext,wordHeader));
            }
        });
        autoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts only on the key release, so one Enter press searches once. The event is
                // consumed so the key is not handled again.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP)
                {
                    searchWord();
                    return true;
                }
                return false;
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text goes through the text watcher, which turns search off again.
                // The shown result and the save state stay as they are.
                autoCompleteTextView.setText("");
            }
        });
    }
}
