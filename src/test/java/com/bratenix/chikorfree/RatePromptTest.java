package com.bratenix.chikorfree;

import static com.bratenix.chikorfree.UserActions.all;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private static boolean asks(MainActivity activity) {
        for (TextView text : all(activity.getWindow().getDecorView(), TextView.class))
            if ("Do you like the app?".equals(text.getText().toString())) return true;
        return false;
    }

    @Test
    public void tenthRunAsksAndRatingOpensTheStorePage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = null;
        for (int run = 1; run <= 10; run++) {
            main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            assertEquals(run == 10, asks(main));
        }
        for (IconicTextButton button : all(main.getWindow().getDecorView(), IconicTextButton.class))
            if ("Rate".equals(button.getText())) button.performClick();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bratenix.chikorfree", store.getDataString());
        assertEquals(false, asks(main));
    }
}
