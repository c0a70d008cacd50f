package com.bratenix.eflatoolkit.appBar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationBarTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.install(activity);
    }

    private static int color(ViewGroup item, int child) {
        return ((TextView) item.getChildAt(child)).getCurrentTextColor();
    }

    @Test
    public void aNewMenuItemShowsItsLabelInTheSymbolColour() {
        ApplicationBarMenuItem item = new ApplicationBarMenuItem(activity);
        activity.setContentView(item);
        ViewGroup row = (ViewGroup) item.getChildAt(0);
        assertEquals(Settings.getFontColor(), color(row, 0));
        assertEquals(Settings.getFontColor(), color(row, 1));
    }

    @Test
    public void theThreePointButtonTakesTheForegroundOfARowWithoutButtons() {
        ApplicationBarButtonsPanel panel = new ApplicationBarButtonsPanel(activity);
        panel.setForeground(Color.RED);
        ViewGroup showButton = (ViewGroup) ((ViewGroup) panel.getAsView()).getChildAt(1);
        assertEquals(Color.RED, color(showButton, 0));
        assertEquals(Color.RED, color(showButton, 1));
    }
}
