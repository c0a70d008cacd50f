/*
 * Fills the training database through a first launch, then places a WordAppWidget and taps it four
 * times. After each tap the widget must show a word from the training items, one to three lines of
 * meanings and the colours from Settings. WidgetHost adds the by-provider update that the word
 * widget's refresh goes through. At least three different words must appear.
 */
package com.bratenix.chikorfree;

import static com.bratenix.chikorfree.UserActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WordAppWidgetTest.WidgetHost.class)
public class WordAppWidgetTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** Robolectric's widget host lacks the update by provider; it updates each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Replaces updateAppWidget(ComponentName, RemoteViews) and passes the views to every id of
         * that provider, which includes the widget made by createWidget below.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void placedWidgetShowsATrainingWordAndEachTapAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first run fills TrainingDB.
        final View main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get().getWindow().getDecorView();
        // Runs the looper until the install notice is gone; before that the database may be empty,
        // and every word check would fail.
        AppState.idleUntil(() -> AppTexts.find(main, "Please wait for installing database") == null);
        // Both sides of each item are collected, so a shown word matches whichever side it was
        // taken from.
        Set<String> training = new HashSet<>();
        for (TrainingItem item : new TrainingDBHelper(app).getAllItems()) {
            training.add(item.getWord1());
            training.add(item.getWord2());
        }

        Settings.setInt("widgetBackColor", Color.BLUE);
        Settings.setInt("widgetTextColor", Color.YELLOW);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // As a launcher that inflates the widget's views again on every update.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(WordAppWidget.class, R.layout.word_app_widget);

        Set<String> shown = new HashSet<>();
        // Taps 0 to 3: four views are checked and four clicks are made.
        for (int tap = 0; tap <= 3; tap++) {
            View widget = widgets.getViewFor(id);
            TextView word = widget.findViewById(R.id.wordappwidget_textword);
            TextView meanings = widget.findViewById(R.id.wordappwidget_textmeaning);
            assertTrue(training.contains(word.getText().toString()));
            // Counts the lines of meaning text; one to three are accepted.
            int lines = meanings.getText().toString().split("\n").length;
            assertTrue(lines >= 1 && lines <= 3);
            assertEquals(Color.BLUE, ((ColorDrawable) widget.getBackground()).getColor());
            assertEquals(Color.YELLOW, word.getCurrentTextColor());
            shown.add(word.getText().toString());
            // The click handler is set on the widget's root view.
            assertTrue(widget.hasOnClickListeners());
            widget.performClick();
            // Lets the work started by the click run before the next getViewFor.
            idle();
        }
        // Four words were shown, so at most one repeat is allowed.
        assertTrue(shown.size() >= 3);
    }
}
