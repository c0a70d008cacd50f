package com.bratenix.chikorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bratenix.dictionarylibrary.Controls.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuTileOpensItsPage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        View tile = activity.getWindow().getDecorView().findViewWithTag(MainMenu.TRANSLATOR);
        assertNotNull(tile);
        tile.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MainMenu.TRANSLATOR, started.getIntExtra("pageId", 0));
    }
}
