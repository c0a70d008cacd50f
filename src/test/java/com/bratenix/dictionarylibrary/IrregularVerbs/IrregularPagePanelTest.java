/*
 * Opens the page with pageId 5, which lists 61 verb cards, and filters them by a typed prefix. It
 * then taps a form on a card to hear it through the TextToSpeech kept in MediaPlayerHelper, and
 * closes the search to bring back the full list.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.root;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.tap;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.views;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IrregularPagePanelTest {

    @Test
    public void verbCardsAreSearchedByPrefixAndATapSpeaksTheForm() {
        AppState.reset();
        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 5)).setup().get();
        ListView list = views(root(page), ListView.class).get(0);
        assertEquals(61, list.getCount());

        // Search shows the EditText; tapping it a second time closes the search.
        tap(page, "search");
        EditText search = views(root(page), EditText.class).get(0);
        search.setText("br");
        // br matches two verbs. brou leaves only bring, which shows that matching also covers
        // forms other than the one listed.
        assertEquals(2, list.getCount());
        search.setText("brou");
        assertEquals(1, list.getCount());
        assertEquals("bring", list.getItemAtPosition(0).toString());

        // English is added to the shadow engine's available languages before the form is spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // The card is built from the adapter for row 0, and the view at index 1 inside its child 1
        // is clicked, which speaks brought.
        IrregularVerbView card = (IrregularVerbView) list.getAdapter().getView(0, null, list);
        ((ViewGroup) card.getChildAt(1)).getChildAt(1).performClick();
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        assertEquals("brought", shadowOf(tts).getLastSpokenText());

        tap(page, "search");
        // Closing the search restores all 61 verbs.
        assertEquals(61, list.getCount());
    }
}
