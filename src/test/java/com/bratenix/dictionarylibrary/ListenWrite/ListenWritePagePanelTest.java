/*
 * Plays a listen-and-write round on page 15 under Robolectric: the word the speech engine last
 * spoke is typed back with the letter buttons, once in order and once reversed. The round's
 * summary and its saved results under test type 5 are then checked. A second round with one right
 * answer follows. The speech engine is read from MediaPlayerHelper's static field after the page
 * has opened and settled, and write depends on it.
 */
package com.bratenix.dictionarylibrary.ListenWrite;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Test.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ListenWritePagePanelTest {
    /**
     * Shared by the test and write; both fields must be set before write is called.
     */
    private Activity page;
    private TextToSpeech tts;

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** Writes the word last spoken with the letter buttons, in its order or reversed. */
    private void write(boolean right) {
        // Depends on the page having spoken the current word, so it reads whatever was spoken
        // last.
        String word = shadowOf(tts).getLastSpokenText();
        for (int i = 0; i < word.length(); i++)
            type(page, word.charAt(right ? i : word.length() - 1 - i));
        // Gives the page time to judge the typed word and move on before the next read.
        pass(1000);
    }

    @Test
    public void theSpokenWordIsWrittenWithTheLetterButtons() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
        page = open(15);
        pass(1000);
        tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        write(true);
        // A word that reads the same reversed can't be written wrong so: skip to one that can.
        String word;
        // Ends only when tapping next makes the engine speak a word that differs from its reverse,
        // so the reversed typing below is a real mistake.
        while ((word = shadowOf(tts).getLastSpokenText()).equals(new StringBuilder(word).reverse().toString()))
            tap(page, "next");
        write(false);
        tap(page, "finish");
        // One word typed in order and one reversed give Right 1 and Wrong 1; the words passed over
        // with next count as neither.
        assertTrue(summary(page).startsWith("Questions: 20\nRight: 1\nWrong: 1\n"));
        // Results come oldest first, so index 0 is this first round.
        TestResult first = results(5).get(0);
        assertEquals(1, first.getRightAnswers());
        assertEquals(1, first.getWrongAnswers());

        // A fresh round with a single word typed in order stores a second result.
        tap(page, "start");
        write(true);
        tap(page, "finish");
        assertTrue(summary(page).startsWith("Questions: 20\nRight: 1\nWrong: 0\n"));
        assertEquals(2, results(5).size());
    }
}
