package com.bratenix.dictionarylibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.chikorfree.MainActivity;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: opens a page as the app does, taps it, lets time pass and reads the saved results. */
public final class Play {
    private Play() {
    }

    /** Starts the app from the launcher, waits for the training words to be installed, then opens the page. */
    public static Activity open(int pageId) throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        final Context context = RuntimeEnvironment.getApplication();
        AppState.idleUntil(() -> Settings.isTrainingDBInstalled() && TrainingDBHelper.getItemsCount(context) >= 1962);
        return Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", pageId)).setup().get();
    }

    /** Lets the given time pass on the main looper: posted work, animations and SystemClock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps an app bar button or menu item by its tag. */
    public static void tap(Activity activity, String tag) {
        View item = activity.getWindow().getDecorView().findViewWithTag(tag);
        assertTrue(tag + " is enabled", item.isEnabled());
        item.performClick();
        idle(1000);
    }

    /** The shown views of a type under the given one, in layout order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown())
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** The slot (0 to 4) of an answer other than the right one, as QuestionPanel lays them out. */
    public static int wrongSlot(QuestionItem question) {
        for (int i = 0; i < 4; i++) {
            String wrong = question.getWrongAnswers()[i];
            if (wrong != null && !wrong.equals(question.getRightAnswer()))
                return i < question.getRightAnswerIndex() ? i : i + 1;
        }
        throw new AssertionError("no wrong answer");
    }

    /** Lets time pass until the result dialog shows, returns its text and closes it with its Ok button. */
    public static String summary(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 1000 && AppTexts.find(root, "Questions:") == null; i++) {
            idle(250);
            Thread.sleep(10);
        }
        String text = AppTexts.find(root, "Questions:").getText().toString();
        ok(activity);
        return text;
    }

    /** Closes the message box with its Ok button. */
    public static void ok(Activity activity) {
        for (IconicTextButton button : views(activity.getWindow().getDecorView(), IconicTextButton.class))
            if (button.getText().equals("Ok"))
                button.performClick();
    }

    /** The results of a test type saved in testresultsdb, oldest first. */
    public static List<TestResult> results(int testType) {
        return new TestResultsDB(RuntimeEnvironment.getApplication()).getResults(testType);
    }
}
