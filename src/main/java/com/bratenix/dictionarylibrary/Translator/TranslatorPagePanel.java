/*
 * Builds a translation page: a language-direction button above a scrolling area holding an input
 * box capped at 400 characters, a clear button and a list of results, with app bar actions for
 * translate, listen, speech input, save, direction swap and saved translations. translate() hands
 * the input and current language pair to TranslateDownloader, whose completion listener calls
 * setResult. setResult parses the reply with JsonHelper.readTranslate, keeps it in mLastTranslate
 * for saving, and adds one TextViewer per translation, whose buttons copy, speak, share or
 * re-translate that text. The enabled state of the translate, listen and save items follows the
 * input length, the source language and the last result.
 */
package com.bratenix.dictionarylibrary.Translator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Histories.HistoriesManager;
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

public class TranslatorPagePanel extends PagePanel {

    /**
     * Created on the first speech tap that has microphone permission, and reused afterwards.
     */
    private SpeechDialog mSpeechDialog;
    private final LinearLayout resultPanel;
    private final TranslateDownloader mTranslateDownloader;
    private final EditText mTxtView;
    private final FlatButton btnRemove;
    private final Context mContext;
    private final LanguagesButton languagesButton;
    /**
     * The last parsed result, which the save action stores; it becomes null when the parse in
     * setResult returns null.
     */
    private Translate mLastTranslate;

