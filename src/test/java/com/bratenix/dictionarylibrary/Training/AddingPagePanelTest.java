/*
 * Drives the page opened with pageId 21, which looks a word up in the dictionary and saves the
 * pair into TrainingDB, either one looked-up word at a time or all favorites at once. The first
 * test starts the app fully, so each addition is counted on top of the 1962 installed words. The
 * other two open the page straight away, before any install, so the list starts empty. Stored
 * pairs are checked by word and language code with TrainingDBHelper.doesExist and by the item
 * count.
 */
package com.bratenix.dictionarylibrary.Training;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.StaticSources;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddingPagePanelTest {
    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void aLookedUpWordIsAddedOnceAndTheGamesDrawIt() throws Exception {
        Activity page = open(21);
        View root = page.getWindow().getDecorView();
        AutoCompleteTextView box = views(root, AutoCompleteTextView.class).get(0);
        // The Korean word is typed into the search box, and the lookup must show the Chinese word
        // below.
        box.setText("너구리");
        tap(page, "search");
        assertNotNull(AppTexts.find(root, "浣熊"));
        tap(page, "save");
        assertNotNull(AppTexts.find(root, "Saved : 너구리 - 浣熊"));
        TrainingDBHelper training = new TrainingDBHelper(RuntimeEnvironment.getApplication());
        // The 1962 installed words plus the one just saved make 1963.
        assertEquals(1963, training.getAllItems().size());
        TrainingItem added = null;
        // The saved pair is looked for among 1963 randomly drawn unmemorized items, which the test
        // expects to include it.
        for (TrainingItem item : training.getRandomItems(1963, false))
            if ("너구리".equals(item.getWord1()))
                added = item;
        assertEquals("浣熊", added.getWord2());
        // The searched word is stored as word1 with "ko", and its translation as word2 with "zh".
        assertEquals("ko", added.getLangCode1());
        assertEquals("zh", added.getLangCode2());

        // A pair already in the list, the new one or one of the shipped words, is refused.
        for (String word : new String[] {"너구리", "사과"}) {
            box.setText(word);
            tap(page, "search");
            assertNotNull(AppTexts.find(root, "This words exist!"));
            // A refused pair also disables the save button, and the count below stays at 1963.
            assertFalse(root.findViewWithTag("save").isEnabled());
            pass(3000);
        }
        assertEquals(1963, training.getAllItems().size());

        // "Add all favorites" adds the favorites that are not in the list yet.
        Context context = RuntimeEnvironment.getApplication();
        // One favorite is stored, built from the dictionary content of the word for the two
        // configured languages.
        FavoritesManager.add(context, Favorite.getAsFavorite(DatabaseHelper.getWordContent(context, "수달",
                StaticSources.constant.language1, StaticSources.constant.language2)));
        tap(page, "addFavs");
        // Adding favorites shows a progress box, and the checks wait until it has closed.
        AppState.idleUntil(() -> AppTexts.find(root, "Favorites are adding") == null);
        assertTrue(training.doesExist("ko", "수달") && training.doesExist("zh", "水獭"));
        // Only the new favorite was added: 1963 + 1 = 1964.
        assertEquals(1964, training.getAllItems().size());
    }

    // The page is opened before a first start has installed the shipped words.
    @Test
    public void aWordIsSavedToAnEmptyListInTheShippedDirection() throws Exception {
        Activity page = page(21);
        View root = page.getWindow().getDecorView();
        // After the direction change the search is from Chinese, yet the saved pair still keeps
        // Korean as word1 and Chinese as word2.
        tap(page, "changeDirection");
        views(root, AutoCompleteTextView.class).get(0).setText("浣熊");
        tap(page, "search");
        tap(page, "save");
        TrainingItem saved = new TrainingDBHelper(RuntimeEnvironment.getApplication()).getAllItems().get(0);
        assertEquals("ko 너구리 zh 浣熊", saved.getLangCode1() + " " + saved.getWord1() + " " + saved.getLangCode2() + " " + saved.getWord2());
    }

    @Test
    public void allFavoritesGoIntoAnEmptyList() throws Exception {
        Activity page = page(21);
        View root = page.getWindow().getDecorView();
        Context context = RuntimeEnvironment.getApplication();
        FavoritesManager.add(context, Favorite.getAsFavorite(DatabaseHelper.getWordContent(context, "수달",
                StaticSources.constant.language1, StaticSources.constant.language2)));
        tap(page, "addFavs");
        AppState.idleUntil(() -> AppTexts.find(root, "Favorites are adding") == null);
        TrainingDBHelper training = new TrainingDBHelper(context);
        // With no installed words, the favorite is the only item.
        assertEquals(1, training.getAllItems().size());
        assertTrue(training.doesExist("ko", "수달") && training.doesExist("zh", "水獭"));
    }
}
