/*
 * Places a SearchAppWidget through Robolectric's widget manager after storing the widget colours
 * in Settings. Each of the five buttons must carry the background and tint colours and start the
 * activity for its page. Button ids and expected page ids are paired by index.
 */
package com.bratenix.chikorfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.bratenix.AppState;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SearchAppWidgetTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void placedWidgetShowsFiveButtonsInTheWidgetColoursThatOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        // Settings is installed on the application before the colours are written, and the widget
        // reads them when it is created.
        Settings.install(app);
        Settings.setInt("widgetBackColor", Color.BLUE);
        Settings.setInt("widgetTextColor", Color.YELLOW);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update, and getViewFor inflates the resulting
        // RemoteViews into a real view tree.
        View widget = widgets.getViewFor(widgets.createWidget(SearchAppWidget.class, R.layout.search_app_widget));

        int[] buttons = {R.id.searchappwidget_menubutton, R.id.searchappwidget_dictionarybutton,
                R.id.searchappwidget_translatorbutton, R.id.searchappwidget_testbutton, R.id.searchappwidget_flashcardbutton};
        // The menu button opens MainActivity with page 0, which is also getIntExtra's default, so
        // that one check passes even without the extra.
        int[] pages = {0, 1, 2, 8, 7};
        for (int i = 0; i < buttons.length; i++) {
            ImageButton button = widget.findViewById(buttons[i]);
            assertEquals(Color.BLUE, ((ColorDrawable) button.getBackground()).getColor());
            // PorterDuffColorFilter equality compares both the colour and the mode.
            assertEquals(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP), button.getColorFilter());
            button.performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass sees only its
            // own button's launch.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals((i == 0 ? MainActivity.class : AppsActivity.class).getName(), started.getComponent().getClassName());
            assertEquals(pages[i], started.getIntExtra("pageId", 0));
        }
    }
}
