/*
 * Tests the speaking test page (id 16). The engine speaks each question's word, and a faked speech
 * recognizer returns a chosen text for the page to judge. A round with one right and one wrong
 * answer is checked against the summary and the results under test type 10, then a round with one
 * right answer follows. The second test builds the page after the first-run database install and
 * checks that destroying it destroys the recognizer. Korean speech, the microphone permission and
 * a recognition service are set up under Robolectric before the page opens, so that it can speak
 * and listen.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.chikorfree.MainActivity;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.eflatoolkit.buttons.ImageButton;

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
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeakTestPagePanelTest {
    /**
     * Set by the first test before say is used.
     */
    private View root;

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** Taps the microphone and lets the recognizer hear the given text. */
    private void say(String text) {
        // The first ImageButton under the root is the microphone.
        views(root, ImageButton.class).get(0).performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The page must ask the recognizer for Korean.
        assertEquals("ko", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle results = new Bundle();
        // A single candidate text is fed to the recognizer's listener as its results.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        shadowOf(recognizer).triggerOnResults(results);
        // Lets the page judge the heard text.
        pass(500);
    }

    @Test
    public void theHeardWordIsSaidAndTheRecognizedTextIsScored() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A recognition service registered with the shadow package manager, so the page finds one
        // to use.
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        Activity page = open(16);
        root = page.getWindow().getDecorView();
        pass(500);
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        SpeakQuestionPanel panel = views(root, SpeakQuestionPanel.class).get(0);
        String word = shadowOf(tts).getLastSpokenText();
        // What the engine spoke first must be the current question.
        assertEquals(panel.getQuestion().getQuestion(), word);
        // The recognized text is shown as heard, and judged without the ends' spaces and marks.
        say(" " + word + "?! ");
        assertNotNull(AppTexts.find(root, word + "?!"));
        tap(page, "next");
        // Next must make the engine speak the new question.
        assertEquals(panel.getQuestion().getQuestion(), shadowOf(tts).getLastSpokenText());
        // A text that differs from the word counts as wrong.
        say("잘 모르겠어요");
        tap(page, "finish");
        assertTrue(summary(page).startsWith("Questions: 20\nRight: 1\nWrong: 1\n"));
        // Index 0 is this first round, since results come oldest first.
        TestResult first = results(10).get(0);
        assertEquals(1, first.getRightAnswers());
        assertEquals(1, first.getWrongAnswers());

        tap(page, "start");
        // Saying exactly the spoken word gives the new round its one right answer.
        say(shadowOf(tts).getLastSpokenText());
        tap(page, "finish");
        assertTrue(summary(page).startsWith("Questions: 20\nRight: 1\nWrong: 0\n"));
        // The second round adds a second stored result.
        assertEquals(2, results(10).size());
    }

    @Test
    public void closingThePageReleasesTheRecognizer() throws Exception {
        // The first run fills TrainingDB, which the page draws its questions from.
        View main = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // Waits until MainActivity's install message is gone, that is until the database is ready.
        AppState.idleUntil(() -> AppTexts.find(main, "Please wait for installing database") == null);
        ActivityController<AppsActivity> controller = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 16)).setup();
        // The latest recognizer is the one the page created during setup.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Runs the page through the full end of its lifecycle before the recognizer is checked.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(recognizer).isDestroyed());
    }
}
