/*
 * Plays the page opened with pageId 2 against a local HTTP translation service. startService
 * starts this service before each test and points the "translateServiceUrl" setting at it, and
 * @After stops it. A translation is sent with the translate button, which stays disabled while a
 * request runs, so the helpers wait until it is enabled again before reading the result rows. The
 * tests cover saving to the history, JsonHelper's reply parsing, translating a row back, speaking
 * in the changed direction, speech input, and an empty box or a stopped service.
 */
package com.bratenix.dictionarylibrary.Translator;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.box;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.isEnabled;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.root;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.rows;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.shows;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.startService;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.tap;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Histories.HistoriesManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslatorPagePanelTest {
    private HttpServer service;
    private AppsActivity page;

    @Before
    public void openTranslator() throws Exception {
        // The service is started before the page is built, so the setting already holds its
        // address.
        service = startService();
        page = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 2)).setup().get();
    }

    @After
    public void stopService() {
        service.stop(0);
    }

    /**
     * Sets the box text, taps translate and returns once the button is enabled again, which
     * happens after a reply or an error has been handled.
     */
    private void translate(String text) throws Exception {
        box(page).setText(text);
        tap(page, "translate");
        waitUntil(() -> isEnabled(page, "translate"));
    }

    @Test
    public void typedTextIsTranslatedIntoRowsAndSaved() throws Exception {
        // The store's static manager outlives a test: bind it to this test's application.
        new HistoriesManager(RuntimeEnvironment.getApplication());
        box(page).setText("안녕하세요, 친구들!");
        tap(page, "translate");
        // Right after the tap the button is disabled until the reply arrives.
        assertFalse(isEnabled(page, "translate"));
        waitUntil(() -> isEnabled(page, "translate"));
        assertEquals(Collections.singletonList("你好，朋友们！"), rows(page));

        // Saving stores the source sentence, the rows and the source language, which a new
        // HistoriesManager reads back. The save button is disabled afterwards.
        tap(page, "save");
        Translate saved = new HistoriesManager(RuntimeEnvironment.getApplication()).getTranslations().get(0);
        assertEquals("안녕하세요, 친구들!", saved.getFromSentence());
        assertEquals(Collections.singletonList("你好，朋友们！"), saved.getTranslations());
        assertEquals("ko", saved.getFromLanguage().getCode());
        assertFalse(isEnabled(page, "save"));
    }

    @Test
    public void aReplyWhoseMatchesAreNotAListOfObjectsReadsAsNoTranslation() {
        Language ko = new Language("ko"), zh = new Language("zh");
        // Matches given as an object, or as a list of strings rather than objects, both give null.
        assertNull(JsonHelper.readTranslate("{\"matches\":{\"translation\":\"你好\"}}", ko, zh));
        assertNull(JsonHelper.readTranslate("{\"matches\":[\"你好\"]}", ko, zh));
    }

    @Test
    public void translatingBackFromARowSwapsTheDirection() throws Exception {
        translate("고양이와 개");
        TextViewer row = TranslatorScreen.views(root(page), TextViewer.class).get(0);
        // The row's first child is clicked before its Translate button. The row's text then moves
        // into the box and is translated the other way, which gives back the original sentence.
        row.getChildAt(0).performClick();
        row.findViewWithTag(ButtonStates.Translate).performClick();
        assertEquals("猫和狗", box(page).getText().toString());
        waitUntil(() -> rows(page).equals(Collections.singletonList("고양이와 개")));
    }

    @Test
    public void changedDirectionListensAndTranslatesFromTheOtherLanguage() throws Exception {
        // Robolectric's TextToSpeech reports Chinese as available, so speaking in zh can succeed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        box(page).setText("我爱猫");
        tap(page, "changeDirection");
        // After changeDirection, listen speaks the box text in the source language, zh. The engine
        // is read from MediaPlayerHelper's static field "tts".
        tap(page, "listen");
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        assertEquals("我爱猫", shadowOf(tts).getLastSpokenText());
        assertEquals("zh", shadowOf(tts).getCurrentLanguage().getLanguage());
        translate("我爱猫");
        assertEquals(Collections.singletonList("나 사랑해요 고양이"), rows(page));
    }

    @Test
    public void speechInputFillsTheBoxAndTranslates() throws Exception {
        // Speech input needs the RECORD_AUDIO permission and a service answering
        // RecognitionService.SERVICE_INTERFACE, so both are set up before speech is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(page.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(page.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));

        tap(page, "speech");
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("학생")));
        SpeechRecognizer speech = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The recognizer is asked for Korean, the page's source language before any direction
        // change.
        assertEquals("ko", shadowOf(speech).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        // Delivering one result fills the box and starts a translation without another tap.
        shadowOf(speech).triggerOnResults(results);

        assertEquals("학생", box(page).getText().toString());
        // The closed speech panel leaves no recognizer bound.
        assertTrue(shadowOf(speech).isDestroyed());
        waitUntil(() -> rows(page).equals(Collections.singletonList("学生")));
    }

    @Test
    public void anEmptyBoxOrAStoppedServiceLeaveThePageUsable() throws Exception {
        // The translate button follows the box: it is disabled when the box is empty, enabled with
        // text, and disabled again when the text is cleared.
        assertFalse(isEnabled(page, "translate"));
        box(page).setText("친구");
        assertTrue(isEnabled(page, "translate"));
        box(page).setText("");
        assertFalse(isEnabled(page, "translate"));

        // With the service stopped the request fails. The page shows "Error!", adds no rows and
        // enables translate again, which the helper waits for.
        service.stop(0);
        translate("친구");
        assertTrue(shows(page, "Error!"));
        assertTrue(rows(page).isEmpty());
    }
}
