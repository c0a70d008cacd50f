/*
 * Builds the main menu as a grid of feature buttons and reports which feature was tapped as an int
 * id. The constructor stores the phrase and verb flags in static fields, reads the saved layout
 * mode from Settings and calls MakeButtons. MakeButtons picks one of three button classes by mode,
 * labels and tags each button with its id, and adds the buttons to a WrapPanel in a fixed order.
 * All buttons share one click listener, which reads the tag back and forwards it to the
 * OnButtonClickListener set by the host. update() re-reads the mode and either rebuilds everything
 * or only refreshes colours.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.WrapPanel;

public class MainMenu extends RelativeLayout {

    /**
     * Ids passed to OnButtonClickListener.onClick; MakeButtons stores each id as its button's view
     * tag, so changing a value here changes what the host receives for that button.
     */
    public static final int DICTIONARY = 1;

    public static final int TRANSLATOR = 2;

    public static final int FAVORITES = 3;

    public static final int PHRASES = 4;

    public static final int IRREVERBS = 5;

    public static final int PHRASALVERBS = 6;

    public static final int FLASHCARD = 7;

    public static final int TEST = 8;

    public static final int DUALGAME = 9;

    public static final int MATCHING = 10;

    public static final int WRITING = 11;

    public static final int MIXED = 12;

    public static final int TOF = 13;

    public static final int LISTENTEST = 14;

    public static final int LISTENWRITE = 15;

    public static final int SPEAKINGTEST = 16;

    public static final int FALLGAME = 17;

    public static final int GAPFILLING = 18;

    public static final int ALIGNGAME = 19;

    public static final int TESTRESULTS = 20;

    public static final int ADDING = 21;

    public static final int WORDLIST = 22;

    public static final int SETTINGS = 23;

    public static final int HISTORIES = 24;

    public static final int FINDINGW = 25;

    /**
     * Static, so every MainMenu shares it and the latest constructor call wins; it is public, so
     * other code can change it, but a change only shows after the next MakeButtons run.
     */
    public static boolean HASPHRASES = true;

    /**
     * Shared across instances in the same way as HASPHRASES; when false, MakeButtons leaves out
     * both the irregular-verb and the phrasal-verb buttons.
     */
    private static boolean HASVERBS = true;

    /**
     * Display names for the values of the "MainMenuMode" setting, indexed by mode: 0 List, 1 Tile,
     * 2 Flat, matching the three branches in MakeButtons.
     */
    public static final String[] MENU_MODES = { "List", "Tile", "Flat" };

    private final Context mContext;

    /**
     * One field per feature button, typed by IMenuButton so one set of calls configures them
     * whichever layout class MakeButtons chose; all are replaced on every rebuild.
     */
    private IMenuButton dictBtn, translateBtn, favsBtn, phrasesBtn, verbsBtn,
            phrasalBtn, flashBtn, testBtn, dualGameBtn, matchingGameBtn, writingBtn, mixedBtn, trueOrFalseBtn,
            fallGameBtn, listenTestBtn, listenWriteBtn, speakTestBtn, gapFillingBtn, testResultsBtn, addingBtn,
            findingBtn, wordListBtn, settingsBtn;

    /**
     * Holds the buttons; recreated by each MakeButtons call and walked by update() for the colour
     * refresh.
     */
    private WrapPanel mWrapPanel;

    /**
     * Current layout mode; the initial 0 is the fallback when Settings has no saved
     * "MainMenuMode", giving the list layout.
     */
    private int mMenuMode = 0;

    public MainMenu(Context context, boolean hasVerbs, boolean hasPhrases) {
        super(context);

        mContext = context;

        // Must be written before MakeButtons runs, because that method reads these flags to decide
        // which buttons to add.
        HASPHRASES = hasPhrases;
        HASVERBS = hasVerbs;

        mMenuMode = Settings.getInt("MainMenuMode", mMenuMode);

        MakeButtons();
    }

    /**
     * Shared by every button; the Integer cast works because MakeButtons gives each button an int
     * id as its tag, which is boxed to Integer. A tap while no listener is set is dropped.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnButtonClickListener != null)
                mOnButtonClickListener.onClick((Integer) v.getTag());
        }
    };

    private OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(
            OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * Receives one of the id constants above, such as DICTIONARY or SETTINGS.
     */
    public interface OnButtonClickListener {
        void onClick(int selectedButton);
    }

    /**
     * Rebuilds the whole menu from the current mMenuMode and flags; removeAllViews first drops the
     * previous panel, so repeated calls do not stack panels. All 23 buttons are created and
     * configured on each call, including any that the flags later leave out.
     */
    private void MakeButtons() {
        removeAllViews();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mWrapPanel = new WrapPanel(mContext);
        mWrapPanel.setLayoutParams(layoutParams);

        // Column count follows the mode: list mode 0 gives 1 column, tile mode 1 gives 2 and flat
        // mode 2 gives 3.
        mWrapPanel.setColumnCount(mMenuMode + 1);

        if (mMenuMode == 0) { // List
            dictBtn = new MenuButton(mContext);
            translateBtn = new MenuButton(mContext);
            favsBtn = new MenuButton(mContext);
            phrasesBtn = new MenuButton(mContext);
            verbsBtn = new MenuButton(mContext);
            phrasalBtn = new MenuButton(mContext);
            flashBtn = new MenuButton(mContext);
            testBtn = new MenuButton(mContext);
            dualGameBtn = new MenuButton(mContext);
            matchingGameBtn = new MenuButton(mContext);
            writingBtn = new MenuButton(mContext);
            mixedBtn = new MenuButton(mContext);
            trueOrFalseBtn = new MenuButton(mContext);
            fallGameBtn = new MenuButton(mContext);
            listenTestBtn = new MenuButton(mContext);
            listenWriteBtn = new MenuButton(mContext);
            speakTestBtn = new MenuButton(mContext);
            gapFillingBtn = new MenuButton(mContext);
            testResultsBtn = new MenuButton(mContext);
            addingBtn = new MenuButton(mContext);
            wordListBtn = new MenuButton(mContext);
            settingsBtn = new MenuButton(mContext);
            findingBtn = new MenuButton(mContext);
        } else if (mMenuMode == 1) { // Tile
            dictBtn = new TileMenuButton(mContext);
            translateBtn = new TileMenuButton(mContext);
            favsBtn = new TileMenuButton(mContext);
            phrasesBtn = new TileMenuButton(mContext);
            verbsBtn = new TileMenuButton(mContext);
            phrasalBtn = new TileMenuButton(mContext);
            flashBtn = new TileMenuButton(mContext);
            testBtn = new TileMenuButton(mContext);
            dualGameBtn = new TileMenuButton(mContext);
            matchingGameBtn = new TileMenuButton(mContext);
            writingBtn = new TileMenuButton(mContext);
            mixedBtn = new TileMenuButton(mContext);
            trueOrFalseBtn = new TileMenuButton(mContext);
            fallGameBtn = new TileMenuButton(mContext);
            listenTestBtn = new TileMenuButton(mContext);
            listenWriteBtn = new TileMenuButton(mContext);
            speakTestBtn = new TileMenuButton(mContext);
            gapFillingBtn = new TileMenuButton(mContext);
            testResultsBtn = new TileMenuButton(mContext);
            addingBtn = new TileMenuButton(mContext);
            wordListBtn = new TileMenuButton(mContext);
            settingsBtn = new TileMenuButton(mContext);
            findingBtn = new TileMenuButton(mContext);
        } else { // Flat
            dictBtn = new FlatMenuButton(mContext, mMenuMode);
            translateBtn = new FlatMenuButton(mContext, mMenuMode);
            favsBtn = new FlatMenuButton(mContext, mMenuMode);
            phrasesBtn = new FlatMenuButton(mContext, mMenuMode);
            verbsBtn = new FlatMenuButton(mContext, mMenuMode);
            phrasalBtn = new FlatMenuButton(mContext, mMenuMode);
            flashBtn = new FlatMenuButton(mContext, mMenuMode);
            testBtn = new FlatMenuButton(mContext, mMenuMode);
            dualGameBtn = new FlatMenuButton(mContext, mMenuMode);
            matchingGameBtn = new FlatMenuButton(mContext, mMenuMode);
            writingBtn = new FlatMenuButton(mContext, mMenuMode);
            mixedBtn = new FlatMenuButton(mContext, mMenuMode);
            trueOrFalseBtn = new FlatMenuButton(mContext, mMenuMode);
            fallGameBtn = new FlatMenuButton(mContext, mMenuMode);
            listenTestBtn = new FlatMenuButton(mContext, mMenuMode);
            listenWriteBtn = new FlatMenuButton(mContext, mMenuMode);
            speakTestBtn = new FlatMenuButton(mContext, mMenuMode);
            gapFillingBtn = new FlatMenuButton(mContext, mMenuMode);
            testResultsBtn = new FlatMenuButton(mContext, mMenuMode);
            addingBtn = new FlatMenuButton(mContext, mMenuMode);
            wordListBtn = new FlatMenuButton(mContext, mMenuMode);
            settingsBtn = new FlatMenuButton(mContext, mMenuMode);
            findingBtn = new FlatMenuButton(mContext, mMenuMode);
        }

        // The dictionary, translator, favorites, phrases, irregular verbs, test and settings
        // titles come from LocalizingHelper by resource name; the other labels are fixed English
        // strings.
        dictBtn.setIcon(R.drawable.dictionary);
        dictBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_dictionary"));
        dictBtn.setTag(DICTIONARY);
        dictBtn.setOnClickListener(onClickListener);

        translateBtn.setIcon(R.drawable.translator);
        translateBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_translator"));
        translateBtn.setTag(TRANSLATOR);
        translateBtn.setOnClickListener(onClickListener);

        favsBtn.setIcon(R.drawable.favorites);
        favsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_favorites"));
        favsBtn.setTag(FAVORITES);
        favsBtn.setOnClickListener(onClickListener);

        phrasesBtn.setIcon(R.drawable.phrase);
        phrasesBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_phrases"));
        phrasesBtn.setTag(PHRASES);
        phrasesBtn.setOnClickListener(onClickListener);

        verbsBtn.setIcon(R.drawable.verbs);
        verbsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_irregular_verbs"));
        verbsBtn.setTag(IRREVERBS);
        verbsBtn.setOnClickListener(onClickListener);

        // Shares the verbs icon with the irregular-verbs button; the matching, mixed and
        // listening-writing buttons likewise reuse the dual game, writing and listening icons.
        phrasalBtn.setIcon(R.drawable.verbs);
        phrasalBtn.setText("Phrasal Verbs");
        phrasalBtn.setTag(PHRASALVERBS);
        phrasalBtn.setOnClickListener(onClickListener);

        flashBtn.setIcon(R.drawable.flashcard);
        flashBtn.setText("Flashcard");
        flashBtn.setTag(FLASHCARD);
        flashBtn.setOnClickListener(onClickListener);

        testBtn.setIcon(R.drawable.test);
        testBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_test"));
        testBtn.setTag(TEST);
        testBtn.setOnClickListener(onClickListener);

        dualGameBtn.setIcon(R.drawable.dualgame);
        dualGameBtn.setText("Dual Game");
        dualGameBtn.setTag(DUALGAME);
        dualGameBtn.setOnClickListener(onClickListener);

        matchingGameBtn.setIcon(R.drawable.dualgame);
        matchingGameBtn.setText("Matching Game");
        matchingGameBtn.setTag(MATCHING);
        matchingGameBtn.setOnClickListener(onClickListener);

        writingBtn.setIcon(R.drawable.writing);
        writingBtn.setText("Writing");
        writingBtn.setTag(WRITING);
        writingBtn.setOnClickListener(onClickListener);

        mixedBtn.setIcon(R.drawable.writing);
        mixedBtn.setText("Mixed Game");
        mixedBtn.setTag(MIXED);
        mixedBtn.setOnClickListener(onClickListener);

        trueOrFalseBtn.setIcon(R.drawable.tof);
        trueOrFalseBtn.setText("True or False");
        trueOrFalseBtn.setTag(TOF);
        trueOrFalseBtn.setOnClickListener(onClickListener);

        fallGameBtn.setIcon(R.drawable.falling);
        fallGameBtn.setText("Fall Game");
        fallGameBtn.setTag(FALLGAME);
        fallGameBtn.setOnClickListener(onClickListener);

        listenTestBtn.setIcon(R.drawable.listening);
        listenTestBtn.setText("Listening Test");
        listenTestBtn.setTag(LISTENTEST);
        listenTestBtn.setOnClickListener(onClickListener);

        listenWriteBtn.setIcon(R.drawable.listening);
        listenWriteBtn.setText("Listening Writing");
        listenWriteBtn.setTag(LISTENWRITE);
        listenWriteBtn.setOnClickListener(onClickListener);

        speakTestBtn.setIcon(R.drawable.speaking);
        speakTestBtn.setText("Speaking Test");
        speakTestBtn.setTag(SPEAKINGTEST);
        speakTestBtn.setOnClickListener(onClickListener);

        gapFillingBtn.setIcon(R.drawable.gapfilling);
        gapFillingBtn.setText("Gap Filling");
        gapFillingBtn.setTag(GAPFILLING);
        gapFillingBtn.setOnClickListener(onClickListener);


        findingBtn.setIcon(R.drawable.binoculars);
        findingBtn.setText("Finding Words");
        findingBtn.setTag(FINDINGW);
        findingBtn.setOnClickListener(onClickListener);

        testResultsBtn.setIcon(R.drawable.statistics);
        testResultsBtn.setText("Test Results");
        testResultsBtn.setTag(TESTRESULTS);
        testResultsBtn.setOnClickListener(onClickListener);

        addingBtn.setIcon(R.drawable.adding);
        addingBtn.setText("Adding");
        addingBtn.setTag(ADDING);
        addingBtn.setOnClickListener(onClickListener);

        wordListBtn.setIcon(R.drawable.list);
        wordListBtn.setText("Word List");
        wordListBtn.setTag(WORDLIST);
        wordListBtn.setOnClickListener(onClickListener);

        settingsBtn.setIcon(R.drawable.settings);
        settingsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_settings"));
        settingsBtn.setTag(SETTINGS);
        settingsBtn.setOnClickListener(onClickListener);

        // The add order sets the order on screen, which differs from the numeric order of the ids:
        // finding words comes after gap filling and before test results. The (View) casts are
        // needed because the fields are typed as IMenuButton, so each button class must be a View
        // at runtime. With both flags true, 23 buttons are added; with both false, 20 are added.
        mWrapPanel.addView((View) dictBtn);
        mWrapPanel.addView((View) translateBtn);
        mWrapPanel.addView((View) favsBtn);

        if (HASPHRASES)
            mWrapPanel.addView((View) phrasesBtn);

        if (HASVERBS) {
            mWrapPanel.addView((View) verbsBtn);
            mWrapPanel.addView((View) phrasalBtn);
        }

        mWrapPanel.addView((View) flashBtn);

        mWrapPanel.addView((View) testBtn);

        mWrapPanel.addView((View) dualGameBtn);

        mWrapPanel.addView((View) matchingGameBtn);

        mWrapPanel.addView((View) writingBtn);
        mWrapPanel.addView((View) mixedBtn);

        mWrapPanel.addView((View) trueOrFalseBtn);

        mWrapPanel.addView((View) fallGameBtn);

        mWrapPanel.addView((View) listenTestBtn);

        mWrapPanel.addView((View) listenWriteBtn);

        mWrapPanel.addView((View) speakTestBtn);

        mWrapPanel.addView((View) gapFillingBtn);

        mWrapPanel.addView((View) findingBtn);

        mWrapPanel.addView((View) testResultsBtn);

        mWrapPanel.addView((View) addingBtn);

        mWrapPanel.addView((View) wordListBtn);

        mWrapPanel.addView((View) settingsBtn);

        addView(mWrapPanel.getAsView());
    }

    /**
     * Call after settings change. If the saved mode differs, the menu is rebuilt with the new
     * button class; otherwise only the colours of the existing buttons are refreshed and no views
     * are recreated. The default argument is the current mode, so a missing setting counts as
     * unchanged.
     */
    public void update() {
        int menuMode = Settings.getInt("MainMenuMode", mMenuMode);
        if (menuMode != mMenuMode) {
            mMenuMode = menuMode;
            MakeButtons();
        }
        else {
            if (mWrapPanel != null) {
                for (int i = 0; i < mWrapPanel.getChildCount(); i++) {
                    // The instanceof check skips any child of the panel that is not a menu button.
                    if (mWrapPanel.getChildAt(i) instanceof IMenuButton) {
                        ((IMenuButton)mWrapPanel.getChildAt(i)).updateColor();
                    }
                }
            }
        }
    }
}
