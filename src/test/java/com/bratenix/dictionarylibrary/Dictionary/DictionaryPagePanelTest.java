/*
 * Exercises the dictionary page of AppsActivity (pageId 1) through its search box and controls.
 * Setup forces the window visible and focused so the AutoCompleteTextView can show its dropdown,
 * and it keeps the page and box in fields for the tests. The tests cover result tabs, paging of
 * samples, speech, favorites, the actions on a meaning row, the colour swap of a pressed tab,
 * not-found words with suggestions and the other direction, and speech input. Each test starts
 * from AppState.reset().
 */
package com.bratenix.dictionarylibrary.Dictionary;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.isEnabled;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.root;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.tap;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DictionaryPagePanelTest {
    /**
     * Set before each test; box is the first AutoCompleteTextView in the page's view tree.
     */
    private AppsActivity page;
    private AutoCompleteTextView box;

    @Before
    public void openDictionary() {
        AppState.reset();
        ActivityController<AppsActivity> controller = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 1)).setup();
        page = controller.get();
        // Robolectric's window session does not report the app visible, and AutoCompleteTextView
        // shows its dropdown only in a visible, focused window.
        ReflectionHelpers.callInstanceMethod(root(page).getViewRootImpl(), "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Window focus together with requestFocus on the box is what the dropdown needs.
        controller.windowFocusChanged(true);
        box = views(root(page), AutoCompleteTextView.class).get(0);
        box.requestFocus();
    }

    private void search(String word) {
        box.setText(word);
        // Taps the control that TranslatorScreen.tap finds by "search".
        tap(page, "search");
    }

    /** Whether a shown text contains this one. */
    private boolean sees(String text) {
        // Matches any shown text that contains the given one; labels below needs an exact match.
        return AppTexts.find(root(page), text) != null;
    }

    private void tapText(String text) {
        TextView view = AppTexts.find(root(page), text);
        // The text is the failure message, so a missing label is named.
        assertNotNull(text, view);
        view.performClick();
    }

    private static TextToSpeech tts() {
        // Reads MediaPlayerHelper's private static tts field by reflection to reach its shadow.
        return ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
    }

    @Test
    public void aSearchShowsMeaningsSamplesAndSynonymsAndTheRowsAct() throws Exception {
        // Typing the first two letters loads the words they begin; the next letter filters them.
        box.setText("정말");
        box.setText("정말로");
        // The words load asynchronously, so the looper runs until the dropdown opens.
        AppState.idleUntil(() -> box.isPopupShowing());
        // The first suggestion is the three-letter word, which shows the third letter filtered the
        // list.
        assertEquals("정말로", box.getAdapter().getItem(0).toString());

        // Back to the two-letter word before the real search.
        box.setText("정말");
        tap(page, "search");
        assertTrue(sees("• 真"));
        assertTrue(sees("adverb"));
        tapText("Samples");
        // counts[i] is taken before the i-th "Load more", so 5 views came with the first tap, 2
        // with the third, and the fourth tap is never measured.
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            counts[i] = views(root(page), TextView.class).size();
            tapText("Load more");
        }
        assertTrue(sees("이 사과는 정말 달아요."));
        assertEquals(5, counts[1] - counts[0]);
        assertEquals(2, counts[3] - counts[2]);
        tapText("Suggestions");
        assertTrue(sees("진짜") && sees("참"));

        // Marks Korean and Chinese as available to the shadow TextToSpeech, so speaking in either
        // language can go ahead.
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        tap(page, "listen");
        assertEquals("정말", shadowOf(tts()).getLastSpokenText());
        tap(page, "addFav");
        // After adding, the add button is disabled and the word is stored under "ko".
        assertFalse(isEnabled(page, "addFav"));
        assertTrue(FavoritesManager.doesExist(page, "ko", "정말"));

        tapText("Meanings");
        TextViewer row = views(root(page), TextViewer.class).get(0);
        // The row's first child is clicked before its tagged action buttons are pressed.
        row.getChildAt(0).performClick();
        row.findViewWithTag(ButtonStates.Spech).performClick();
        assertEquals("真", shadowOf(tts()).getLastSpokenText());
        // The meaning is spoken in its own language, zh, not in the search language.
        assertEquals("zh", shadowOf(tts()).getCurrentLanguage().getLanguage());
        row.findViewWithTag(ButtonStates.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("真", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewWithTag(ButtonStates.Share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Share starts a chooser whose wrapped EXTRA_INTENT carries the meaning text.
        assertEquals("真", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        row.findViewWithTag(ButtonStates.Translate).performClick();
        // Translate puts the meaning in the box and searches it the other way, which lists both
        // Korean words.
        assertEquals("真", box.getText().toString());
        assertTrue(sees("• 정말") && sees("• 참"));
    }

    @Test
    public void pressingAResultTabInvertsItsColours() {
        search("정말");
        TextView tab = AppTexts.find(root(page), "Samples");
        // Colours are read before the press so that the swap can be compared.
        int text = tab.getCurrentTextColor(), back = ((ColorDrawable) tab.getBackground()).getColor();
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(back, tab.getCurrentTextColor());
        assertEquals(text, ((ColorDrawable) tab.getBackground()).getColor());
        // On release only the text colour is checked as restored.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(text, tab.getCurrentTextColor());
    }

    /** The shown TextViews that say just this text, in screen order. */
    private List<TextView> labels(String text) {
        // Keeps only shown views whose whole text equals the given one.
        List<TextView> found = new ArrayList<>();
        for (TextView view : views(root(page), TextView.class))
            if (view.isShown() && view.getText().toString().equals(text))
                found.add(view);
        return found;
    }

    @Test
    public void aWordNotFoundShowsSuggestionsAndTheOtherDirection() {
        // A word that is not found lists the entries that begin with it.
        search("정확");
        assertTrue(sees("정확하다") && sees("정확히"));
        tapText("정확히");
        assertTrue(sees("• 准确地"));

        // A Chinese word searched from Korean gives no direct meaning.
        search("真的");
        assertFalse(sees("• 진짜"));
        List<TextView> chinese = labels("Chinese");
        assertEquals(2, chinese.size());
        // Of the two shown "Chinese" labels, the second is the one that searches the other
        // direction, after which the LanguagesButton's from-language is zh.
        chinese.get(1).performClick();
        assertTrue(sees("• 진짜"));
        LanguagesButton direction = views(root(page), LanguagesButton.class).get(0);
        assertEquals("zh", direction.getFromLanguage().getCode());

        // In neither direction: the word alone, with no suggestions and no other direction.
        search("없는말");
        // The box is itself a TextView, so it is one of the two views showing the word.
        assertEquals(2, labels("없는말").size());
        assertEquals(1, labels("Korean").size());
        assertEquals(1, labels("Chinese").size());
        // Changing direction from zh, set above, brings it back to ko.
        tap(page, "changeDirection");
        assertEquals("ko", direction.getFromLanguage().getCode());
    }

    @Test
    public void speechInputFillsTheBoxAndSearches() {
        // SpeechRecognizer counts as available only when a service answers
        // RecognitionService.SERVICE_INTERFACE, so a recognizer service is registered and
        // recording is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(page.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(page.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));

        tap(page, "speech");
        SpeechRecognizer speech = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The recognizer is asked for the from-language, ko.
        assertEquals("ko", shadowOf(speech).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("친구")));
        // Delivering a result fills the box and runs the search, which shows the word's meaning.
        shadowOf(speech).triggerOnResults(results);
        assertEquals("친구", box.getText().toString());
        assertTrue(sees("• 朋友"));
    }
}
