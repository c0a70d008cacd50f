/*
 * Stores four results straight into TestResultsDB and opens the results page with pageId 20. It
 * checks the per-type "Best" headings and one row's text. It then deletes a row and clears
 * everything after a confirm box, answered No and then Yes.
 */
package com.bratenix.dictionarylibrary.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestResultPagePanelTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void resultsAreListedByTypeWithTheBestPointDeletedAndCleared() {
        // The arguments are type, question count, right, wrong, point, time in seconds and a
        // timestamp. The point is what "Best" and "Point" show.
        TestResultsDB.add(app, new TestResult(0, 10, 7, 2, 12.5f, 65, 1700000000L));
        TestResultsDB.add(app, new TestResult(0, 10, 9, 1, 40f, 50, 1700000100L));
        TestResultsDB.add(app, new TestResult(1, 16, 16, 0, 300f, 90, 1700000200L));
        // The best point never falls below 0.
        TestResultsDB.add(app, new TestResult(8, 10, 0, 10, -25f, 30, 1700000300L));
        AppsActivity page = Play.page(20);
        View root = page.getWindow().getDecorView();

        // Type 0 has the points 12.5 and 40, so its best is 40.0.
        assertNotNull(AppTexts.find(root, "Test   Best: 40.0"));
        assertNotNull(AppTexts.find(root, "Dual Game   Best: 300.0"));
        assertNotNull(AppTexts.find(root, "Mixed Game   Best: 0.0"));
        assertNull(AppTexts.find(root, "Writing Test"));
        // The row holds the timestamp and the duration on its first line, and the counts and point
        // on its second. The time of 90 seconds is written as 00:01:30.
        assertNotNull(AppTexts.find(root, "2023-11-14 22:16   00:01:30\nQuestions: 16   Right: 16   Wrong: 0   Point: 300.0"));

        // The row's second child deletes that result. The best of type 0 then falls back to the
        // remaining 12.5.
        ViewGroup row = (ViewGroup) AppTexts.find(root, "Point: 40.0").getParent();
        Play.tap(row.getChildAt(1));
        assertNull(AppTexts.find(root, "Point: 40.0"));
        assertNotNull(AppTexts.find(root, "Test   Best: 12.5"));
        assertEquals(1, new TestResultsDB(app).getResults(0).size());

        Play.tap(page, "clear");
        assertEquals("Are you sure?\nAll test results will be deleted!", Play.box(page, "Are you sure?"));
        // Answering No keeps every result, as the Dual Game heading shows.
        Play.answer(page, "No");
        assertNotNull(AppTexts.find(root, "Dual Game   Best: 300.0"));
        Play.tap(page, "clear");
        Play.answer(page, "Yes");
        assertNotNull(AppTexts.find(root, "No test results yet."));
        assertTrue(new TestResultsDB(app).getAllResults().isEmpty());
    }
}
