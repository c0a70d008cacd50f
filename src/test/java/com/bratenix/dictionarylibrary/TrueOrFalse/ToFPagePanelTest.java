package com.bratenix.dictionarylibrary.TrueOrFalse;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Common.ScoreView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Translator.TranslatorScreen;
import com.bratenix.eflatoolkit.buttons.OvalButton;
import com.bratenix.eflatoolkit.timers.DispatcherTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToFPagePanelTest {
    private Activity page;
    private View root;

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Touches the check or the cross button, rightly or wrongly for the pair shown, at the centre
     * of where it is drawn, through the window as a finger does.
     */
    private void answer(boolean right) {
        TrueOrFalseItem pair = views(root, TrueOrFalseView.class).get(0).getTrueOrFalseItem();
        View button = views(root, OvalButton.class).get(pair.isTrue() == right ? 0 : 1);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(1000);
    }

    @Test
    public void roundsEndWhenTheLifeBarIsEmptyAndAreSaved() throws Exception {
        page = open(13);
        root = page.getWindow().getDecorView();
        pass(1000);
        // The bar drains on a wall-clock timer, a point every fifth 750 ms tick: it waits while
        // the pairs are judged, and later ticks fast.
        DispatcherTimer timer = ReflectionHelpers.getField(views(root, TrueOrFalsePanel.class).get(0), "mTimer");
        timer.setPeriod(3_600_000);
        LifeBar life = views(root, LifeBar.class).get(0);
        ScoreView score = views(root, ScoreView.class).get(0);
        answer(true);
        answer(true);
        answer(false);
        assertEquals(93, life.getLife());
        assertEquals(10 + 10 - 10, score.getScore());

        timer.setPeriod(1);
        assertTrue(summary(page).startsWith("Questions: 4\nRight: 2\nWrong: 1\nPoint: 10.0"));
        timer.setPeriod(3_600_000);
        assertEquals(0, life.getLife());
        TestResult first = results(3).get(0);
        assertEquals(4, first.getQuestionCount());
        assertEquals(2, first.getRightAnswers());
        assertEquals(1, first.getWrongAnswers());
        assertEquals(10, first.getPoint(), 0);

        // Fifteen wrong answers (7 life each) empty the bar of the next round.
        tap(page, "new");
        assertEquals(100, life.getLife());
        assertEquals(0, score.getScore());
        for (int i = 0; i < 15; i++)
            answer(false);
        assertTrue(summary(page).startsWith("Questions: 15\nRight: 0\nWrong: 15"));
        assertEquals(15, results(3).get(1).getWrongAnswers());
    }

    @Test
    public void aTouchWhileANewRoundsPairSlidesInIsNotJudged() throws Exception {
        page = open(13);
        root = page.getWindow().getDecorView();
        pass(1000);
        ReflectionHelpers.<DispatcherTimer>getField(views(root, TrueOrFalsePanel.class).get(0), "mTimer").setPeriod(3_600_000);
        ScoreView score = views(root, ScoreView.class).get(0);

        // A new round while the pair shown is unanswered: a touch before the new pair shows is
        // not judged.
        TranslatorScreen.tap(page, "new");
        answer(true);
        assertEquals(0, score.getScore());
        answer(true);
        assertEquals(10, score.getScore());
    }
}
