/*
 * Covers saved translations. The first test translates on the page opened as 2 against a local
 * HttpServer from startService, saves the result, follows the saved button to page 24, then
 * expands and deletes the row. The second test writes a Translate straight through
 * HistoriesManager.add and reads it back. Storage is checked through a new HistoriesManager after
 * the page's own actions.
 */
package com.bratenix.dictionarylibrary.Histories;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.box;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.isEnabled;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.root;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.shows;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.startService;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.tap;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.views;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoriesPagePanelTest {

    @Test
    public void savedTranslationsAreListedExpandedAndDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The store's static manager outlives a test: bind it to this test's application.
        new HistoriesManager(app);
        // The translate request is answered by this local service, which is stopped once save is
        // enabled and before save is tapped.
        HttpServer service = startService();
        AppsActivity translator = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 2)).setup().get();
        box(translator).setText("고양이와 개");
        tap(translator, "translate");
        // Waits until save is enabled, which happens after the translation has come back.
        waitUntil(() -> isEnabled(translator, "save"));
        service.stop(0);
        tap(translator, "save");

        tap(translator, "saved");
        // Saved starts a new activity rather than changing page in place. Its intent carries
        // pageId 24 and is used to build the next page.
        Intent saved = shadowOf(translator).getNextStartedActivity();
        assertEquals(24, saved.getIntExtra("pageId", 0));
        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, saved).setup().get();
        HistoryView row = views(root(page), HistoryView.class).get(0);
        // The row first shows only the source sentence; clicking it expands the row to show the
        // translation.
        assertTrue(shows(page, "고양이와 개"));
        assertFalse(shows(page, "猫和狗"));
        row.performClick();
        assertTrue(shows(page, "猫和狗"));

        tap(page, "selection");
        // In selection mode the same click checks the row instead of expanding it.
        row.performClick();
        assertTrue(row.isChecked());
        tap(page, "delete");
        // The delete prompt is confirmed by clicking the button whose text is Yes.
        for (IconicTextButton button : views(root(page), IconicTextButton.class))
            if ("Yes".equals(button.getText()))
                button.performClick();
        assertTrue(views(root(page), HistoryView.class).isEmpty());
        // The row is gone from storage as well as from the page.
        assertTrue(new HistoriesManager(app).getTranslations().isEmpty());
    }

    @Test
    public void aTranslateKeepsItsTranslationsAndLanguagesInTheStore() {
        Context app = RuntimeEnvironment.getApplication();
        // The store is created before the static add, which takes the context.
        HistoriesManager store = new HistoriesManager(app);
        Translate translate = new Translate();
        translate.setFromSentence("你好");
        translate.addTranslation("안녕하세요");
        translate.addTranslation("안녕");
        translate.setFromLanguage(new Language("Chinese", "zh"));
        translate.setToLanguage(new Language("Korean", "ko"));
        HistoriesManager.add(app, translate);

        // The id from the listed translations is used to read back the full Translate.
        Translate read = store.get(store.getTranslations().get(0).getId());
        assertEquals("你好", read.getFromSentence());
        // Both translations come back, in the order they were added.
        assertEquals(Arrays.asList("안녕하세요", "안녕"), read.getTranslations());
        // The languages keep both their code and their name.
        assertEquals("zh", read.getFromLanguage().getCode());
        assertEquals("Korean", read.getToLanguage().getName());
    }
}
