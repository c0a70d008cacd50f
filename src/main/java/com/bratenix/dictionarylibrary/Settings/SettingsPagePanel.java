/*
 * Builds a scrollable settings page whose constructor adds every control, top to bottom, into one
 * vertical LinearLayout inside a ScrollView. Each section is a header from getHeader, a control
 * that reads its starting value from Settings and writes back on user change, and a divider from
 * getLineView. Handlers for options other screens depend on set the static hasChanging flag, and
 * the theme and rotation switches rebuild the activity at once. getLineView reads mLinearLayout's
 * margins, so mLinearLayout must exist with its layout params before the first divider is made. A
 * row of four equal-width buttons at the end opens support email, the store, rating and sharing.
 */
package com.bratenix.dictionarylibrary.Settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.IStaticSources;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.ImageButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.ColorDialog;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.BillingHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;
import com.bratenix.eflatoolkit.widget.NumericBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no public methods beyond the constructor; all of its behaviour lives in listeners attached
 * while the views are built.
 */
public class SettingsPagePanel extends PagePanel {

    /**
     * Application context, not the activity, so every view here is created without the activity's
     * theme and styled by hand from Settings colors.
     */
    private final Context mContext;
    /**
     * Public and static, so it outlives this panel; handlers only ever set it to true, never back
     * to false.
     */
    public static boolean hasChanging = false;
    private final ScrollView mScrollView;
    private final LinearLayout mLinearLayout;
    /**
     * Created lazily on the first tap of the theme color button and then reused, so its listener
     * is attached only once.
     */
    private ThemeColorDialog mThemeColorDialog;
    /**
     * Receives the native-language choice from the language spinner in addition to the value
     * written to Settings.
     */
    private final IStaticSources mStaticSources;

