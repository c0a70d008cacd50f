/*
 * Opens the phrasal verbs page (id 6) and checks its list: 49 rows, the first showing "break down"
 * with its meaning text. Tapping a row opens the verb's entry, typing in the search box narrows
 * the list, and tapping search again restores it. The TranslatorScreen helpers find views and tap
 * buttons by name.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.root;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.tap;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhrasalPagePanelTest {

    @Test
    public void phrasalVerbsAreListedWithMeaningsSearchedAndOpened() {
        AppState.reset();
        // The pageId extra selects which page AppsActivity shows.
        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 6)).setup().get();
        ListView list = views(root(page), ListView.class).get(0);
        assertEquals(49, list.getCount());
        // The row is built straight from the adapter, so its texts can be checked without a layout
        // pass.
        PhrasalItemView row = (PhrasalItemView) list.getAdapter().getView(0, null, list);
        assertNotNull(AppTexts.find(row, "break down"));
        assertNotNull(AppTexts.find(row, "고장 나다"));

        // A tap opens the verb's entry.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The entry shows the meaning with a bullet in front.
        assertNotNull(AppTexts.find(root(page), "• 고장 나다"));

        tap(page, "search");
        EditText search = views(root(page), EditText.class).get(0);
        search.setText("ca");
        // The filter is reapplied on each setText: "ca" leaves 3 rows and the longer "cal" leaves
        // 2.
        assertEquals(3, list.getCount());
        search.setText("cal");
        assertEquals(2, list.getCount());
        // A second tap closes the search and the full list of 49 comes back.
        tap(page, "search");
        assertEquals(49, list.getCount());
    }
}
