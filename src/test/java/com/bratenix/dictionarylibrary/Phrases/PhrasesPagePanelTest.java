/*
 * Exercises the phrases page (id 4): a 50-row list, a search filter, and the dialog a row opens.
 * The dialog's star saves the phrase to favourites under "ko". The meaning row's buttons speak it,
 * copy it to the clipboard, share it through a chooser and translate it back. The languages button
 * then switches the list to sentences in the other language. Views are found under the page root
 * with the TranslatorScreen helpers.
 */
package com.bratenix.dictionarylibrary.Phrases;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.root;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.tap;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PhrasesPagePanelTest {

    /**
     * The page holds more than one ListView; this returns the first visible one, or null if none
     * is shown.
     */
    private static ListView shownList(AppsActivity page) {
        for (ListView list : views(root(page), ListView.class))
            if (list.isShown())
                return list;
        return null;
    }

    @Test
    public void phrasesAreFilteredAndTheDialogStarAndButtonsAct() {
        AppState.reset();
        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 4)).setup().get();
        ListView list = shownList(page);
        assertEquals(50, list.getCount());
        // The first item is a Phrase whose sentence is the Korean greeting.
        assertEquals("안녕하세요?", ((Phrase) list.getItemAtPosition(0)).getSentence());

        tap(page, "search");
        EditText search = views(root(page), EditText.class).get(0);
        // Filtering by this text leaves a single phrase.
        search.setText("감사");
        assertEquals(1, list.getCount());
        tap(page, "search");
        assertEquals(50, list.getCount());

        // Opening the first row shows its meaning with a bullet.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNotNull(AppTexts.find(root(page), "• 您好"));
        // Clicks every visible star; the dialog's star must be among them for the favourite check
        // to pass.
        for (FlatButton button : views(root(page), FlatButton.class))
            if (button.getSymbol() == Symbols.Star && button.isShown())
                button.performClick();
        assertTrue(FavoritesManager.doesExist(page, "ko", "안녕하세요?"));

        List<TextViewer> rows = views(root(page), TextViewer.class);
        // Index 1 of the TextViewers is taken as the meaning row whose action buttons are tested.
        TextViewer meaning = rows.get(1);
        meaning.getChildAt(0).performClick();
        // Chinese must be made available before the speech button is clicked, or the shadow engine
        // has no language to speak in.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        meaning.findViewWithTag(ButtonStates.Spech).performClick();
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        // The meaning is spoken without its bullet.
        assertEquals("你好", shadowOf(tts).getLastSpokenText());
        meaning.findViewWithTag(ButtonStates.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        meaning.findViewWithTag(ButtonStates.Share).performClick();
        // Sharing starts a chooser activity, read from the shadow's queue of started intents.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        meaning.findViewWithTag(ButtonStates.Translate).performClick();
        // Translate shows the phrase's other-language text with a bullet.
        assertNotNull(AppTexts.find(root(page), "• 안녕하세요"));

        views(root(page), LanguagesButton.class).get(0).performClick();
        // The visible list is looked up again after the switch rather than reusing the earlier
        // reference.
        assertEquals("你好！", ((Phrase) shownList(page).getItemAtPosition(0)).getSentence());
    }
}
