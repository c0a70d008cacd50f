package com.bratenix.dictionarylibrary.Translator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import translator.TranslateServer;

/** Test helpers: the translation-service stand-in, and reading and tapping the Translator page. */
public final class TranslatorScreen {
    private TranslatorScreen() {
    }

    /** Starts the stand-in on a free port and points the "translateServiceUrl" setting at it. */
    public static HttpServer startService() throws Exception {
        HttpServer server = TranslateServer.start(0);
        Settings.install(RuntimeEnvironment.getApplication());
        Settings.setString("translateServiceUrl", "http://localhost:" + server.getAddress().getPort() + "/translate");
        return server;
    }

    /** Runs the main looper's posted work until the condition holds, while background work goes on. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps an app bar button or menu item by its tag; a disabled one can't be tapped. */
    public static void tap(Activity activity, String tag) {
        View item = root(activity).findViewWithTag(tag);
        assertTrue(tag + " is enabled", item.isEnabled());
        item.performClick();
    }

    public static boolean isEnabled(Activity activity, String tag) {
        return root(activity).findViewWithTag(tag).isEnabled();
    }

    public static EditText box(Activity activity) {
        return views(root(activity), EditText.class).get(0);
    }

    /** The texts of the translation rows. */
    public static List<String> rows(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextViewer row : views(root(activity), TextViewer.class))
            texts.add(row.getText());
        return texts;
    }

    public static boolean shows(Activity activity, String text) {
        for (TextView view : views(root(activity), TextView.class))
            if (view.getText().toString().equals(text))
                return true;
        return false;
    }

    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return found;
    }
}
