/*
 * Exercises the flashcard page opened as 7, whose FlashcardView shows one TrainingItem at a time.
 * The tests tap named controls through Play and TranslatorScreen and read the card's item and
 * side. They read speech from the TextToSpeech kept in MediaPlayerHelper's static field, whose
 * Robolectric shadow records the last text and its language. The cases are flipping, speaking,
 * moving back and forth, marking a word memorized, stopping at the last card, and moving on while
 * a flip is still running.
 */
package com.bratenix.dictionarylibrary.Flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Rounds;
import com.bratenix.dictionarylibrary.Test.Play;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.dictionarylibrary.Translator.TranslatorScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FlashcardPagePanelTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** What was spoken last, and in which language; it is then forgotten. */
    private static String spoken() {
        // The engine is read from the static field tts, so the page must have created it before
        // this is called.
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        String spoken = shadowOf(tts).getCurrentLanguage().getLanguage() + ":" + shadowOf(tts).getLastSpokenText();
        // Clearing the text means that a repeated phrase only matches again if it has actually
        // been spoken again.
        shadowOf(tts).clearLastSpokenText();
        return spoken;
    }

    @Test
    public void cardsFlipSpeakMoveAndAreMarkedMemorized() throws Exception {
        // Korean and Chinese are added to the shadow engine's available languages before the page
        // opens.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ko"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("zh"));
        AppsActivity page = Play.open(7);
        Play.pass(1000);
        FlashcardView card = Play.views(page, FlashcardView.class).get(0);
        TrainingItem first = card.getTrainingItem();
        assertNotNull(AppTexts.find(card, first.getWord1()));
        // The front of the first card shows word1 and speaks it in ko.
        assertEquals("ko:" + first.getWord1(), spoken());
        // The first card has nothing before it, so previous is disabled.
        assertFalse(TranslatorScreen.isEnabled(page, "previous"));

        Play.tap(page, "changeSide");
        assertEquals(FlashcardView.FlashcardSides.Back, card.getSide());
        // Flipping speaks the back, word2, in zh, and listen repeats whatever side is showing.
        assertEquals("zh:" + first.getWord2(), spoken());
        Play.tap(page, "listen");
        assertEquals("zh:" + first.getWord2(), spoken());

        Play.tap(page, "next");
        TrainingItem second = card.getTrainingItem();
        // Next brings a different item, upright and spoken in ko.
        assertNotEquals(first.getId(), second.getId());
        assertEquals(FlashcardView.FlashcardSides.Front, card.getSide());
        assertEquals("ko:" + second.getWord1(), spoken());
        Play.tap(page, "previous");
        // Previous returns to the first item, so memorized below applies to that item.
        assertEquals(first.getId(), card.getTrainingItem().getId());

        Play.tap(page, "memorized");
        // The memorized flag is written to TrainingDBHelper for this item's id.
        assertTrue(new TrainingDBHelper(RuntimeEnvironment.getApplication()).get(first.getId()).isMemorized());
        View words = Play.page(22).getWindow().getDecorView();
        // After the view tagged 1 on page 22 is tapped and time passes, the memorized word shows
        // there.
        Play.tap(words.findViewWithTag(1));
        Play.pass(500);
        assertNotNull(AppTexts.find(words, first.getWord1()));
    }

    /** Puts the pair in the word list, as the adding page does. */
    private static void add(String korean, String chinese) {
        new TrainingDBHelper(RuntimeEnvironment.getApplication()).add(Rounds.pair(korean, chinese));
    }

    @Test
    public void nextStaysOnTheLastCardOnceEveryWordHasBeenShown() {
        AppsActivity page = Play.page(7);
        FlashcardView card = Play.views(page, FlashcardView.class).get(0);
        // The page opens before any word has been added, so the card has no item yet.
        assertNull(card.getTrainingItem());
        add("사과", "苹果");
        add("우유", "牛奶");
        // Words added after the page opened are picked up by next.
        Play.tap(page, "next");
        TrainingItem first = card.getTrainingItem();
        Play.tap(page, "next");
        TrainingItem second = card.getTrainingItem();
        assertNotEquals(first.getId(), second.getId());
        // Once both words have been shown, next stays on the second card.
        Play.tap(page, "next");
        assertEquals(second.getId(), card.getTrainingItem().getId());
        Play.tap(page, "previous");
        assertEquals(first.getId(), card.getTrainingItem().getId());
    }

    @Test
    public void aCardMovedOnWhileItFlipsShowsTheNextWordUpright() {
        add("사과", "苹果");
        add("우유", "牛奶");
        AppsActivity page = Play.page(7);
        Play.pass(1000);
        FlashcardView card = Play.views(page, FlashcardView.class).get(0);
        TranslatorScreen.tap(page, "changeSide");
        // Next is tapped straight after changeSide, while the flip is still animating.
        TranslatorScreen.tap(page, "next");
        Play.pass(1000);
        assertEquals(FlashcardView.FlashcardSides.Front, card.getSide());
        // After the animations end, the card has turned a whole number of turns, and only child 0,
        // the front, is visible.
        assertEquals(0, card.getRotationX() % 360, 0);
        assertEquals(1, card.getChildAt(0).getAlpha(), 0);
        assertEquals(0, card.getChildAt(1).getAlpha(), 0);
    }
}
