/*
 * Plays the word-finding game, whose board is a 12 by 8 grid of DualGameButton letter cells with
 * words hidden along straight lines. The helpers find a word by walking from every cell in four
 * directions, then tap its first and last letters, which is how a player marks a word. One test
 * plays two rounds on the page opened as 25 and checks the score, the summary and the results
 * stored under 12. The other builds FindingGamePanel on its own and makes random grids until two
 * words cross at an end, then checks that both can still be marked.
 */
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
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindingPagePanelTest {
    /**
     * Row and column moves for reading right, down, left and up. There are no diagonals, and lines
     * tries each move from every cell.
     */
    private static final int[][] STEPS = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
    /**
     * The round test sets these before it calls shownWords and find; the test that builds the grid
     * alone leaves them null.
     */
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
        // The word list is the last TextView whose text ends with CR LF. If no TextView matches,
        // list stays null and the split below throws NullPointerException.
        for (TextView text : views(root, TextView.class))
            if (text.getText().toString().endsWith("\r\n"))
                list = text;
        // Trimming drops the trailing line break, then the text is split on any run of whitespace,
        // giving one entry per hidden word.
        String[] words = list.getText().toString().trim().split("\\s+");
        // Closes the dialog with Ok so that later taps reach the grid.
        answer(page, "Ok");
        return words;
    }

    /** Each place the word stands in the 12 x 8 letter grid, as its cells from first to last. */
    private static List<List<DualGameButton>> lines(List<DualGameButton> cells, String word) {
        List<List<DualGameButton>> lines = new ArrayList<>();
        // 96 is 12 rows times 8 columns, and a cell's index is row * 8 + column. For example,
        // start 13 gives row 1, column 5.
        for (int start = 0; start < 96; start++)
            for (int[] step : STEPS) {
                List<DualGameButton> line = new ArrayList<>();
                int row = start / 8, column = start % 8;
                // A line grows while it stays inside the grid and the cell's text equals the
                // word's next character. It stops early at an edge or on a mismatch. For a
                // two-letter word starting at row 0, column 7 and moving right, the second step
                // reaches column 8 and ends the line at length 1.
                while (line.size() < word.length() && row >= 0 && row < 12 && column >= 0 && column < 8
                        && cells.get(row * 8 + column).getText().toString().equals(word.substring(line.size(), line.size() + 1))) {
                    line.add(cells.get(row * 8 + column));
                    row += step[0];
                    column += step[1];
                }
                // Only complete matches are kept, so a word readable from two starts or in two
                // directions yields several lines, and a one-letter word matches once for each of
                // the four steps.
                if (line.size() == word.length())
                    lines.add(line);
            }
        return lines;
    }

    /** Finds the word in the letter grid and taps its first and last letters. */
    private void find(String word) {
        // Only the first match is tapped, first cell then last cell.
        List<List<DualGameButton>> found = lines(views(root, DualGameButton.class), word);
        if (found.isEmpty())
            throw new AssertionError(word + " is not in the grid");
        found.get(0).get(0).performClick();
        found.get(0).get(word.length() - 1).performClick();
    }

    @Test
    public void theHiddenWordsAreFoundInTheGrid() throws Exception {
        page = open(25);
        root = page.getWindow().getDecorView();
        pass(500);
        ScoreView score = views(root, ScoreView.class).get(0);
        // Two letters off one line make no word.
        views(root, DualGameButton.class).get(0).performClick();
        // Cell 9 is row 1, column 1, which is diagonal to cell 0, and none of the four directions
        // joins the two.
        views(root, DualGameButton.class).get(9).performClick();
        // The failed pick costs 5 points.
        assertEquals(-5, score.getScore());
        String[] words = shownWords();
        // Showing the words costs 20 more, taking the score from -5 to -25.
        assertEquals(-25, score.getScore());
        for (String word : words)
            find(word);
        int count = words.length;
        // Every shown word is found, so all of them count as right and none as wrong.
        assertTrue(summary(page).startsWith("Questions: " + count + "\nRight: " + count + "\nWrong: 0\n"));
        // 20 a word found, and a bonus of 30 seconds a word less the seconds taken.
        TestResult first = results(12).get(0);
        assertEquals(count, first.getRightAnswers());
        // For example, with count 5 and a time of 40, the expected point is -25 + 100 + 150 - 40 =
        // 185.
        assertEquals(-25 + 20 * count + 30 * count - first.getTime(), first.getPoint(), 0);

        tap(page, "new");
        // A new round resets the score to 0, and finishing it adds a second stored result.
        assertEquals(0, score.getScore());
        words = shownWords();
        for (String word : words)
            find(word);
        assertTrue(summary(page).startsWith("Questions: " + words.length + "\nRight: " + words.length));
        assertEquals(2, results(12).size());
    }

    @Test
    public void aWordWhoseEndAnotherCrossesIsStillFoundAfterIt() {
        Settings.install(RuntimeEnvironment.getApplication());
        ArrayList<TrainingItem> source = new ArrayList<>();
        // Ten words, each paired with itself.
        for (String word : "alpha beta gamma delta zeta theta iota kappa sigma omega".split(" "))
            source.add(pair(word, word));
        FindingGamePanel grid = new FindingGamePanel(RuntimeEnvironment.getApplication());
        // Words are laid at random: new grids are made until one word's inner letter is another's
        // first or last letter, each word standing in one place only.
        for (int n = 0; n < 1000; n++) {
            // Each setSource call lays a new grid. Its first 96 children are then read as the
            // cells in row order, matching the indexing used by lines.
            grid.setSource(source, "ko");
            List<DualGameButton> cells = new ArrayList<>();
            for (int i = 0; i < 96; i++)
                cells.add((DualGameButton) grid.getChildAt(i));
            List<List<DualGameButton>> placed = new ArrayList<>();
            for (String word : grid.getWords()) {
                List<List<DualGameButton>> found = lines(cells, word);
                if (found.size() == 1)
                    placed.add(found.get(0));
            }
            // A grid is skipped when any word is missing from it or stands in more than one place.
            if (placed.size() < grid.getWordsCount())
                continue;
            for (List<DualGameButton> crossed : placed)
                for (List<DualGameButton> crossing : placed) {
                    // Inner cells leave out both ends, so two words that only touch end to end do
                    // not count as crossing. A list compared with itself never matches, because
                    // its ends are not among its own inner cells.
                    List<DualGameButton> inner = crossing.subList(1, crossing.size() - 1);
                    if (inner.contains(crossed.get(0)) || inner.contains(crossed.get(crossed.size() - 1))) {
                        // The crossing word is marked first, then the crossed one. Each end must
                        // still be enabled when it is tapped, including the shared cell after the
                        // first word has been marked.
                        for (List<DualGameButton> word : Arrays.asList(crossing, crossed))
                            for (DualGameButton end : Arrays.asList(word.get(0), word.get(word.size() - 1))) {
                                assertTrue(end.isEnabled());
                                end.performClick();
                            }
                        // Both marked words have left getWords.
                        assertEquals(grid.getWordsCount() - 2, grid.getWords().size());
                        return;
                    }
                }
        }
        // Reached only if none of the 1000 grids had such a crossing.
        throw new AssertionError("no grid with crossing words");
    }
}
