package com.bratenix.eflatoolkit.dialog;

import static com.bratenix.chikorfree.UserActions.all;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bratenix.AppState;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateAskerTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static void answer(Activity activity, FrameLayout page, String button) {
        new RateAsker(activity).ask(page);
        for (IconicTextButton b : all(activity.getWindow().getDecorView(), IconicTextButton.class))
            if (button.equals(b.getText())) b.performClick();
    }

    private static void run(int times) {
        for (int i = 0; i < times; i++) RateAsker.addRunningCount();
    }

    @Test
    public void laterAsksAgainTenRunsOnAndRatingNeverAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.install(activity);
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);

        run(10);
        answer(activity, page, "Later");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(RateAsker.canAsk());
        run(9);
        assertFalse(RateAsker.canAsk());
        run(1);
        assertTrue(RateAsker.canAsk());

        answer(activity, page, "Rate");
        run(100);
        assertFalse(RateAsker.canAsk());
    }
}
