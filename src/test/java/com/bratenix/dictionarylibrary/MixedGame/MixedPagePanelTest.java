/*
 * Plays the mixed game on page 12 for 10 questions by typing the missing letters. In the first
 * round one question is left blank and two are typed with the blanks reversed. The right and wrong
 * counts kept by play are compared with the result saved under test type 8, and the points with a
 * worked formula. A later round with no mistakes must store 10 right answers. Settings are
 * installed and set to 10 questions before each test, which is what the loop and its "/10" counter
 * expect.
 */
package com.bratenix.dictionarylibrary.MixedGame;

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
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenix.eflatoolkit.timers")
public class MixedPagePanelTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppsActivity page;
    /**
     * Counted by play for the assertions that follow; reset at the start of each round.
     */
    private int right, wrong;

    @Before
    public void setUp() {
        AppState.reset();
        Settings.install(app);
        Settings.setTestQuestionsCount(10);
    }

    /** Fills the blanks with the letter buttons: two words in the wrong order, one left blank. */
    private void play(boolean withMistakes) {
        right = wrong = 0;
        MixedGamePanel panel = Play.views(page, MixedGamePanel.class).get(0);
        for (int i = 0; i < 10; i++) {
            // The counter label reads (i + 1)/10 on each question.
            assertNotNull(AppTexts.find(page.getWindow().getDecorView(), (i + 1) + "/10"));
            MixedQuestion question = panel.getQuestion();
            // Sorts a copy, so the question's own list of blank positions is left as it is; sorted
            // order fills the blanks left to right.
            List<Integer> blanks = new ArrayList<>(question.getDynamics());
            Collections.sort(blanks);
            // Differing first and last blank letters make the reversed order type a different
            // first letter, so the answer is surely wrong; at most two misses, and none before the
            // fifth question.
            boolean miss = withMistakes && i > 3 && wrong < 2
                    && question.getWord().charAt(blanks.get(0)) != question.getWord().charAt(blanks.get(blanks.size() - 1));
            if (miss)
                Collections.reverse(blanks);
            // With mistakes on, the fourth question (index 3) is left blank and counted neither
            // right nor wrong.
            if (!withMistakes || i != 3) {
                for (int blank : blanks)
                    Play.type(page, question.getWord().charAt(blank));
                if (miss) wrong++; else right++;
            }
            // The last question has no next; the round ends with finish.
            if (i < 9)
                Play.tap(page, "next");
        }
        Play.tap(page, "finish");
    }

    @Test
    public void blanksAreFilledWithLetterButtonsScoredSavedAndPlayedAgain() throws Exception {
        page = Play.open(12);
        Play.pass(1000);
        play(true);
        // Relies on enough later questions having differing end letters to reach two misses.
        assertEquals(2, wrong);
        TestResult saved = new TestResultsDB(app).getResults(8).get(0);
        assertEquals(10, saved.getQuestionCount());
        assertEquals(right, saved.getRightAnswers());
        assertEquals(2, saved.getWrongAnswers());
        // The time is shared out over the answered words only.
        float bonus = Math.max(0, Math.round((20 - saved.getTime() / (right + 2f)) * right));
        assertEquals(10 * right - 5 + bonus, saved.getPoint(), 0);
        assertTrue(Play.box(page, "Test result").startsWith("Test result\n" + saved));
        Play.answer(page, "Ok");
        // After the round each word is shown whole with its meaning.
        Play.tap(page, "previous");
        MixedQuestion shown = Play.views(page, MixedGamePanel.class).get(0).getQuestion();
        assertNotNull(AppTexts.find(page.getWindow().getDecorView(), shown.getWord()));
        assertNotNull(AppTexts.find(page.getWindow().getDecorView(), shown.getMeaning()));

        Play.tap(page, "start");
        play(false);
        // Index 1 is the second, mistake-free round, since results come oldest first.
        assertEquals(10, new TestResultsDB(app).getResults(8).get(1).getRightAnswers());
        assertNotNull(AppTexts.find(Play.page(20).getWindow().getDecorView(), "Mixed Game   Best: "));
    }
}
