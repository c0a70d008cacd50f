/*
 * Plays the page opened with pageId 8 through rounds of ten questions and checks how answers are
 * kept, scored, saved and listed. Before each test, the settings ask for ten questions and
 * Play.open runs the first start, so the training words are installed. The helper answer() reads
 * the right index from the shown question, taps that answer view or the next one, and lets a
 * second pass so the page moves on. The first test plays two rounds and reads the results back
 * from TestResultsDB and from the page opened with pageId 20. The second marks words memorized and
 * switches the mode.
 */
package com.bratenix.dictionarylibrary.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.appBar.ApplicationBarMenuItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Robolectric instruments the classes in the toolkit timers package, so framework calls made
 * inside them also go through its shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenix.eflatoolkit.timers")
public class TestPagePanelTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppsActivity page;
    private QuestionPanel panel;
    private List<AnswerView> answers;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        Settings.install(app);
        // Ten questions per round are why the counter reads "1/10" and why the loops below give
        // ten answers in all.
        Settings.setTestQuestionsCount(10);
        page = Play.open(8);
        Play.pass(1000);
        // The panel and the answer views are found once and kept. The second round still reads
        // them, so the test expects the page to reuse these views.
        panel = Play.views(page, QuestionPanel.class).get(0);
        answers = Play.views(page, AnswerView.class);
    }

    private boolean shows(String text) {
        return AppTexts.find(page.getWindow().getDecorView(), text) != null;
    }

    /** Picks the right answer, or the one after it; the page moves on by itself. */
    private void answer(boolean right) {
        int index = panel.getQuestion().getRightAnswerIndex();
        // A wrong answer is the view after the right one, wrapping round: with the right answer at
        // index 4 it taps index 0. The modulo relies on five answer views.
        Play.tap(answers.get(right ? index : (index + 1) % 5));
        Play.pass(1000);
    }

    @Test
    public void aRoundIsAnsweredScoredSavedListedAndPlayedAgain() throws Exception {
        QuestionItem first = panel.getQuestion();
        assertTrue(shows("1/10"));
        assertTrue(shows(first.getQuestion()));
        answer(true);
        assertTrue(shows("2/10"));
        // Going back shows the first question again with its chosen answer still checked. The two
        // next taps then pass over question two without answering it.
        Play.tap(page, "previous");
        assertEquals(first, panel.getQuestion());
        assertTrue(answers.get(first.getRightAnswerIndex()).isChecked());
        Play.tap(page, "next");
        Play.tap(page, "next");
        assertTrue(shows("3/10"));
        // The second question is left empty; the fifth and the eighth are answered wrong.
        for (int i = 2; i < 10; i++)
            answer(i != 4 && i != 7);
        Play.tap(page, "finish");

        // Results of one type come back oldest first, so get(0) is this first round and, later,
        // get(1) is the second.
        TestResult saved = new TestResultsDB(app).getResults(0).get(0);
        // The seven right answers are question one plus i = 2, 3, 5, 6, 8 and 9. The two wrong
        // ones are i = 4 and 7. Question two counts as neither.
        assertEquals(Arrays.asList(10, 7, 2), Arrays.asList(saved.getQuestionCount(), saved.getRightAnswers(), saved.getWrongAnswers()));
        // The bonus is seven times how far the time divided by ten stays below 20, never negative:
        // a time of 50 gives round(15 * 7) = 105, and a time of 200 or more gives 0. The rest, 70
        // - 5, matches 10 for each right and 2.5 for each wrong answer.
        float bonus = Math.max(0, Math.round((20 - saved.getTime() / 10f) * 7));
        assertEquals(70 - 5 + bonus, saved.getPoint(), 0);
        // The box text is built from string concatenation with the saved result, so it begins with
        // TestResult's toString.
        assertTrue(Play.box(page, "Test result").startsWith("Test result\n" + saved));
        Play.answer(page, "Ok");

        // "start" begins a new round on the same panel. A new question object and the counter back
        // at 1/10 show that the round was reset.
        Play.tap(page, "start");
        assertNotSame(first, panel.getQuestion());
        assertTrue(shows("1/10"));
        for (int i = 0; i < 10; i++)
            answer(true);
        Play.tap(page, "finish");
        List<TestResult> results = new TestResultsDB(app).getResults(0);
        assertEquals(2, results.size());
        assertEquals(10, results.get(1).getRightAnswers());
        // The results page heading for type 0 shows the higher point of the two rounds, written as
        // Java prints a float.
        float best = Math.max(results.get(0).getPoint(), results.get(1).getPoint());
        assertNotNull(AppTexts.find(Play.page(20).getWindow().getDecorView(), "Test   Best: " + best));
    }

    @Test
    public void theMemorizedTestNeedsFiftyMemorizedWordsThenAsksOnlyThem() {
        TrainingDBHelper db = new TrainingDBHelper(app);
        List<TrainingItem> items = db.getAllItems();
        Set<String> words = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            items.get(i).setMemorized(1);
            db.update(items.get(i));
            // Both words of a pair go into the set, so each check passes whichever language the
            // question and answers are in.
            words.add(items.get(i).getWord1());
            words.add(items.get(i).getWord2());
            // With 49 memorized words the memorized test is refused with a box. The fiftieth word
            // is marked only after this check.
            if (i == 48) {
                Play.tap(page, "memorized");
                assertTrue(Play.box(page, "Count is too low!").contains("Memorized words count is not enough"));
                Play.answer(page, "Ok");
            }
        }
        // The item's text names the mode a tap switches to: it reads "Memorized test" before the
        // tap and "Unmemorized test" after it.
        View item = page.getWindow().getDecorView().findViewWithTag("memorized");
        assertEquals("Memorized test", ((ApplicationBarMenuItem) item).getText());
        Play.tap(page, "memorized");
        assertEquals("Unmemorized test", ((ApplicationBarMenuItem) item).getText());
        // In the memorized mode, all ten questions take their question, right answer and wrong
        // answers from the fifty marked pairs.
        for (int i = 0; i < 10; i++) {
            QuestionItem question = panel.getQuestion();
            assertTrue(words.contains(question.getQuestion()));
            assertTrue(words.contains(question.getRightAnswer()));
            assertTrue(words.containsAll(Arrays.asList(question.getWrongAnswers())));
            answer(true);
        }
    }
}
