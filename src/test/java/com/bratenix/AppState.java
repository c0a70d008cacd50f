package com.bratenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.chikorfree.StaticSources;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.Histories.HistoriesManager;
import com.bratenix.dictionarylibrary.Settings.SettingsPagePanel;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.helpers.BillingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test support. Robolectric gives every test a new application, new preferences and new
 * databases, but the app's static fields would keep what the last test left in them (a process
 * of the real app lives with one application): reset() clears them, as a fresh process has them.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() {
        clear(StaticSources.class, "constant");
        clear(NativeWordTyper.class, "mConstant");
        clear(TestResultsDB.class, "constant");
        clear(FavoritesManager.class, "instance");
        clear(HistoriesManager.class, "constant");
        clear(TrainingDBHelper.class, "constant");
        clear(TrainingDBHelper.class, "isDBChecked");
        clear(MediaPlayerHelper.class, "tts");
        clear(BillingHelper.class, "constant");
        clear(Settings.class, "mPreferences");
        clear(com.bratenix.eflatoolkit.panels.PagePanel.class, "mInterstitialAd");
        clear(com.bratenix.eflatoolkit.panels.PagePanel.class, "mLastShowTime");
        SettingsPagePanel.hasChanging = false;
        AppsActivity.isActive = false;
    }

    /** Runs the main looper, letting background work (AsyncTask, HTTP) go on, until done. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Class<?> fieldType = field.getType();
            field.set(null, fieldType == boolean.class ? (Object) false : fieldType == long.class ? (Object) 0L : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