    /**
     * Whether speech playback is available depends on the source language, so the listen item is
     * re-evaluated on every direction change, still requiring non-empty input.
     */
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language fromLanguage, Language toLanguage) {
            getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(fromLanguage.getCode()) && (mTxtView.getText().length() > 0));
        }
    };

    private OnButtonClickListener buttonClickedListener = new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton callerButton, ButtonStates stateCode) {
            // The clicked view is cast to TextViewer, and a null view ends the handler before any
            // action.
            TextViewer textViewer = (TextViewer) view;
            if (textViewer == null)
                return;
            if (stateCode == ButtonStates.Copy) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("translation", textViewer.getText());
                clipboard.setPrimaryClip(clip);

                ToastDialog.show(getAsView(), "Copied to clipboard : " + textViewer.getText(), Symbols.Copy);

            } else if (stateCode == ButtonStates.Spech) {
                // Speaks the viewer's text using the culture of the viewer's source language.
                MediaPlayerHelper.speak(getContentPanel(), textViewer.getText(), textViewer.getSourceLanguage().getCulture());
            } else if (stateCode == ButtonStates.Share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textViewer.getText());
                sendIntent.setType("text/plain");
                mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
            } else if (stateCode == ButtonStates.Translate) {
                // Re-translates a result: the direction is switched by the viewer's source
                // language code, then its text replaces the input with the cursor at the end, and
                // a new download starts.
                languagesButton.changeDirection(textViewer.getSourceLanguage().getCode());
                mTxtView.setText(textViewer.getText());
                mTxtView.setSelection(textViewer.getText().length());
                translate();
            }
        }
    };
    /**
     * Every finished download, failed or not, goes through setResult.
     */
    private TranslateDownloader.OnDownloadCompletedListener onDownloadCompletedListener = new TranslateDownloader.OnDownloadCompletedListener() {
        @Override
        public void onCompleted(DownloadResult result) {
            setResult(result);
        }
    };

    private OnAppBarItemClickListener appBarItemClickListener = new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem callerItem, String name) {
            if (name.equals("translate")) {
                // The translate item disables itself until setResult or a later text edit enables
                // it again, so repeated taps do not start further requests from this button while
                // one is pending.
                callerItem.setEnabled(false);
                translate();
            } else if (name.equals("listen")) {
                if (mTxtView.getText().length() > 0)
                    MediaPlayerHelper.speak(getContentPanel(), mTxtView.getText().toString(), languagesButton.getFromLanguage().getCulture());
            } else if (name.equals("changeDirection")) {
                languagesButton.changeDirection();
            } else if (name.equals("save")) {
                // Save disables itself so one result is not stored twice; the next non-null parse
                // in setResult enables it again.
                callerItem.setEnabled(false);
                if (mLastTranslate != null) {
                    HistoriesManager.add(mContext, mLastTranslate);
                    ToastDialog.show(getAsView(), "Saved : " + mLastTranslate.getFromSentence(), Symbols.Save);
                }
            } else if (name.equals("speech")) {
                // On API 23 and later the microphone permission is checked at runtime. Without it,
                // the page either shows an explanation dialog or asks for the permission with
                // request code 1, and in both cases returns, so the speech dialog opens only on a
                // later tap once permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO)) {
                            MessageDialog.display(getAsView(), "Ses tanıma servisinin, mikrofonu kullanabilmek için izine ihtiyacı var.", "Lütfen telefon ayarlarına gidin \n" +
                                    "Uygulamalar->Bu uygulamanın ayarları->İzinler->Mikrofon izni açık");
                        } else {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.RECORD_AUDIO},
                                    1);
                        }
                        return;
                    }
                }

                if (mSpeechDialog == null) {
                    mSpeechDialog = new SpeechDialog(mActivity);
                    // A successful recognition replaces the input with the recognized text and
                    // translates it at once, while a failed one leaves the input as it was.
                    mSpeechDialog.setOnResultListener(new SpeechDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean success, String result) {
                            if (success) {
                                mTxtView.setText(result);
                                translate();
                            }
                        }
                    });
                }
                mSpeechDialog.show(getContentPanel(), languagesButton.getFromLanguage().getCode());
            } else if (name.equals("saved")) {
                // Built from the application context but aimed at this activity's own class.
                Intent intent = new Intent(mContext, mActivity.getClass());
                // Relaunches this activity with the histories page id to open the saved
                // translations.
                intent.putExtra("pageId", MainMenu.HISTORIES);
                mActivity.startActivity(intent);
            }
        }
    };

    /**
     * Builds the views top to bottom and wires listeners. Views that others are placed BELOW get
     * ids from generateViewId first, since RelativeLayout rules refer to ids. The text watcher is
     * attached before the "word" intent extra is applied, so that initial text also updates the
     * app bar items.
     */
    @SuppressLint("ClickableViewAccessibility")
    public TranslatorPagePanel(Activity activity, String applicationName, Language fromLanguage, Language toLanguage) {
        super(activity, applicationName);
        // The application context is used to create the views and later to reach the input method
        // service.
        mContext = activity.getApplicationContext();
        RelativeLayout container;
        // Layout Params
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Panel 0 - Language Selection Button
        languagesButton = new LanguagesButton(mContext);
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(layoutParams);

        // Layout Params
        container = new RelativeLayout(mContext);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, 0, 0, 0);

        // Initialize btnRemove
        btnRemove = new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.Remove);
        btnRemove.setLayoutParams(layoutParams);
        // The 36 dp size matches the 36 dp right margin given to the input box below, so typed
        // text stops short of the clear button.
        btnRemove.setSize(PixelHelper.getPixels(mContext, 36));
        // A fully transparent pressed background, so only the foreground changes on press.
        btnRemove.setPressedBackground(Color.argb(0, 0, 0, 0));
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));


        // Layout Params
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(PixelHelper.getPixels(mContext, 10), 0, PixelHelper.getPixels(mContext, 36), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Initialize mTxtView
        mTxtView = new EditText(mContext);
        mTxtView.setLayoutParams(layoutParams);
        mTxtView.setId(View.generateViewId());
        mTxtView.setTextColor(Settings.getFontColor());
        mTxtView.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        mTxtView.setHighlightColor(ColorHelper.getAlphaColor(180, Settings.getThemeColor()));
        mTxtView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Reflection on a private TextView field; if it is missing or inaccessible on this
        // platform version, the exception is ignored and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(mTxtView, 0); //This sets the cursor resource ID to 0
        } catch (Exception ignored) {
        }


        // Layout Params
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The result list sits directly under the input box inside the scrolling container.
        layoutParams.addRule(RelativeLayout.BELOW, mTxtView.getId());

        resultPanel = new LinearLayout(mContext);
        resultPanel.setOrientation(LinearLayout.VERTICAL);
        resultPanel.setLayoutParams(layoutParams);

        container.addView(mTxtView);
        container.addView(btnRemove);
        container.addView(resultPanel);


        // Layout Params
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The whole scrolling area sits below the language button, which is outside the scroll
        // view and does not scroll.
        layoutParams.addRule(RelativeLayout.BELOW, languagesButton.getId());

        ScrollView scrollPanel = new ScrollView(mContext);
        scrollPanel.setLayoutParams(layoutParams);
        scrollPanel.addView(container);


        getContentPanel().addView(languagesButton);
        getContentPanel().addView(scrollPanel);


        getApplicationBar().addButton(Symbols.Translate, "Translate", "translate");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Microphone, LocalizingHelper.getNativeString(mContext, "speech"), "speech");
        getApplicationBar().addButton(Symbols.Save, LocalizingHelper.getNativeString(mContext, "save"), "save");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");

        getApplicationBar().addMenuItem(Symbols.Save, "Saved Translations", "saved");
        getApplicationBar().setOnAppBarItemClickListener(appBarItemClickListener);

        // Input starts empty and no result exists yet, so these three items start disabled until
        // the text watcher and setResult enable them.
        getApplicationBar().getItem("translate").setEnabled(false);
        getApplicationBar().getItem("listen").setEnabled(false);
        getApplicationBar().getItem("save").setEnabled(false);


        mTranslateDownloader = new TranslateDownloader(mContext);
        mTranslateDownloader.setDownloadCompletedListener(onDownloadCompletedListener);

        // Touching the result area hides the keyboard; returning false leaves the event unconsumed
        // for the result views.
        resultPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN)
                    hideSoftKeyboard();
                return false;
            }
        });

        languagesButton.setDirectionChangedListener(langsBtnDirectionChanged);


        mTxtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is capped at 400 characters. Example: pasting 450 characters keeps the
                // first 400 with the cursor after them; that setText calls this watcher again with
                // length 400, and the second pass updates the app bar items.
                if (s.length() > 400) {
                    mTxtView.setText(s.subSequence(0, 400));
                    mTxtView.setSelection(400);
                } else {

                    getApplicationBar().getItem("translate").setEnabled((mTxtView.getText().length() != 0));
                    // Listen also requires that speech playback supports the current source
                    // language code.
                    getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(languagesButton.getFromLanguage().getCode()) && (mTxtView.getText().length() != 0));

                }
            }
        });

        setLanguages(fromLanguage, toLanguage);

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTxtView.setText("");
            }
        });

        // An activity started with a "word" extra fills the input and translates it immediately.
        String sentence = mActivity.getIntent().getStringExtra("word");

        if (sentence != null) {
            mTxtView.setText(sentence);
            translate();
        }

        loadInterstitialAd();

    }

    /**
     * Does nothing on empty input; otherwise the download uses the language pair selected at this
     * moment, and its result arrives through onDownloadCompletedListener.
     */
    private void translate() {
        if (mTxtView.getText().length() > 0) {
            mTranslateDownloader.downloadTranslate(mTxtView.getText().toString(), languagesButton.getFromLanguage(), languagesButton.getToLanguage());
        }
    }

    /**
     * Old result views are cleared and translate is re-enabled before anything else, so both
     * happen whether the download failed, parsing failed or it succeeded. A download error only
     * shows a dialog and leaves mLastTranslate and the save item as they were.
     */
    private void setResult(DownloadResult result) {
        resultPanel.removeAllViews();
        getApplicationBar().getItem("translate").setEnabled(true);
        if (result != null && result.getError() != null) {
            MessageDialog.display(getContentPanel(), "Error!", result.getError().toString());
        } else {
            try {
                mLastTranslate = JsonHelper.readTranslate(result.getJson(), result.getFromLanguage(), result.getToLanguage());
                // Save is enabled only for a parsed result; readTranslate returns null for empty
                // or malformed JSON, which leaves the result list empty.
                getApplicationBar().getItem("save").setEnabled((mLastTranslate != null));

                if (mLastTranslate == null)
                    return;
                int margin = PixelHelper.getPixels(mContext, 20);
                LinearLayout.LayoutParams layoutParams;
                for (int i = 0; i < mLastTranslate.getTranslations().size(); i++) {
                    // Layout Params
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, margin, 0, 0);

                    // The viewer receives the target language before the source language, the
                    // reverse of the order Translate stores them in.
                    TextViewer tv = new TextViewer(mContext, mLastTranslate.getTranslations().get(i), mLastTranslate.getToLanguage(), mLastTranslate.getFromLanguage(), 2);
                    tv.setLayoutParams(layoutParams);
                    tv.setButtonClickListener(buttonClickedListener);
                    resultPanel.addView(tv);
                }

            } catch (Exception e) {
                // Any exception while parsing or building viewers is shown as an error dialog
                // instead of propagating.
                MessageDialog.display(getContentPanel(), "Error!", e.toString());
            }
        }
    }

    private void hideSoftKeyboard() {
        // Hides the keyboard only when some view has focus, using that view's window token.
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sets both sides of the language button; the constructor calls it after the direction
     * listener is attached.
     */
    private void setLanguages(Language fromLanguage, Language toLanguage) {
        languagesButton.setFromLanguage(fromLanguage);
        languagesButton.setToLanguage(toLanguage);
    }
}
