package com.bratenix.dictionarylibrary.FindingWords;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Common.ScoreView;
import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Test.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindingPagePanelTest {
    private static final int[][] STEPS = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
    private Activity page;
    private View root;

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** Shows the hidden words through the menu, as a user who gives up would, and closes the list. */
    private String[] shownWords() throws Exception {
        tap(page, "show");
        TextView list = null;
        for (TextView text : views(root, TextView.class))
            if (text.getText().toString().endsWith("\r\n"))
                list = text;
        String[] words = list.getText().toString().trim().split("\\s+");
        answer(page, "Ok");
        return words;
    }

    /** Finds the word in the 12 x 8 letter grid and taps its first and last letters. */
    private void find(String word) {
        List<DualGameButton> cells = views(root, DualGameButton.class);
        for (int start = 0; start < 96; start++)
            for (int[] step : STEPS) {
                int row = start / 8, column = start % 8, i = 0;
                while (i < word.length() && row >= 0 && row < 12 && column >= 0 && column < 8
                        && cells.get(row * 8 + column).getText().toString().equals(word.substring(i, i + 1))) {
                    i++;
                    row += step[0];
                    column += step[1];
                }
                if (i == word.length()) {
                    cells.get(start).performClick();
                    cells.get((row - step[0]) * 8 + column - step[1]).performClick();
                    return;
                }
            }
        throw new AssertionError(word + " is not in the grid");
    }

    @Test
    public void theHiddenWordsAreFoundInTheGrid() throws Exception {
        page = open(25);
        root = page.getWindow().getDecorView();
        pass(500);
        ScoreView score = views(root, ScoreView.class).get(0);
        // Two letters off one line make no word.
        views(root, DualGameButton.class).get(0).performClick();
        views(root, DualGameButton.class).get(9).performClick();
        assertEquals(-5, score.getScore());
        String[] words = shownWords();
        assertEquals(-25, score.getScore());
        for (String word : words)
            find(word);
        int count = words.length;
        assertTrue(summary(page).startsWith("Questions: " + count + "\nRight: " + count + "\nWrong: 0\n"));
        // 20 a word found, and a bonus of 30 seconds a word less the seconds taken.
        TestResult first = results(12).get(0);
        assertEquals(count, first.getRightAnswers());
        assertEquals(-25 + 20 * count + 30 * count - first.getTime(), first.getPoint(), 0);

        tap(page, "new");
        assertEquals(0, score.getScore());
        words = shownWords();
        for (String word : words)
            find(word);
        assertTrue(summary(page).startsWith("Questions: " + words.length + "\nRight: " + words.length));
        assertEquals(2, results(12).size());
    }
}
