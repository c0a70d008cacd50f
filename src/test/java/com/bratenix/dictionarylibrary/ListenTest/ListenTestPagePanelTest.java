/*
 * Plays listening rounds on the page opened as 14. The Korean question word is spoken and kept
 * hidden, and a Chinese meaning is chosen for it. The test checks the spoken text and its
 * language, replay through listen, the summary after finishing early, that the question is shown
 * once the round ends, the stored result and its points, and a second round.
 */
package com.bratenix.dictionarylibrary.ListenTest;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ListenTestPagePanelTest {
    private QuestionPanel panel;

    @Before
    public void setUp() {
        AppState.reset();
    }


    @Test
    public void theWordIsSpokenAndTheChosenMeaningsAreScored() throws Exception {
        // Korean is added to the shadow engine's available languages before the page opens.
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
        Activity page = open(14);
        pass(1000);
        panel = views(page.getWindow().getDecorView(), QuestionPanel.class).get(0);
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        // The Korean word is heard, not shown; its Chinese meaning is to be picked.
        assertEquals(panel.getQuestion().getQuestion(), shadowOf(tts).getLastSpokenText());
        assertEquals("ko", shadowOf(tts).getCurrentLanguage().getLanguage());
        // The answer is written only in Han characters.
        assertTrue(panel.getQuestion().getRightAnswer().matches("\\p{IsHan}+"));
        assertFalse(panel.getQuestionIsVisible());

        choose(panel, true);
        choose(panel, false);
        // The text is cleared first, so the next assertion proves that listen speaks the word
        // again.
        shadowOf(tts).clearLastSpokenText();
        tap(page, "listen");
        assertEquals(panel.getQuestion().getQuestion(), shadowOf(tts).getLastSpokenText());
        tap(page, "finish");
        // The round is finished after two of twenty answers. It counts 1 right and 1 wrong, so
        // unanswered questions are not counted as wrong.
        assertTrue(summary(page).startsWith("Questions: 20\nRight: 1\nWrong: 1\n"));
        assertTrue(panel.getQuestionIsVisible());
        TestResult first = results(4).get(0);
        assertEquals(20, first.getQuestionCount());
        assertEquals(1, first.getRightAnswers());
        assertEquals(1, first.getWrongAnswers());
        // 10 a right answer, -2.5 a wrong one, and a bonus of 20 less the seconds per question.
        assertEquals(10 - 2.5f + Math.round(20 - first.getTime() / 20f), first.getPoint(), 0);

        tap(page, "start");
        // A new round hides the question again.
        assertFalse(panel.getQuestionIsVisible());
        choose(panel, true);
        tap(page, "finish");
        assertTrue(summary(page).startsWith("Questions: 20\nRight: 1\nWrong: 0\n"));
        assertEquals(2, results(4).size());
    }
}
