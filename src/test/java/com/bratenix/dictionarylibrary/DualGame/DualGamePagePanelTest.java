/*
 * Plays the dual game on page 9: one wrong pick, then every right pair, after which the saved
 * result, its points and the result dialog are checked. A new game resets the clock and saves a
 * second result, and page 20 shows the game's best. instrumentedPackages has Robolectric
 * instrument the toolkit's timer classes.
 */
package com.bratenix.dictionarylibrary.DualGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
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
public class DualGamePagePanelTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** Picks one wrong pair, then every right pair. */
    private static void play(AppsActivity page) {
        // 32 tiles make 16 pairs, the right-answer count checked below.
        List<DualGameButton> tiles = Play.views(page, DualGameButton.class);
        assertEquals(32, tiles.size());
        DualGameButton first = tiles.get(0);
        for (DualGameButton tile : tiles)
            if (tile != first && !tile.getText().equals(first.getCouple()) && !first.getText().equals(tile.getCouple())) {
                Play.tap(first);
                Play.tap(tile);
                break;
            }
        // The wrong pick leaves first enabled and unchecked, still free to be matched.
        assertTrue(first.isEnabled() && !first.isChecked());
        for (DualGameButton tile : tiles)
            for (DualGameButton couple : tiles)
                if (tile.isEnabled() && couple != tile && couple.isEnabled() && couple.getText().equals(tile.getCouple())) {
                    Play.tap(tile);
                    Play.tap(couple);
                    Play.pass(500);
                }
    }

    @Test
    public void pairsAreMatchedScoredSavedAndANewGameIsPlayed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppsActivity page = Play.open(9);
        play(page);
        TestResult saved = new TestResultsDB(app).getResults(1).get(0);
        assertEquals(16, saved.getRightAnswers());
        assertEquals(1, saved.getWrongAnswers());
        // 10 a pair, -5 a wrong pick, and 30 s a pair less the time taken.
        assertEquals(160 - 5 + 480 - saved.getTime(), saved.getPoint(), 0);
        // The dialog text is the heading followed by the saved result's string form.
        assertTrue(Play.box(page, "Test result").startsWith("Test result\n" + saved));
        Play.answer(page, "Ok");

        Play.tap(page, "new");
        // A new game resets the shown clock to zero.
        assertNotNull(AppTexts.find(page.getWindow().getDecorView(), "00:00:00"));
        play(page);
        assertEquals(2, new TestResultsDB(app).getResults(1).size());
        // Play.page(20) opens another page, and it lists the dual game's best result.
        assertNotNull(AppTexts.find(Play.page(20).getWindow().getDecorView(), "Dual Game   Best: "));
    }
}
