/*
 * Drives the page started with pageId 3 under Robolectric, against favorites stored through
 * FavoritesManager. Each test resets AppState, stores dictionary entries looked up with
 * DatabaseHelper, builds an AppsActivity and works its ListView, LanguagesButton and confirmation
 * buttons the way a user would. It then checks both what the list shows and what a fresh
 * FavoritesManager reads back from storage. The first test covers showing one direction, opening
 * an entry and deleting it; the second covers an entry saved with an empty meaning.
 */
package com.bratenix.dictionarylibrary.Favorites;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.root;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.tap;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesPagePanelTest {

    /**
     * Looks the word up for the from-to pair and stores the whole entry as a favorite. The tests
     * later read these rows back by the source-language code passed to getFavs.
     */
    private static void addFavorite(Context app, String word, String from, String to) {
        FavoritesManager.add(app, Favorite.getAsFavorite(DatabaseHelper.getWordContent(app, word, new Language(from), new Language(to))));
    }

    @Test
    public void favoritesOfTheDirectionOpenAndAreDeleted() {
        // The reset comes before anything is stored or built, because the counts asserted below
        // assume only the favorites this test adds.
        AppState.reset();
        Context app = RuntimeEnvironment.getApplication();
        addFavorite(app, "정말", "ko", "zh");
        addFavorite(app, "친구", "ko", "zh");
        addFavorite(app, "朋友", "zh", "ko");
        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 3)).setup().get();
        ListView list = views(root(page), ListView.class).get(0);
        // Two of the three favorites go from ko to zh, and only those are listed at first, so the
        // count is 2 and the zh-to-ko entry stays hidden.
        assertEquals(2, list.getCount());
        // A row's text is the word, then CR LF and a tab, then the meaning.
        assertEquals("정말\r\n\t真", list.getItemAtPosition(0).toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking a row in normal mode opens it and shows its meaning as a bullet line.
        assertNotNull(AppTexts.find(root(page), "• 真"));

        // The first LanguagesButton switches the direction, so the list now holds only the single
        // zh-to-ko favorite.
        views(root(page), LanguagesButton.class).get(0).performClick();
        assertEquals(1, list.getCount());
        assertEquals("朋友\r\n\t친구", list.getItemAtPosition(0).toString());

        // In selection mode a click marks the row instead of opening it. Delete then asks for
        // confirmation, which is answered by clicking the button whose text is Yes.
        tap(page, "selection");
        list.performItemClick(list.getChildAt(0), 0, 0);
        tap(page, "delete");
        for (IconicTextButton button : views(root(page), IconicTextButton.class))
            if ("Yes".equals(button.getText()))
                button.performClick();
        assertEquals(0, list.getCount());
        // The deletion reaches storage for the zh direction only, so both ko favorites remain.
        assertTrue(new FavoritesManager(app).getFavs("zh").isEmpty());
        assertEquals(2, new FavoritesManager(app).getFavs("ko").size());
    }

    @Test
    public void aFavoriteStoredWithoutItsMeaningTakesTheEntrysWhenOpened() {
        AppState.reset();
        Context app = RuntimeEnvironment.getApplication();
        Favorite favorite = Favorite.getAsFavorite(DatabaseHelper.getWordContent(app, "친구", new Language("ko"), new Language("zh")));
        // Stored as "친구|": the empty part is dropped when the row is read back.
        favorite.setMeaning("");
        FavoritesManager.add(app, favorite);
        // The meaning reads back as null, not as an empty string.
        assertNull(new FavoritesManager(app).getFavs("ko").get(0).getMeaning());

        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 3)).setup().get();
        ListView list = views(root(page), ListView.class).get(0);
        // Opening the entry shows the meaning taken from the dictionary entry and also writes it
        // into the stored favorite, which the last assertion reads back.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNotNull(AppTexts.find(root(page), "• 朋友"));
        assertEquals("朋友", new FavoritesManager(app).getFavs("ko").get(0).getMeaning());
    }
}
