package com.bratenix.eflatoolkit.panels;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapPanelTest {

    @Test
    public void theViewsLeftInARowShareItsWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapPanel panel = new WrapPanel(activity);
        panel.setColumnCount(3);
        View first = new View(activity);
        View second = new View(activity);
        View third = new View(activity);
        panel.addView(first);
        panel.addView(second);
        panel.addView(third);
        FrameLayout page = new FrameLayout(activity);
        panel.load(page);

        panel.removeView(third);
        page.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 300, 100);
        // Each view has 3-pixel margins on both sides.
        assertEquals(144, first.getWidth());
        assertEquals(144, second.getWidth());
    }
}
