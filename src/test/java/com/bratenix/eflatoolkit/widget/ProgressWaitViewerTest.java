package com.bratenix.eflatoolkit.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bratenix.AppState;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressWaitViewerTest {

    @Test
    public void startingBeforeLayoutShowsTheViewer() {
        AppState.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.install(activity);
        ProgressWaitViewer viewer = new ProgressWaitViewer(activity);
        viewer.start();
        assertEquals(View.VISIBLE, viewer.getVisibility());
    }
}