    //region PUBLIC
    public SettingsPagePanel(Activity activity,String title,IStaticSources iStaticSources){
        super(activity,title);

        mContext = activity.getApplicationContext();
        mStaticSources = iStaticSources;

        // Ten density-independent pixels turned into device pixels; the content margins use twice
        // this value and the bottom buttons use it once.
        final int margin = PixelHelper.getPixels(mContext,10);
        // INVISIBLE, unlike GONE, hides the bar but keeps the space it takes in the layout.
        getApplicationBar().setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams scrollParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        mScrollView = new ScrollView(mContext);
        mScrollView.setLayoutParams(scrollParams);
        getContentPanel().addView(mScrollView);

        //LINEAR LAYOUT
        FrameLayout.LayoutParams contentParams
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and right margins are 2 × margin; getLineView subtracts these same margins from the
        // screen width to size each divider.
        contentParams.setMargins(margin*2,0,margin*2,0);

        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(contentParams);
        // A ScrollView holds one direct child, so every section goes into mLinearLayout rather
        // than into the ScrollView.
        mScrollView.addView(mLinearLayout);

        //FONT SIZE
        mLinearLayout.addView(getHeader(LocalizingHelper.getNativeString(mContext,"fontSize")));
        final SeekBar fontSizeSeekBar = new SeekBar(mContext);
        // Progress 0..20 maps to font size 10..30 through the +10 offset used below.
        fontSizeSeekBar.setMax(20);
        // Inverse of the mapping in onProgressChanged: a stored size of 16 gives progress 6; the
        // cast truncates fractional sizes.
        fontSizeSeekBar.setProgress((int)Settings.getFontSize() - 10);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are saved, so programmatic progress changes never write back to
                // Settings.
                if(b){
                    Settings.setFontSize(i+10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mLinearLayout.addView(fontSizeSeekBar);

        mLinearLayout.addView(getLineView());

        //SPEECH RATE
        mLinearLayout.addView(getHeader("Speech rate"));
        final SeekBar speechRateBar = new SeekBar(mContext);
        // Progress 0..15 maps to speech rate 0.5..2.0 in steps of 0.1.
        speechRateBar.setMax(15);
        // A rate of 1.0 gives 1.0 × 10 − 5 = 5; a rate of 1.25 gives 12.5, truncated to 12, so
        // progress 7.
        speechRateBar.setProgress((int)(Settings.getSpeechRate()*10) - 5);
        speechRateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b){
                    // Progress 7 becomes (7 + 5) / 10 = 1.2; the float cast keeps the division
                    // from being integer division, which would give 1.
                    Settings.setSpeechRate((float)(i+5)/10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The new rate is pushed to the speech player only when the drag ends, not on every
            // intermediate step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaPlayerHelper.updateSpeechRate();
            }
        });

        mLinearLayout.addView(speechRateBar);

        mLinearLayout.addView(getLineView());

        //SPEECH PITCH
        mLinearLayout.addView(getHeader("Speech intonation"));
        final SeekBar speechPitchBar = new SeekBar(mContext);
        // Progress 0..10 maps to pitch 0.2..2.2 in steps of 0.2.
        speechPitchBar.setMax(10);
        // A pitch of 1.0 gives 1.0 × 5 − 1 = 4; converting back, (4 + 1) / 5 = 1.0.
        speechPitchBar.setProgress((int)(Settings.getSpeechPitch()*5) - 1);
        speechPitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b){
                    Settings.setSpeechPitch((float)(i+1)/5);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // As with speech rate, the player is updated once when the finger lifts.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaPlayerHelper.updateSpeechPitch();
            }
        });

        mLinearLayout.addView(speechPitchBar);

        mLinearLayout.addView(getLineView());

        //TTS SETTINGS
        mLinearLayout.addView(getHeader("TTS Engine Settings"));
        Button ttsSettingsButton = new Button(mContext);
        ttsSettingsButton.setText("TTS Settings");
        ttsSettingsButton.setTextColor(Settings.getFontColor());
        ttsSettingsButton.setTextSize(18);
        ttsSettingsButton.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        ttsSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent intent = new Intent();
                    // Opens the system text-to-speech settings screen by its action string.
                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    // Starts the screen as a new task; any failure to resolve or launch it is
                    // caught and reported with a dialog instead of crashing.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
                catch (Exception ex)
                {
                    MessageDialog.display(getAsView(), "Opps!", "TTS settings cannot open.");
                }
            }
        });

        mLinearLayout.addView(ttsSettingsButton);

        mLinearLayout.addView(getLineView());

        //LIGHT THEME
        mLinearLayout.addView(getHeader(LocalizingHelper.getNativeString(mContext,"lightTheme")));
        Switch lightThemeSwitch = new Switch(mContext);
        lightThemeSwitch.setChecked(Settings.isLightTheme());
        lightThemeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The value is saved before recreate(), so the rebuilt activity and this rebuilt
                // panel read the new theme and the switch comes back in the matching state.
                Settings.setIsLightTheme(b);
                hasChanging = true;
                mActivity.recreate();
            }
        });

        mLinearLayout.addView(lightThemeSwitch);

        mLinearLayout.addView(getLineView());

        //RANDOM WORD
        mLinearLayout.addView(getHeader("Show random word"));
        Switch randomWordSwitch = new Switch(mContext);
        // The random word option is stored as an int, 1 for on and 0 for off, rather than as a
        // boolean.
        randomWordSwitch.setChecked(Settings.getRandomWordStatu() == 1);
        randomWordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               Settings.setRandomWordStatu(b ? 1 : 0);
               hasChanging = true;
            }
        });

        mLinearLayout.addView(randomWordSwitch);

        mLinearLayout.addView(getLineView());

        //RANDOM PHRASE
        if(MainMenu.HASPHRASES) {
            mLinearLayout.addView(getHeader("Show random phrase"));
            Switch randomPhraseSwitch = new Switch(mContext);
            randomPhraseSwitch.setChecked(Settings.getRandomPhraseStatu() == 1);
            randomPhraseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Settings.setRandomPhraseStatu(b ? 1 : 0);
                    hasChanging = true;
                }
            });

            mLinearLayout.addView(randomPhraseSwitch);

            mLinearLayout.addView(getLineView());
        }

        //AUTO QUESTION
        mLinearLayout.addView(getHeader("Auto question changing"));
        Switch autoQuestionSwitch = new Switch(mContext);
        autoQuestionSwitch.setChecked(Settings.isAutoQuestionChanging());
        autoQuestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Settings.setIsAutoQuestionChanging(b);
                hasChanging = true;
            }
        });

        mLinearLayout.addView(autoQuestionSwitch);

        mLinearLayout.addView(getLineView());

        //AUTO ROTATE
        mLinearLayout.addView(getHeader("Auto rotate"));
        Switch autoRotateSwitch = new Switch(mContext);
        autoRotateSwitch.setChecked(Settings.isAutoRotate());
        autoRotateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // As with the theme, the value is saved before the activity is recreated so the
                // rebuilt activity reads it.
                Settings.setIsAutoRotate(b);
                hasChanging = true;
                mActivity.recreate();
            }
        });

        mLinearLayout.addView(autoRotateSwitch);

        mLinearLayout.addView(getLineView());

        //NATIVE LANGUAGE
        mLinearLayout.addView(getHeader("Your Language"));
        Spinner languagesSpinner = new Spinner(mContext);
        languagesSpinner.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));

        // The list always holds exactly two entries, lang1 at index 0 and lang2 at index 1; the
        // selection logic below depends on that order.
        List<Language> languagesList = new ArrayList<Language>();

        languagesList.add(iStaticSources.getLang1());
        languagesList.add(iStaticSources.getLang2());
        ArrayAdapter<Language> languageSpinnerArrayAdapter =
                new ArrayAdapter<Language>(mContext,android.R.layout.simple_spinner_dropdown_item, languagesList);

        languagesSpinner.setAdapter(languageSpinnerArrayAdapter);
        // Compares object references; when the native language is not the lang1 object, index 1
        // (lang2) is chosen.
        if(iStaticSources.getLang1() == iStaticSources.getNativeLang()) {
            languagesSpinner.setSelection(0);
        }
        else {
            languagesSpinner.setSelection(1);
        }

        // Attached after setSelection, but Spinner still reports the initial selection through
        // this listener once laid out, so the current code is written back when the page appears.
        languagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saved under "nativeLangCode" and also passed to mStaticSources, so both the
                // stored value and the in-memory sources change together.
                Settings.setString("nativeLangCode",((Language)adapterView.getAdapter().getItem(i)).getCode());
                mStaticSources.setNativeLang(((Language)adapterView.getAdapter().getItem(i)).getCode());

                // The view may be null, so it is checked; the selected item is restyled with the
                // page font color because the stock item layout does not follow Settings.
                if(view !=null && view instanceof TextView){
                    TextView tv = (TextView) view;
                    tv.setTextColor(Settings.getFontColor());
                    tv.setTextSize(22);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mLinearLayout.addView(languagesSpinner);

        mLinearLayout.addView(getLineView());

        //MAIN MENU STYLE
        mLinearLayout.addView(getHeader("Menu Style"));
        Spinner mainMenuModeSpinner = new Spinner(mContext);
        mainMenuModeSpinner.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        ArrayAdapter<String> mainMenuModesArrayAdapter =
                new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item, MainMenu.MENU_MODES);
        mainMenuModeSpinner.setAdapter(mainMenuModesArrayAdapter);
        // Stores the menu mode as an index into MainMenu.MENU_MODES, defaulting to 0 when nothing
        // is saved.
        int selectedMainMenuMode = Settings.getInt("MainMenuMode",0);
        // A stored index at or past the end of MENU_MODES falls back to 0, so a shorter list never
        // makes setSelection point past the end.
        if(selectedMainMenuMode >= MainMenu.MENU_MODES.length){
            selectedMainMenuMode = 0;
        }
        mainMenuModeSpinner.setSelection(selectedMainMenuMode);
        mainMenuModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner also reports the initial selection once laid out; only another mode
                // counts as a change.
                if (i != Settings.getInt("MainMenuMode",0))
                    hasChanging = true;
                Settings.setInt("MainMenuMode",i);
                if(view !=null && view instanceof TextView){
                    TextView tv = (TextView) view;
                    tv.setTextColor(Settings.getFontColor());
                    tv.setTextSize(22);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mLinearLayout.addView(mainMenuModeSpinner);

        mLinearLayout.addView(getLineView());

        //TEST QUESTION COUNT
        mLinearLayout.addView(getHeader("Test question count"));

        NumericBox numericBox = new NumericBox(mContext);
        numericBox.setOrientation(LinearLayout.HORIZONTAL);
        // Limits the question count to 10..50; each change is saved as it happens, with no confirm
        // step.
        numericBox.setMinValue(10);
        numericBox.setMaxValue(50);
        numericBox.setValue(Settings.getTestQuestionsCount());
        numericBox.setOnValueChangedListener(new NumericBox.OnValueChangedListener() {
            @Override
            public void onValueChanged(int oldValue, int newValue) {
                Settings.setTestQuestionsCount(newValue);
            }
        });
        mLinearLayout.addView(numericBox);

        mLinearLayout.addView(getLineView());

        //THEME COLOR
        mLinearLayout.addView(getHeader(LocalizingHelper.getNativeString(mContext,"themeColor")));
        final Button btnThemeColor = new Button(mContext);
        btnThemeColor.setBackgroundColor(Settings.getThemeColor());
        btnThemeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap builds the dialog and its listener; later taps only show it again,
                // keeping any state the dialog holds.
                if(mThemeColorDialog == null) {
                    mThemeColorDialog = new ThemeColorDialog(mContext);
                    mThemeColorDialog.setOnSelectedListener(new ThemeColorDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(ThemeColorDialog themeColorDialog, int selectedColor) {
                            // Saves the color, repaints this button as a swatch and flags the
                            // change for other screens; no recreate is done here.
                            Settings.setThemeColor(selectedColor);
                            btnThemeColor.setBackgroundColor(selectedColor);
                            hasChanging = true;
                        }
                    });
                }
                mThemeColorDialog.show(getContentPanel());
            }
        });
        btnThemeColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Scales to 93% and fades to 90% alpha while touched as press feedback; returning
                // false lets the click listener still receive the tap.
                AnimationHelper.scaleXY(btnThemeColor,motionEvent,0.93f,0.93f);
                AnimationHelper.alpha(btnThemeColor,motionEvent,0.9f);
                return false;
            }
        });

        mLinearLayout.addView(btnThemeColor);

        mLinearLayout.addView(getLineView());

        //WIDGET BACK COLOR
        mLinearLayout.addView(getHeader("Widget Back Color"));
        final Button btnWidgetBackColor = new Button(mContext);
        // The dark default must match the one passed to the dialog below, or an unset color would
        // look different on the button and in the dialog.
        btnWidgetBackColor.setBackgroundColor(Settings.getInt("widgetBackColor",Color.argb(255,55,66,71)));
        btnWidgetBackColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the theme dialog, a new ColorDialog is built on every tap and opened with
                // the currently stored color.
                ColorDialog colorDialog = new ColorDialog(mContext);
                colorDialog.setOnColorChangedListener(new ColorDialog.OnColorChangedListener() {
                    @Override
                    public void onChanged(ColorDialog colorDialog, int selectedColor) {
                        // Writes only the widget color key; hasChanging is not set for widget
                        // colors.
                        Settings.setInt("widgetBackColor",selectedColor);
                        btnWidgetBackColor.setBackgroundColor(selectedColor);
                    }
                });
                colorDialog.show(getContentPanel(),Settings.getInt("widgetBackColor",Color.argb(255,55,66,71)));
            }
        });
        btnWidgetBackColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AnimationHelper.scaleXY(btnWidgetBackColor,motionEvent,0.93f,0.93f);
                AnimationHelper.alpha(btnWidgetBackColor,motionEvent,0.9f);
                return false;
            }
        });

        mLinearLayout.addView(btnWidgetBackColor);

        mLinearLayout.addView(getLineView());

        //WIDGET TEXT COLOR
        mLinearLayout.addView(getHeader("Widget Text Color"));
        final Button btnWidgetTextColor = new Button(mContext);
        // Defaults to opaque white; the same default is repeated in the show call below.
        btnWidgetTextColor.setBackgroundColor(Settings.getInt("widgetTextColor",Color.argb(255,255,255,255)));
        btnWidgetTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorDialog colorDialog = new ColorDialog(mContext);
                colorDialog.setOnColorChangedListener(new ColorDialog.OnColorChangedListener() {
                    @Override
                    public void onChanged(ColorDialog colorDialog, int selectedColor) {
                        Settings.setInt("widgetTextColor",selectedColor);
                        btnWidgetTextColor.setBackgroundColor(selectedColor);
                    }
                });
                colorDialog.show(getContentPanel(),Settings.getInt("widgetTextColor",Color.argb(255,255,255,255)));
            }
        });
        btnWidgetTextColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AnimationHelper.scaleXY(btnWidgetTextColor,motionEvent,0.93f,0.93f);
                AnimationHelper.alpha(btnWidgetTextColor,motionEvent,0.9f);
                return false;
            }
        });

        mLinearLayout.addView(btnWidgetTextColor);

        mLinearLayout.addView(getLineView());

        // Only on API 23 and above, where drawing over other apps needs the user to grant it from
        // a system settings screen.
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            IconicTextButton drawOverButton = new IconicTextButton(mContext);
            drawOverButton.setSymbol(Symbols.Settings);
            drawOverButton.setText("Draw over other apps");
            drawOverButton.setTextSize(17);
            drawOverButton.setBackground(Color.argb(255,0,178,0));
            drawOverButton.setTextColor(Color.argb(255,255,255,255));
            drawOverButton.setPressedForeground(Color.argb(255,0,178,0));
            drawOverButton.setPressedBackground(Settings.getBackColor());
            drawOverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "package:" URI points the overlay permission screen at this app's own
                    // entry.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + mActivity.getPackageName()));
                    mActivity.startActivity(intent);
                }
            });

            mLinearLayout.addView(drawOverButton);

            mLinearLayout.addView(getLineView());
        }

        //PREMIUM UPGRADE
        if(!Settings.isPremium()) {

            mLinearLayout.addView(getHeader("Premium Upgrade"));
            // A BillingHelper is constructed only when getConstant() returns null, so this page
            // never creates a second one while one is registered.
            if(BillingHelper.getConstant() == null){
                new BillingHelper(mActivity);
            }
            IconicTextButton billingButton = new IconicTextButton(mContext);
            billingButton.setSymbol(Symbols.Like);
            billingButton.setText("Remove Ads");
            billingButton.setTextSize(19);
            billingButton.setBackground(Color.argb(255,0,178,0));
            billingButton.setTextColor(Color.argb(255,255,255,255));
            billingButton.setPressedForeground(Color.argb(255,0,178,0));
            billingButton.setPressedBackground(Settings.getBackColor());
            billingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads getConstant() again at click time and shows the purchase screen on the
                    // activity.
                    BillingHelper.getConstant().showPurchaseScreen(mActivity);
                }
            });

            mLinearLayout.addView(billingButton);

            mLinearLayout.addView(getLineView());

        }

        // One params object is shared by all four bottom buttons: width wraps content, weight 1
        // each, inside a row with weight sum 4.
        LinearLayout.LayoutParams backButtonParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // With weight 1 out of a sum of 4, each button gets a quarter of the row's spare width.
        backButtonParams.weight = 1;
        backButtonParams.setMargins(margin,0,margin,0);

        ImageButton supportButton = new ImageButton(mContext);
        supportButton.setImageSource(R.drawable.support);
        supportButton.setText("Support");
        supportButton.setLayoutParams(backButtonParams);
        supportButton.setTextSize(12);
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the app
                    // name becomes the subject.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","support@mail.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, LocalizingHelper.getNativeString(mContext,"app_name"));
                    mActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
                catch (Exception ex){}
            }
        });

        ImageButton appsButton = new ImageButton(mContext);
        appsButton.setImageSource(R.drawable.googleplay);
        appsButton.setText("Our apps");
        appsButton.setLayoutParams(backButtonParams);
        appsButton.setTextSize(12);
        appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Opens the developer's store page with a plain web URL; any failure is
                    // ignored.
                    mActivity.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/developer?id=example_developer")));
                }
                catch (Exception ex){}
            }
        });

        ImageButton rateButton = new ImageButton(mContext);
        rateButton.setImageSource(R.drawable.bluestar);
        rateButton.setText("Rate app");
        rateButton.setLayoutParams(backButtonParams);
        rateButton.setTextSize(12);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Uses the market scheme for this app's package; ActivityNotFoundException
                    // means no app handles that scheme, which is reported with a toast.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                }
                catch (ActivityNotFoundException anfe)
                {
                    ToastDialog.show(getAsView(),"No Play Store installed on device",Symbols.Exclamation);
                }

            }
        });

        ImageButton shareButton = new ImageButton(mContext);
        shareButton.setImageSource(R.drawable.share);
        shareButton.setText("Share app");
        shareButton.setLayoutParams(backButtonParams);
        shareButton.setTextSize(12);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // The shared text is the app name, a newline, then the store URL built from
                    // this app's package name.
                    String shareBody1 = LocalizingHelper.getNativeString(mContext,"app_name") + "\n";
                    String shareBody = shareBody1 + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // A plain-text type lets any text-sharing app appear in the chooser.
                    sharingIntent.setType("text/plain");
                    mActivity.startActivity(Intent.createChooser(sharingIntent, "Share to..."));
                }
                catch (Exception ex){}
            }
        });

        LinearLayout.LayoutParams buttonsLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins are raw pixels, not dp, so the spacing changes with screen
        // density.
        buttonsLayoutParams.setMargins(0,40,0,30);
        buttonsLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout buttonsLayout = new LinearLayout(mContext);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The sum of 4 matches the four weight-1 buttons added below.
        buttonsLayout.setWeightSum(4);
        buttonsLayout.setLayoutParams(buttonsLayoutParams);

        buttonsLayout.addView(supportButton);
        buttonsLayout.addView(appsButton);
        buttonsLayout.addView(rateButton);
        buttonsLayout.addView(shareButton);

        mLinearLayout.addView(buttonsLayout);
    }
    //endregion

    //region PRIVATE
    private TextView getHeader(String text){
        // The header hugs its text; the 10, 20, 0, 10 margins are raw pixels and are not scaled by
        // density.
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(10,20,0,10);

        TextView header = new TextView(mContext);
        header.setTextSize(18);
        // Slightly transparent so headers read softer than the controls beneath them.
        header.setAlpha(0.8f);
        header.setText(text);
        header.setTextColor(Settings.getFontColor());
        header.setLayoutParams(textParams);

        return header;
    }
    /**
     * Builds a horizontal divider that spans exactly the content width between mLinearLayout's
     * side margins.
     */
    private LineView getLineView(){
        LinearLayout.LayoutParams lineParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is 3 dp tall while the stroke is 2 dp, leaving room so the line is not clipped.
        lineParams.height = PixelHelper.getPixels(mContext,3);
        // Screen width minus the content margins: on a 1080 px wide screen where 10 dp is 30 px,
        // the margins are 60 + 60, so the line is 960 px. The cast needs mLinearLayout's params to
        // be set already.
        lineParams.width = mContext.getResources().getDisplayMetrics().widthPixels -
                (((ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams()).leftMargin +
                        ((ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams()).rightMargin);
        lineParams.setMargins(0,5,0,5);

        LineView lineView = new LineView(mContext);
        lineView.setColor(ColorHelper.getAlphaColor(150, Settings.getFontColor()));
        lineView.setStrokeWidth(PixelHelper.getPixels(mContext,2));
        // Both endpoints have y = 0, so the line runs along the top of the view from x = 0 to the
        // computed width.
        lineView.setCoordinate(new Coordinate(0,0,lineParams.width,0));
        lineView.setLayoutParams(lineParams);

        return lineView;
    }
    //endregion

}
