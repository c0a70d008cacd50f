package com.bratenix.chikorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void firstRunInstallsTrainingWordsAndClosesTheBox() throws Exception {
        // The install runs in the background: it is held back until the box has been seen.
        final List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        final View root = launch().getWindow().getDecorView();
        assertNotNull(AppTexts.find(root, "Please wait for installing database"));

        for (Runnable work : background)
            work.run();
        AppState.idleUntil(() -> AppTexts.find(root, "Please wait for installing database") == null);
        assertTrue(Settings.isTrainingDBInstalled());
        assertEquals(1962, new TrainingDBHelper(RuntimeEnvironment.getApplication()).getAllItems().size());
    }

    @Test
    public void menuTileOpensItsPage() {
        MainActivity activity = launch();

        View tile = activity.getWindow().getDecorView().findViewWithTag(MainMenu.TRANSLATOR);
        assertNotNull(tile);
        tile.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MainMenu.TRANSLATOR, started.getIntExtra("pageId", 0));
    }
}
