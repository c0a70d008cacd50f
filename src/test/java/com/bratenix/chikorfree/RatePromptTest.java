/*
 * Checks the rating prompt across repeated launcher starts of MainActivity: it must appear on the
 * tenth run and on no earlier one. Pressing Rate must open the store page for this package and
 * close the prompt.
 */
package com.bratenix.chikorfree;

import static com.bratenix.chikorfree.UserActions.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratenix.AppState;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static boolean asks(MainActivity activity) {
        // AppTexts.find returns null when no view shows the question.
        return AppTexts.find(activity.getWindow().getDecorView(), "Do you like the app?") != null;
    }

    @Test
    public void tenthRunAsksAndRatingOpensTheStorePage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = null;
        // Each run builds a new activity, so the run count has to persist outside the activity for
        // the tenth one to ask.
        for (int run = 1; run <= 10; run++) {
            main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            assertEquals(run == 10, asks(main));
        }
        // Clicks every IconicTextButton labelled "Rate"; if there is none, no intent is recorded
        // and the next line fails.
        for (IconicTextButton button : all(main.getWindow().getDecorView(), IconicTextButton.class))
            if ("Rate".equals(button.getText())) button.performClick();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bratenix.chikorfree", store.getDataString());
        // The same activity no longer shows the question after Rate.
        assertFalse(asks(main));
    }
}
