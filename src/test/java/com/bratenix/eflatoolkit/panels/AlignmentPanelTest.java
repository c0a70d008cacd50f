package com.bratenix.eflatoolkit.panels;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlignmentPanelTest {

    @Test
    public void removingAViewMovesTheLaterViewsUpOneRowInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlignmentPanel panel = new AlignmentPanel(activity);
        View[] views = new View[6];
        for (int i = 0; i < views.length; i++) {
            if (i > 0 && i % 2 == 0) panel.addRow();
            panel.addView(views[i] = new View(activity));
        }

        panel.removeView(views[0]);
        for (int i = 1; i < views.length; i++)
            assertSame(views[i], panel.getChildAt(i - 1));
    }
}
