package com.bratenix.dictionarylibrary.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.chikorfree.MainActivity;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Translator.TranslatorScreen;
import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Test support for the tests and games: a first run fills TrainingDB, then a page is played. */
public final class Play {
    private Play() {
    }

    /** Starts the app as the launcher does, waits until the install box has closed, opens the page. */
    public static AppsActivity open(int pageId) throws Exception {
        final View main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get().getWindow().getDecorView();
        AppState.idleUntil(() -> AppTexts.find(main, "Please wait for installing database") == null);
        assertTrue(TrainingDBHelper.getItemsCount(RuntimeEnvironment.getApplication()) >= 1962);
        return page(pageId);
    }

    public static AppsActivity page(int pageId) {
        return Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", pageId)).setup().get();
    }

    /** Lets the given time pass on the main looper (animations, timers, the clock). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps an app bar button or menu item by its tag. */
    public static void tap(Activity activity, String tag) {
        TranslatorScreen.tap(activity, tag);
        pass(600);
    }

    /** Taps a view the user sees and can use. */
    public static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    /** Types a letter with the first letter button that shows it and can be used. */
    public static void type(Activity activity, char letter) {
        for (LetterButton button : views(activity, LetterButton.class))
            if (button.getLetter() == letter && button.isShown() && button.isEnabled()) {
                button.performClick();
                return;
            }
        throw new AssertionError("no letter button " + letter);
    }

    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        return TranslatorScreen.views(root, type);
    }

    /** The text of the shown message box whose title is the given one, as "title\nmessage". */
    public static String box(Activity activity, String title) {
        TextView found = AppTexts.find(activity.getWindow().getDecorView(), title);
        assertNotNull(title + " is shown", found);
        ViewGroup layout = (ViewGroup) found.getParent();
        return title + "\n" + ((TextView) layout.getChildAt(1)).getText();
    }

    /** Taps the shown button with the given text (a box's Ok, Yes, No). */
    public static void answer(Activity activity, String text) {
        for (IconicTextButton button : views(activity, IconicTextButton.class))
            if (text.equals(button.getText()) && button.isShown()) {
                button.performClick();
                return;
            }
        throw new AssertionError("no " + text + " button");
    }
}
