/*
 * Drives the matching game on page 10. A game left for a minute is refreshed, then played with one
 * deliberate mismatch followed by every correct pair. The score stored under test type 6 and the
 * result box are checked, then a second game is played and page 20 must show a best line. The
 * timers package is listed for Robolectric instrumentation along with the app's own classes.
 */
package com.bratenix.dictionarylibrary.MatchingGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Test.Play;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenix.eflatoolkit.timers")
public class MatchingPagePanelTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** Matches the first word with a wrong meaning once, then every word with its own. */
    private static void play(AppsActivity page) {
        // The first MatchingGroup holds the words and the second the meanings; play expects 12
        // words.
        List<MatchingGroup> columns = Play.views(page, MatchingGroup.class);
        List<DualGameButton> words = Play.views(columns.get(0), DualGameButton.class);
        List<DualGameButton> meanings = Play.views(columns.get(1), DualGameButton.class);
        assertEquals(12, words.size());
        // Finds the first meaning that is not word 0's couple and taps the pair once, which counts
        // as one wrong match.
        for (DualGameButton meaning : meanings)
            if (!meaning.getText().equals(words.get(0).getCouple())) {
                Play.tap(words.get(0));
                Play.tap(meaning);
                break;
            }
        // A wrong match must leave the word enabled, or the loop below could not match it.
        assertTrue(words.get(0).isEnabled());
        for (DualGameButton word : words)
            for (DualGameButton meaning : meanings)
                if (word.isEnabled() && meaning.isEnabled() && meaning.getText().equals(word.getCouple())) {
                    Play.tap(word);
                    Play.tap(meaning);
                    Play.pass(500);
                }
    }

    @Test
    public void wordsAreMatchedWithMeaningsScoredSavedAndANewGameIsPlayed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppsActivity page = Play.open(10);
        MatchingGroup words = Play.views(page, MatchingGroup.class).get(0);
        // A game left for a minute and refreshed: the new one is timed from its own start.
        Play.pass(60000);
        // Kept so the identity check below proves that "new" built a fresh item source.
        Object firstGame = words.getItemsSource();
        Play.tap(page, "new");
        assertNotSame(firstGame, words.getItemsSource());
        play(page);
        TestResult saved = new TestResultsDB(app).getResults(6).get(0);
        assertEquals(12, saved.getQuestionCount());
        assertTrue(saved.getTime() < 60);
        // 10 a match, -5 a wrong one, and 30 s a word less the time taken.
        assertEquals(120 - 5 + 360 - saved.getTime(), saved.getPoint(), 0);
        // The box text must begin with the saved result's string form.
        assertTrue(Play.box(page, "Test result").startsWith("Test result\n" + saved));
        Play.answer(page, "Ok");

        Play.tap(page, "new");
        play(page);
        // The second game adds a second stored result.
        assertEquals(2, new TestResultsDB(app).getResults(6).size());
        // Page 20 must then show the game's best line.
        assertNotNull(AppTexts.find(Play.page(20).getWindow().getDecorView(), "Matching Game   Best: "));
    }
}
