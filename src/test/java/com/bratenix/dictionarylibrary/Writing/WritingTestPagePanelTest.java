package com.bratenix.dictionarylibrary.Writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.dictionarylibrary.Test.Play;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenix.eflatoolkit.timers")
public class WritingTestPagePanelTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppsActivity page;
    private int right, wrong;
    private List<TrainingItem> items;

    @Before
    public void setUp() {
        AppState.reset();
        Settings.install(app);
        Settings.setTestQuestionsCount(10);
    }

    /** The Korean word of the Chinese one shown, as the letter buttons offer it. */
    private String answer() {
        Set<Character> letters = new HashSet<>();
        for (LetterButton button : Play.views(page, LetterButton.class))
            if (button.isShown())
                letters.add(button.getLetter());
        for (TextView view : Play.views(page, TextView.class))
            for (TrainingItem item : items)
                if (view.isShown() && item.getWord2().equals(view.getText().toString())
                        && letters.equals(item.getWord1().chars().mapToObj(c -> (char) c).collect(Collectors.toSet())))
                    return item.getWord1();
        throw new AssertionError("no word to write");
    }

    /** Spells each word with the letter buttons: two of them wrong (first letter only) and one skipped. */
    private void play(boolean withMistakes) {
        right = wrong = 0;
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            assertNotNull(AppTexts.find(root, (i + 1) + "/10"));
            String answer = answer();
            boolean canMiss = answer.chars().distinct().count() > 1;
            if (withMistakes && i == 3) {
                Play.tap(page, "next");
                continue;
            }
            boolean miss = withMistakes && i > 3 && wrong < 2 && canMiss;
            for (char letter : answer.toCharArray())
                Play.type(page, miss ? answer.charAt(0) : letter);
            if (miss) wrong++; else right++;
            Play.pass(1000);
        }
        Play.tap(page, "finish");
    }

    @Test
    public void wordsAreSpelledWithLetterButtonsScoredSavedAndPlayedAgain() throws Exception {
        page = Play.open(11);
        items = new TrainingDBHelper(app).getAllItems();
        Play.pass(1000);
        play(true);
        assertEquals(2, wrong);
        TestResult saved = new TestResultsDB(app).getResults(2).get(0);
        assertEquals(10, saved.getQuestionCount());
        assertEquals(right, saved.getRightAnswers());
        assertEquals(2, saved.getWrongAnswers());
        float bonus = Math.max(0, Math.round((20 - saved.getTime() / 10f) * right));
        assertEquals(10 * right - 5 + bonus, saved.getPoint(), 0);
        assertTrue(Play.box(page, "Test result").startsWith("Test result\n" + saved));
        Play.answer(page, "Ok");

        Play.tap(page, "new");
        play(false);
        assertEquals(10, new TestResultsDB(app).getResults(2).get(1).getRightAnswers());
        assertNotNull(AppTexts.find(Play.page(20).getWindow().getDecorView(), "Writing Test   Best: "));
    }

    @Test
    public void aLetterTypedWhileTheNextQuestionSlidesInStaysWithTheOneShown() throws Exception {
        page = Play.open(11);
        // A one-letter answer would end the writing and move on by itself.
        Settings.setIsAutoQuestionChanging(false);
        items = new TrainingDBHelper(app).getAllItems();
        Play.pass(1000);
        char letter = answer().charAt(0);
        Play.tap(page.getWindow().getDecorView().findViewWithTag("next"));
        Play.type(page, letter);
        Play.pass(1000);
        for (WritingTextBoxCell cell : Play.views(page, WritingTextBoxCell.class))
            assertEquals('\0', cell.getLetter());
        Play.tap(page, "previous");
        assertEquals(letter, Play.views(page, WritingTextBoxCell.class).get(0).getLetter());
    }

    @Test
    public void withNoWordInstalledYetTheWritingTestsHaveNoQuestion() throws Exception {
        // The pages are opened before a first start has installed the shipped words.
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
        page = Play.page(11);
        Play.tap(page, "finish");
        assertTrue(Play.box(page, "Test result").startsWith("Test result\nQuestions: 0\n"));
        Play.tap(Play.page(15), "listen");
    }

    @Test
    public void aTouchOnALockedCellLeavesItsLetter() {
        WritingTextBox box = new WritingTextBox(app);
        FrameLayout parent = new FrameLayout(app);
        box.load(parent);
        box.setTargetText("사과나무", new ArrayList<>(Arrays.asList(1, 3)));
        long now = SystemClock.uptimeMillis();
        Play.views(parent, WritingTextBoxCell.class).get(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.write('과');
        box.write('무');
        assertEquals("사과나무", box.getText());
    }
}
