/*
 * Plays a gap-filling round on the page opened as 18, with ten questions set through Settings, and
 * then a second round after start. It checks the blanked sentence, the progress text, the summary,
 * that the last sentence is shown filled in once the round ends, and the results read with
 * results(9).
 */
package com.bratenix.dictionarylibrary.GapFilling;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GapFillingPagePanelTest {
    /**
     * Declared as a field, but only the test sets and reads it.
     */
    private QuestionPanel panel;

    @Before
    public void setUp() {
        AppState.reset();
    }


    @Test
    public void theMissingWordsOfSampleSentencesArePickedForAWholeRound() throws Exception {
        Settings.install(RuntimeEnvironment.getApplication());
        // With ten questions, one wrong choice and nine right ones bring the progress to 10/10.
        Settings.setTestQuestionsCount(10);
        Activity page = open(18);
        View root = page.getWindow().getDecorView();
        pass(1000);
        panel = views(root, QuestionPanel.class).get(0);
        String sentence = panel.getQuestion().getQuestion();
        assertNotNull(AppTexts.find(root, sentence));
        // The gap is written as five underscores.
        assertTrue(sentence.contains("_____"));
        choose(panel, false);
        for (int i = 0; i < 9; i++)
            choose(panel, true);
        assertNotNull(AppTexts.find(root, "10/10"));
        tap(page, "finish");
        assertTrue(summary(page).startsWith("Questions: 10\nRight: 9\nWrong: 1\n"));
        // The sentences show their missing words once the round is over.
        String last = panel.getQuestion().getQuestion().replace("_____", panel.getQuestion().getRightAnswer());
        assertNotNull(AppTexts.find(root, last));
        TestResult first = results(9).get(0);
        assertEquals(9, first.getRightAnswers());
        assertEquals(1, first.getWrongAnswers());

        // The second round is finished after a single right choice. It still reports 10 questions,
        // with 1 right and 0 wrong, so unanswered questions are not counted as wrong.
        tap(page, "start");
        choose(panel, true);
        tap(page, "finish");
        assertTrue(summary(page).startsWith("Questions: 10\nRight: 1\nWrong: 0\n"));
        // Each finished round stores one result.
        assertEquals(2, results(9).size());
    }
}
