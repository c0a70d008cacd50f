/*
 * Opens the page with pageId 22 after a full first start. It checks that the page lists every
 * installed word, narrows the list by a typed start of word1, marks a row memorized in TrainingDB,
 * and filters the list down to that one item.
 */
package com.bratenix.dictionarylibrary.Training;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.bratenix.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordListPagePanelTest {
    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void theWordsAreListedSearchedAndMarkedMemorized() throws Exception {
        Activity page = open(22);
        View root = page.getWindow().getDecorView();
        WordListView list = views(root, WordListView.class).get(0);
        assertEquals(1962, list.getAdapter().getCount());

        tap(page, "search");
        views(root, EditText.class).get(0).setText("고양");
        // The adapter is read again after the filter has had half a second, and every shown item's
        // word1 must start with the typed text.
        pass(500);
        ListAdapter shown = list.getAdapter();
        assertTrue(shown.getCount() > 0 && shown.getCount() < 10);
        for (int i = 0; i < shown.getCount(); i++)
            assertTrue(((TrainingItem) shown.getItem(i)).getWord1().startsWith("고양"));

        // The first visible row's third child marks the row memorized, and the item read again by
        // its id must show that.
        TrainingItemView row = (TrainingItemView) list.getChildAt(0);
        row.getChildAt(2).performClick();
        TrainingItem marked = new TrainingDBHelper(RuntimeEnvironment.getApplication()).get(row.getTrainingItem().getId());
        assertTrue(marked.isMemorized());

        // Tapping search again closes the search and brings back all 1962 words.
        tap(page, "search");
        assertEquals(1962, list.getAdapter().getCount());
        // The view tagged with the Integer 1 filters the list. After a fresh install, only the
        // item marked above passes it.
        root.findViewWithTag(1).performClick();
        pass(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(marked.getWord1(), ((TrainingItem) list.getAdapter().getItem(0)).getWord1());
    }
}
