/*
 * Hosts one library page per launch. onCreate installs Settings, the shared StaticSources and the
 * media helper, then reads the "pageId" int extra and builds the matching PagePanel, whose view
 * becomes the whole content. MainActivity starts it from its menu and from its intent routing,
 * where 1 opens the dictionary and 2 the translator. The static isActive flag is true between
 * onStart and onStop, so OverlayShowingService can ignore clipboard changes while a page is on
 * screen. Each finish call first asks PagePanel to show an interstitial ad.
 */
package com.bratenix.chikorfree;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Dictionary.DictionaryPagePanel;
import com.bratenix.dictionarylibrary.DualGame.DualGamePagePanel;
import com.bratenix.dictionarylibrary.FallGame.FallGamePagePanel;
import com.bratenix.dictionarylibrary.Favorites.FavoritesPagePanel;
import com.bratenix.dictionarylibrary.FindingWords.FindingPagePanel;
import com.bratenix.dictionarylibrary.Flashcard.FlashcardPagePanel;
import com.bratenix.dictionarylibrary.GapFilling.GapFillingPagePanel;
import com.bratenix.dictionarylibrary.Histories.HistoriesPagePanel;
import com.bratenix.dictionarylibrary.IrregularVerbs.IrregularPagePanel;
import com.bratenix.dictionarylibrary.ListenTest.ListenTestPagePanel;
import com.bratenix.dictionarylibrary.ListenWrite.ListenWritePagePanel;
import com.bratenix.dictionarylibrary.MatchingGame.MatchingPagePanel;
import com.bratenix.dictionarylibrary.MixedGame.MixedPagePanel;
import com.bratenix.dictionarylibrary.PhrasalVerbs.PhrasalPagePanel;
import com.bratenix.dictionarylibrary.Phrases.PhrasesPagePanel;
import com.bratenix.dictionarylibrary.Settings.SettingsPagePanel;
import com.bratenix.dictionarylibrary.SpeakTest.SpeakTestPagePanel;
import com.bratenix.dictionarylibrary.Test.TestPagePanel;
import com.bratenix.dictionarylibrary.Test.TestResultPagePanel;
import com.bratenix.dictionarylibrary.Training.AddingPagePanel;
import com.bratenix.dictionarylibrary.Training.WordListPagePanel;
import com.bratenix.dictionarylibrary.Translator.TranslatorPagePanel;
import com.bratenix.dictionarylibrary.TrueOrFalse.ToFPagePanel;
import com.bratenix.dictionarylibrary.Writing.WritingTestPagePanel;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class AppsActivity extends AppCompatActivity {
    /**
     * Static, so it is one flag for the whole process rather than one per instance; onStart sets
     * it and onStop clears it.
     */
    public static boolean isActive = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first because the orientation flag and background color read just below come
        // from Settings.
        Settings.install(getApplicationContext());
        // Without auto-rotate the page is locked to portrait; with it, the system decides the
        // orientation.
        if (!Settings.isAutoRotate())
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().getDecorView().setBackgroundColor(Settings.getBackColor());

        // The shared sources are built once per process, and later launches reuse the existing
        // constant. Every line below dereferences it, so this step must stay ahead of them.
        if (StaticSources.constant == null) new StaticSources(getApplicationContext());
        // Static hook shared by all panels; it is assigned before any panel is constructed, so the
        // panel built below already sees it.
        PagePanel.mAdsDataFace = StaticSources.constant;
        // Speech playback is set up for the culture of language1.
        MediaPlayerHelper.install(getApplicationContext(), StaticSources.constant.language1.getCulture());

        PagePanel pagePanel = null;
        // A missing extra yields 0, which matches no case.
        int pageId = getIntent().getIntExtra("pageId",0);

        // Pages that take a language pair get language1 and language2 in that order. Others get
        // the native or foreign language from StaticSources, or just its code. Some titles are
        // localized native strings; the rest are fixed English text.
        switch (pageId)
        {
            case 1:
                pagePanel = new DictionaryPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(),R.string.title_activity_dictionary), StaticSources.constant.language1, StaticSources.constant.language2);
                break;
            case 2:
                pagePanel = new TranslatorPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(),R.string.title_activity_translator), StaticSources.constant.language1, StaticSources.constant.language2);
                break;
            case 3:
                pagePanel = new FavoritesPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(),R.string.title_activity_favorites), StaticSources.constant.language1, StaticSources.constant.language2);
                break;
            case 4:
                pagePanel = new PhrasesPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(),R.string.title_activity_phrases), StaticSources.constant.language1, StaticSources.constant.language2);
                break;
            case 5:
                pagePanel = new IrregularPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(),R.string.title_activity_irregular_verbs));
                break;
            case 6:
                pagePanel = new PhrasalPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(),R.string.title_activity_phrasal_verbs), StaticSources.constant.language1, StaticSources.constant.language2);
                break;
            case 7:
                // Flashcards get the native language object itself, not its code.
                pagePanel = new FlashcardPagePanel(AppsActivity.this, "Flashcard", StaticSources.constant.getNativeLang());
                break;
            case 8:
                pagePanel = new TestPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_test), StaticSources.constant.getNativeLang().getCode());
                break;
            case 9:
                pagePanel = new DualGamePagePanel(AppsActivity.this, "Dual game");
                break;
            case 10:
                pagePanel = new MatchingPagePanel(AppsActivity.this, "Matching game");
                break;
            case 11:
                pagePanel = new WritingTestPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_writing_test), StaticSources.constant.getForeignLang());
                break;
            case 12:
                pagePanel = new MixedPagePanel(AppsActivity.this, "Mixed Game", StaticSources.constant.getForeignLang().getCode());
                break;
            case 13:
                pagePanel = new ToFPagePanel(AppsActivity.this, "True or False");
                break;
            case 14:
                pagePanel = new ListenTestPagePanel(AppsActivity.this, "Listening Test", StaticSources.constant.getNativeLang(),StaticSources.constant.getForeignLang());
                break;
            case 15:
                pagePanel = new ListenWritePagePanel(AppsActivity.this, "Listening Writing", StaticSources.constant.getForeignLang());
                break;
            case 16:
                pagePanel = new SpeakTestPagePanel(AppsActivity.this, "Speaking Test", StaticSources.constant.getForeignLang());
                break;
            case 17:
                pagePanel = new FallGamePagePanel(AppsActivity.this, "Fall Game", StaticSources.constant.getNativeLang().getCode());
                break;
            case 18:
                pagePanel = new GapFillingPagePanel(AppsActivity.this, "Gap Filling", StaticSources.constant.getForeignLang());
                break;
            // There is no case for 19; it and any other unlisted id, including 0, fall to default.
            case 20:
                pagePanel = new TestResultPagePanel(AppsActivity.this,"Test Results");
                break;
            case 21:
                pagePanel = new AddingPagePanel(AppsActivity.this,"Adding", StaticSources.constant.language1, StaticSources.constant.language2);
                break;
            case 22:
                pagePanel = new WordListPagePanel(AppsActivity.this,"Word List");
                break;
            case 23:
                // Settings receives the whole StaticSources object rather than single languages.
                pagePanel = new SettingsPagePanel(AppsActivity.this, LocalizingHelper.getNativeString(getApplicationContext(),R.string.title_activity_settings), StaticSources.constant);
                break;
            case 24:
                pagePanel = new HistoriesPagePanel(AppsActivity.this, "Saved Translations");
                break;
            case 25:
                pagePanel = new FindingPagePanel(AppsActivity.this, "Finding Words", StaticSources.constant.getForeignLang().getCode());
                break;
            // pagePanel stays null here, so no content view is set and the window shows only its
            // background color.
            default:
                break;
        }

        // Guards the unmatched ids; a matched panel's view fills the activity.
        if (pagePanel != null)
            setContentView(pagePanel.getAsView());
    }

    /**
     * Marks a page as visible for the overlay's clipboard listener.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    /**
     * Cleared when the page leaves the screen, so the overlay reacts to copies again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Runs on each finish call, so closing a page requests the interstitial before the activity
     * ends.
     */
    @Override
    public void finish() {
        PagePanel.showInterstitialAd();
        super.finish();
    }
}
