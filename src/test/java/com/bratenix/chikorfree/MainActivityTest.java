/*
 * Drives MainActivity under Robolectric and checks what it shows and which pages it opens. Before
 * each test, setUp clears the app's static state and installs Settings on the fresh application,
 * so each launch starts with default settings unless the test writes some first. Navigation is
 * read from the shadow's next started intent, whose pageId extra names the page, and some tests
 * then build AppsActivity from that intent. Card checks gather TextView texts through
 * TranslatorScreen.views and look words up with DatabaseHelper.
 */
package com.bratenix.chikorfree;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.RandomViewer;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so this is that test's own application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset must come first: it nulls mPreferences, so install opens this test's preferences
        // instead of keeping the last test's.
        AppState.reset();
        Settings.install(app);
    }

    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The card's texts: the word, its meanings, then the phrase and its meanings. */
    private static List<String> texts(RandomViewer card) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(card, TextView.class))
            texts.add(view.getText().toString());
        return texts;
    }

    /** A finger on the view for the given time (the card times it by the wall clock). */
    private static void press(View view, long millis) throws InterruptedException {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(millis);
        view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
        // Sleeping between down and up makes the hold last, and the idle then runs whatever the
        // release posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean isDictionaryWord(String word) {
        Language ko = new Language("ko"), zh = new Language("zh");
        // True if the word is found from Korean to Chinese or from Chinese to Korean.
        return DatabaseHelper.IsThereThisWord(app, word, ko, zh) || DatabaseHelper.IsThereThisWord(app, word, zh, ko);
    }

    @Test
    public void firstRunInstallsTrainingWordsAndClosesTheBox() throws Exception {
        // The install runs in the background: it is held back until the box has been seen.
        final List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the wait box is still up when it is
        // checked.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        final View root = launch().getWindow().getDecorView();
        assertNotNull(AppTexts.find(root, "Please wait for installing database"));

        // The install runs on the test thread, and idleUntil then drives the main looper until the
        // box is gone.
        for (Runnable work : background)
            work.run();
        AppState.idleUntil(() -> AppTexts.find(root, "Please wait for installing database") == null);
        assertTrue(Settings.isTrainingDBInstalled());
        assertEquals(1962, new TrainingDBHelper(RuntimeEnvironment.getApplication()).getAllItems().size());
    }

    @Test
    public void theLauncherShowsAWordAndAPhraseCardInTheSettingsColours() {
        // These are written before launch so the activity builds with them, and Color.rgb gives
        // alpha 255, matching the opaque values Settings returns.
        Settings.setThemeColor(Color.rgb(200, 40, 60));
        Settings.setIsLightTheme(false);
        MainActivity activity = launch();
        RandomViewer card = views(activity.getWindow().getDecorView(), RandomViewer.class).get(0);
        assertEquals(Color.rgb(200, 40, 60), ((ColorDrawable) card.getBackground()).getColor());
        assertEquals(Color.rgb(30, 30, 30), ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());

        List<String> texts = texts(card);
        // Expects at least four texts with a dictionary word first; the list is the failure
        // message, so a failure shows the whole card.
        assertTrue(texts.toString(), texts.size() >= 4 && isDictionaryWord(texts.get(0)));
        assertTrue(texts.get(1).startsWith("("));
        assertTrue(texts.get(texts.size() - 1).startsWith("• "));
    }

    @Test
    public void aTapOnTheCardShowsAnotherWordAndAHoldAddsItToFavorites() throws Exception {
        MainActivity activity = launch();
        RandomViewer card = views(activity.getWindow().getDecorView(), RandomViewer.class).get(0);
        // A set of text lists collapses repeats, so a size over 1 means at least one of the three
        // taps changed the card.
        Set<List<String>> shown = new HashSet<>();
        shown.add(texts(card));
        for (int i = 0; i < 3; i++) {
            press(card, 100);
            shown.add(texts(card));
        }
        assertTrue(shown.size() > 1);

        String word = texts(card).get(0);
        assertTrue(isDictionaryWord(word));
        // 100 ms counts as a tap and 1800 ms as a hold, so the threshold lies between them.
        press(card, 1800);
        List<Favorite> favorites = new FavoritesManager(app).getFavs("");
        // Exactly one favourite also shows that the taps before added none.
        assertEquals(1, favorites.size());
        assertEquals(word, favorites.get(0).getWord());
        assertNotNull(AppTexts.find(activity.getWindow().getDecorView(), "Added to favorites: " + word));
    }

    @Test
    public void everyMenuTileOpensItsPageInEachMenuMode() throws Exception {
        // Runs modes 2, 1 and 0, and only the last, mode 0, also builds every page from its intent
        // and expects one view in its content.
        for (int mode = 2; mode >= 0; mode--) {
            // No named accessor exists for this key, so it is written with setInt before launch.
            Settings.setInt("MainMenuMode", mode);
            MainActivity activity = launch();
            final View root = activity.getWindow().getDecorView();
            // Each launch can show the install box, so tiles are tapped only once it has closed.
            AppState.idleUntil(() -> AppTexts.find(root, "Please wait for installing database") == null);
            // Assumes the tile ids run without gaps from DICTIONARY to FINDINGW; findViewWithTag
            // compares with equals, so the boxed id matches an Integer tag.
            for (int id = MainMenu.DICTIONARY; id <= MainMenu.FINDINGW; id++) {
                View tile = root.findViewWithTag(id);
                // This pair has no English side: the verb tiles stay hidden. Nothing opens 19, and
                // saved translations (24) open from the Translator.
                if (id == MainMenu.IRREVERBS || id == MainMenu.PHRASALVERBS || id == MainMenu.ALIGNGAME || id == MainMenu.HISTORIES) {
                    assertNull(tile);
                    continue;
                }
                tile.performClick();
                // getNextStartedActivity removes the intent it returns, so each tile's intent is
                // checked once and none carries over.
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(AppsActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(id, started.getIntExtra("pageId", 0));
                if (mode == 0) {
                    AppsActivity page = Robolectric.buildActivity(AppsActivity.class, started).setup().get();
                    assertEquals("page " + id, 1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
                }
            }
        }
    }

    @Test
    public void aSharedWordOfTheDictionaryOpensTheDictionarySearchingIt() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "정말");
        Intent started = shadowOf(launch(share)).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("pageId", 0));
        // The started page is built to show that the shared word's entry appears on it.
        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, started).setup().get();
        assertNotNull(AppTexts.find(page.getWindow().getDecorView(), "• 真"));
    }

    @Test
    public void aWordExtraIsLookedUpBothWaysElseTranslated() {
        // A word in the dictionary opens page 1, a word not found opens page 2, and a share with
        // no text starts nothing.
        assertEquals(1, shadowOf(launch(new Intent().putExtra("word", "真的"))).getNextStartedActivity().getIntExtra("pageId", 0));
        assertEquals(2, shadowOf(launch(new Intent().putExtra("word", "없는말"))).getNextStartedActivity().getIntExtra("pageId", 0));
        assertNull(shadowOf(launch(new Intent(Intent.ACTION_SEND).setType("text/plain"))).getNextStartedActivity());
    }
}
