/*
 * Builds a dictionary lookup page on top of PagePanel, with a language-direction button, a
 * single-line search box that has an autocomplete dropdown and a clear button, a result panel and
 * app-bar actions. Each edit to the box refreshes the dropdown through SearchFilter and turns the
 * search action on or off. Enter, the search action, a speech result, a Translate button and a
 * "word" extra in the launch intent all run searchWord, which tidies the text, queries
 * DatabaseHelper and passes the entry to setWordContent. setWordContent shows the entry and
 * decides whether listen and add-to-favorites are enabled. When no entry matches, the panel
 * instead gets the typed word, suggestions and a reverse-direction header.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.OnOtherLangButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.OnSuggestionClickedListener;
import com.bratenix.dictionarylibrary.Controls.ResultPanel;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.SpeechDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DictionaryPagePanel extends PagePanel {

    /**
     * Holds the application context, used to build views and to query the database and favorites;
     * activity launches and the clipboard go through the inherited mActivity instead.
     */
    private final Context mContext;
    /**
     * One filter lives for the whole page, so setSimilars can ask it on every text or direction
     * change whether a new similar-words list is needed.
     */
    private final SearchFilter searchFilter;

    private final LanguagesButton languagesButton;
    private final FlatButton btnRemove;
    private final AutoCompleteTextView autoCompleteTextView;
    private final ResultPanel resultPanel;
    /**
     * Created on the first speech tap and reused after that, so its result listener is attached
     * only once.
     */
    private SpeechDialog mSpeechDialog;
    /**
     * After a direction change the dropdown is rebuilt for the new source language. Listen stays
     * enabled only when MediaPlayerHelper supports that new source language and a result is on
     * screen.
     */
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language fromLanguage, Language toLanguage) {
            setSimilars();

            getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(fromLanguage.getCode()) && resultPanel.getResult() != null);
        }
    };

    /**
     * Receives button presses from the TextViewers inside the result panel, and the ButtonStates
     * value picks the action.
     */
    private OnButtonClickListener buttonClickedListener = new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton flatButton, ButtonStates buttonStates) {
            // The cast assumes every sender is a TextViewer; a null view ends the call.
            final TextViewer tv = (TextViewer) view;
            if (tv == null)
                return;

            if (buttonStates == ButtonStates.Copy) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the headword of the current result, or empty text when nothing
                // is shown.
                ClipData clip = ClipData.newPlainText(resultPanel.getResult() != null ? resultPanel.getResult().getHeader().getWord() : "", tv.getText());
                clipboard.setPrimaryClip(clip);

                ToastDialog.show(getAsView(), "Copied to clipboard : " + tv.getText(), Symbols.Copy);

            } else if (buttonStates == ButtonStates.Spech) {
                // The text is spoken in the culture of that viewer's source language, not the
                // page's current direction.
                MediaPlayerHelper.speak(getContentPanel(), tv.getText(), tv.getSourceLanguage().getCulture());

            } else if (buttonStates == ButtonStates.Share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, tv.getText());
                sendIntent.setType("text/plain");

                // Wrapping the send intent in a chooser lets the user pick the target app.
                mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));

            } else if (buttonStates == ButtonStates.Translate) {
                // The direction is switched to the viewer's language first, so the search below
                // runs from that language. setText then triggers the text watcher, which refreshes
                // the dropdown and enables search.
                languagesButton.changeDirection(tv.getSourceLanguage().getCode());

                autoCompleteTextView.setText(tv.getText());
                // Puts the cursor after the inserted text.
                autoCompleteTextView.setSelection(tv.getText().length());

                searchWord();
            } else if (buttonStates == ButtonStates.Detail) {

                String url = tv.getSourceLanguage().getCode().equals("tr") ? "turdictionary" : "engdictionary";

                Uri uri = Uri.parse("bratenix://" + url + "?word=" + Uri.encode(tv.getText()));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // A new-task flag lets the other app open in its own task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    mActivity.startActivity(it);
                } catch (ActivityNotFoundException ex) {
                    MessageDialog dialog = new MessageDialog(mContext);
                    dialog.setTitle("The app is not installed!");
                    dialog.setMessage("Do you want to download the app from Google Play?");
                    dialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
                        @Override
                        public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                            if (buttonMode == MessageDialog.ButtonMode.OK) {
                                try {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bratenix." + (tv.getSourceLanguage().getCode().equals("tr") ? "turdictionary" : "engdictionary"))));
                                } catch (ActivityNotFoundException ex1) {
                                    // Reached when the market: scheme itself has no handler.
                                    ToastDialog.show(getAsView(), "No Play Store installed on device", Symbols.Exclamation);
                                }
                            }
                        }
                    });
                    dialog.show(getAsView());
                } catch (Exception e) {
                    Log.e("Navigate", "onClick: ", e);
                }
            }
        }
    };
    /**
     * Clearing the box also runs the text watcher, which disables search; the content is then
     * loaded with the suggestion's own language pair, not the button's.
     */
    private OnSuggestionClickedListener suggestionClickedListener = new OnSuggestionClickedListener() {
        @Override
        public void onClick(View view, Suggestion suggestion) {
            autoCompleteTextView.setText("");
            setWordContent(DatabaseHelper
                    .getWordContent(mContext, suggestion.getWord(), suggestion.getFromLanguage(), suggestion.getToLanguage()));
        }
    };
    /**
     * Switches direction to the header's source language before loading, so the button and the
     * shown entry agree.
     */
    private OnOtherLangButtonClickListener otherLangButtonClickListener = new OnOtherLangButtonClickListener() {
        @Override
        public void onClick(WordHeader w) {
            languagesButton.changeDirection(w.getFromLanguage().getCode());

            setWordContent(DatabaseHelper.getWordContent(mContext, w));
        }
    };
    /**
     * Actions are told apart by the tag strings given in addButton and addMenuItem in the
     * constructor.
     */
    private OnAppBarItemClickListener onAppBarItemClickListener = new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem item, String tag) {
            if (tag.equals("search")) {
                searchWord();
            } else if (tag.equals("listen")) {
                if (resultPanel.getResult() != null) {
                    MediaPlayerHelper.speak(getContentPanel(), resultPanel.getResult().getHeader().getWord(), resultPanel.getResult().getHeader().getFromLanguage().getCulture());
                }
            } else if (tag.equals("addFav")) {
                // Disabled at once, so repeated taps cannot add the same entry twice;
                // setWordContent turns it back on only for a result not yet in favorites.
                item.setEnabled(false);

                if (resultPanel.getResult() != null) {
                    FavoritesManager.add(mContext, Favorite.getAsFavorite(resultPanel.getResult()));
                    ToastDialog.show(getAsView(), "Added to favorites : " + resultPanel.getResult().getHeader().getWord(), Symbols.Star);
                }
            } else if (tag.equals("changeDirection")) {
                languagesButton.changeDirection();
            } else if (tag.equals("speech")) {

                // Runtime permission checks apply from API 23 on; below that the permission is
                // granted at install and the code goes straight to the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int audioPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO);

                    if (audioPermission != PackageManager.PERMISSION_GRANTED) {
                        // A true rationale means the user already refused, so only guidance toward
                        // the settings is shown; otherwise the system prompt is requested with
                        // code 1. The tap ends here in both cases, so after granting the user taps
                        // speech again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO)) {
                            MessageDialog.display(getAsView(), "Speech recognition needs permission to use the microphone.", "Please go to \nphone settings->applications->this app settings->permissions->on microphone access");
                        } else {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        }
                        return;
                    }
                }

                if (mSpeechDialog == null) {
                    mSpeechDialog = new SpeechDialog(mActivity);
                    mSpeechDialog.setOnResultListener(new SpeechDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean ok, String text) {
                            // Only a successful recognition fills the box and searches; a cancel
                            // or failure leaves the text untouched.
                            if (ok) {
                                autoCompleteTextView.setText(text);
                                autoCompleteTextView.setSelection(text.length());

                                searchWord();
                            }
                        }
                    });
                }
                // Recognition runs in the current source language.
                mSpeechDialog.show(getContentPanel(), languagesButton.getFromLanguage().getCode());
            } else if (tag.equals("favorites")) {
                // This reopens the hosting activity's own class with the favorites page id as
                // "pageId". The activity decides which page that number shows.
                Intent intent = new Intent(mContext, mActivity.getClass());
                intent.putExtra("pageId", MainMenu.FAVORITES);
                mActivity.startActivity(intent);
            }

        }
    };

    /**
     * Builds and lays out the views, registers app-bar items and listeners, and finally searches
     * any word passed in the launch intent. The order matters: the listeners must exist before
     * setText on the box, or the launch word would not refresh the dropdown.
     */
    @SuppressLint("ClickableViewAccessibility")
    public DictionaryPagePanel(Activity a, String pageTag, final Language fromLanguage, final Language toLanguage) {
        super(a, pageTag);

        mContext = a.getApplicationContext();

        NativeWordTyper.makeConstant(mContext);

        searchFilter = new SearchFilter();

        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        languagesButton = new LanguagesButton(mContext);
        // Generated ids let the RelativeLayout BELOW rules of the text box and the remove button
        // point at this view.
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(menuParams);
        languagesButton.setLanguages(fromLanguage, toLanguage);

        RelativeLayout.LayoutParams closeSearchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeSearchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeSearchParams.addRule(RelativeLayout.ALIGN_TOP);
        // The remove button sits at the right edge below the direction button. Its 36 dp size
        // matches the 36 dp right margin left by the text box, so the two do not overlap.
        closeSearchParams.addRule(RelativeLayout.BELOW, languagesButton.getId());

        btnRemove = new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.Remove);
        btnRemove.setLayoutParams(closeSearchParams);
        btnRemove.setSize(PixelHelper.getPixels(mContext, 36.0f));
        // An alpha of 0 makes the pressed background fully transparent, so only the foreground
        // shows the press.
        btnRemove.setPressedBackground(Color.argb(0, 0, 0, 0));
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));

        RelativeLayout.LayoutParams autoCompleteTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        autoCompleteTextViewParams.setMargins(PixelHelper.getPixels(mContext, 10.0f), 0, PixelHelper.getPixels(mContext, 36.0f), 0);
        autoCompleteTextViewParams.addRule(RelativeLayout.BELOW, languagesButton.getId());

        autoCompleteTextView = new AutoCompleteTextView(mContext);
        autoCompleteTextView.setLayoutParams(autoCompleteTextViewParams);
        // Font color at alpha 25 of 255 gives the box a faint tint that follows the theme.
        autoCompleteTextView.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        autoCompleteTextView.setId(View.generateViewId());
        autoCompleteTextView.setTextColor(Settings.getFontColor());
        autoCompleteTextView.setHighlightColor(ColorHelper.getAlphaColor(180, Settings.getThemeColor()));
        autoCompleteTextView.setSingleLine(true);
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        autoCompleteTextView.setTextSize(Settings.getFontSize());
        autoCompleteTextView.setHint(LocalizingHelper.getNativeString(mContext, "search") + "...");
        autoCompleteTextView.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));
        // The dropdown is dark gray (60,60,60) on a light theme and light gray (200,200,200) on a
        // dark one.
        autoCompleteTextView.setDropDownBackgroundDrawable(new ColorDrawable(Color.argb(255, Settings.isLightTheme() ? 60 : 200, Settings.isLightTheme() ? 60 : 200, Settings.isLightTheme() ? 60 : 200)));

        // A cursor drawable of 0 makes the cursor follow the text color
        try {
            // Reflection reaches a private TextView field; any failure is swallowed and the
            // default cursor stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(autoCompleteTextView, 0);
        } catch (Exception ignored) {
        }

        final RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The result panel fills all the space under the text box.
        wordParams.addRule(RelativeLayout.BELOW, autoCompleteTextView.getId());

        resultPanel = new ResultPanel(mContext);
        resultPanel.setLayoutParams(wordParams);

        getContentPanel().addView(languagesButton);
        getContentPanel().addView(autoCompleteTextView);
        // Added after the text box, so the remove button is drawn on top of it.
        getContentPanel().addView(btnRemove);
        getContentPanel().addView(resultPanel);

        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Microphone, LocalizingHelper.getNativeString(mContext, "speech"), "speech");
        getApplicationBar().addButton(Symbols.Star, LocalizingHelper.getNativeString(mContext, "addFav"), "addFav");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");

        getApplicationBar().addMenuItem(Symbols.Star, LocalizingHelper.getNativeString(mContext, "favorites"), "favorites");

        getApplicationBar().setOnAppBarItemClickListener(onAppBarItemClickListener);

        // These three start disabled; the text watcher enables search, and setWordContent enables
        // listen and add-to-favorites once a result exists.
        getApplicationBar().getItem("search").setEnabled(false);
        getApplicationBar().getItem("listen").setEnabled(false);
        getApplicationBar().getItem("addFav").setEnabled(false);

        resultPanel.setOnSuggestionClickedListener(suggestionClickedListener);
        resultPanel.setOnButtonClickListener(buttonClickedListener);
        resultPanel.setOnOtherLangBtnClickListener(otherLangButtonClickListener);

        // A press on the results hides the keyboard. Returning false leaves the event to the
        // panel, so scrolling and clicks still work.
        resultPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftKeyboard();
                }

                return false;
            }
        });

        languagesButton.setDirectionChangedListener(langsBtnDirectionChanged);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search is enabled for any non-empty text, including spaces only; searchWord then
                // ignores such text.
                setSimilars();

                getApplicationBar().getItem("search").setEnabled(autoCompleteTextView.getText().length() != 0);
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Dropdown items are WordHeaders, so the entry is loaded straight from the header
                // with no new text search.
                WordHeader wordHeader = (WordHeader) adapterView.getItemAtPosition(i);
                if (wordHeader == null)
                    return;

                setWordContent(DatabaseHelper.getWordContent(mContext, wordHeader));
            }
        });

        autoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on the release runs one search per Enter press instead of one each
                // for down and up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Returning true consumes the key, so the box does not handle Enter itself.
                    searchWord();
                    return true;
                }

                return false;
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs the text watcher, which rebuilds the dropdown and disables search.
                autoCompleteTextView.setText("");
            }
        });

        // A "word" extra on the launching intent prefills the box and searches it right away.
        String word = mActivity.getIntent().getStringExtra("word");
        if (word != null) {
            autoCompleteTextView.setText(word);

            this.searchWord();
        }

        this.loadInterstitialAd();
    }

    /**
     * A new list is fetched only when the filter says the text and source language call for one. A
     * null list keeps the adapter already set.
     */
    private void setSimilars() {
        if (searchFilter.canGetNewSimilars(autoCompleteTextView.getText().toString(), languagesButton.getFromLanguage())) {
            ArrayList<WordHeader> whList = searchFilter.getNewSimilars(mContext,
                    autoCompleteTextView.getText().toString(),
                    languagesButton.getFromLanguage(), languagesButton.getToLanguage());

            if (whList != null) {
                // Each new adapter replaces the previous one on the box.
                WHArrayAdapter adapter = new WHArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, whList);
                autoCompleteTextView.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows a looked-up entry and syncs the app-bar state with it. Null is accepted: the panel
     * gets null, and listen and add-to-favorites are disabled.
     */
    private void setWordContent(WordContent wc) {
        // Native word types are set only on a real entry, since a null one has nothing to set.
        if (wc != null)
            wc.setNativeWordTypes();

        resultPanel.setResult(wc);

        hideSoftKeyboard();

        // Closes the dropdown so it does not cover the new result.
        autoCompleteTextView.dismissDropDown();

        getApplicationBar().getItem("listen").setEnabled(wc != null && MediaPlayerHelper.isSupported(wc.getHeader().getFromLanguage().getCode()));
        // Favorites are checked by source language code and headword, so add stays disabled for an
        // entry already stored.
        getApplicationBar().getItem("addFav").setEnabled(wc != null && !FavoritesManager.doesExist(mContext, wc.getHeader().getFromLanguage().getCode(), wc.getHeader().getWord()));
    }

    private void hideSoftKeyboard() {
        // Only a focused view has a window token to hide the keyboard from; with no focus nothing
        // is done.
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads the box, normalizes the spacing, looks the word up in the current direction and shows
     * the entry, or a fallback view when none exists.
     */
    private void searchWord() {
        String word = autoCompleteTextView.getText().toString();
        // An empty or whitespace-only field never reaches the database.
        if (word.trim().isEmpty())
            return;

        // Trimming only runs when a leading or trailing space exists.
        if (word.startsWith(" ") || word.endsWith(" "))
            word = word.trim();

        // Collapse repeated spaces into one
        while (word.contains("  "))
            word = word.replace("  ", " ");

        // Worked example: "  big   cat " is trimmed to "big   cat". The first replace pass leaves
        // "big  cat", and the loop runs once more to give "big cat", which is what the lookup
        // uses.
        WordContent wc = DatabaseHelper.getWordContent(mContext, word, languagesButton.getFromLanguage(), languagesButton.getToLanguage());

        setWordContent(wc);

        // With no exact entry, the panel still shows the typed word, headers of similar words as
        // suggestions, and a header for the same word in the opposite direction.
        if (wc == null) {
            resultPanel.SetWord(word);
            resultPanel.SetSuggestions(DatabaseHelper.getWordHeaders(mContext, word, languagesButton.getFromLanguage(), languagesButton.getToLanguage()));
            // The language arguments are swapped here, so the lookup runs from the target language
            // back to the source.
            resultPanel.AddOtherLangButton(DatabaseHelper.getWordHeader(mContext, word, languagesButton.getToLanguage(), languagesButton.getFromLanguage()));
        }
    }
}
