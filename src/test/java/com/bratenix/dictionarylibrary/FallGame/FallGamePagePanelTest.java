package com.bratenix.dictionarylibrary.FallGame;

import static com.bratenix.dictionarylibrary.Rounds.*;
import static com.bratenix.dictionarylibrary.Test.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Common.ScoreView;
import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Test.TestResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FallGamePagePanelTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    @After
    public void drawAsBefore() {
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** Draws the screen; the answer row is out of sight when a button's corner shows the margin beside it. */
    private static boolean answersHidden(View root) {
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        views(root, DualGameButton.class).get(0).getLocationInWindow(at);
        return screen.getPixel(at[0] + 3, at[1] + 3) == screen.getPixel(at[0] - 10, at[1] + 3);
    }

    @Test
    public void wordsFallUntilTheStackIsFullAndTheRoundIsSaved() throws Exception {
        // Frames, and so the falls, follow the looper's clock; views animate as they are drawn.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        Activity page = open(17);
        View root = page.getWindow().getDecorView();
        FallArea area = views(root, FallArea.class).get(0);
        LinearLayout fallen = (LinearLayout) area.getChildAt(0);

        // The first word gets its meaning and slides away; a wrong meaning drops the second.
        for (boolean right : new boolean[] {true, false}) {
            while (area.getChildCount() < 2 || !views(root, DualGameButton.class).get(0).isEnabled())
                pass(100);
            String meaning = ((FallView) area.getChildAt(1)).getMeaning();
            for (DualGameButton button : views(root, DualGameButton.class))
                if (button.getText().toString().equals(meaning) == right) {
                    button.performClick();
                    break;
                }
        }
        for (int i = 0; i < 20 && fallen.getChildCount() == 0; i++)
            pass(250);
        assertEquals(1, fallen.getChildCount());
        ScoreView score = views(root, ScoreView.class).get(0);
        assertEquals(10 - 10, score.getScore());

        // The rest fall unanswered until they stack up to the top.
        String first = summary(page);
        // The round ends with the word that fills the area; the answers slide away after a second
        // and stay out of sight when the screen is drawn again.
        assertEquals((area.getHeight() + FallView.height - 1) / FallView.height, fallen.getChildCount());
        assertFalse(answersHidden(root));
        pass(1500);
        assertTrue(answersHidden(root));
        pass(500);
        assertTrue(answersHidden(root));
        TestResult saved = results(7).get(0);
        assertEquals(1, saved.getRightAnswers());
        assertEquals(fallen.getChildCount(), saved.getWrongAnswers());
        assertTrue(first.startsWith("Questions: " + (1 + fallen.getChildCount()) + "\nRight: 1\nWrong: " + fallen.getChildCount()));
        assertEquals(score.getScore(), saved.getPoint(), 0);

        tap(page, "new");
        assertEquals(0, fallen.getChildCount());
        assertTrue(summary(page).contains("Right: 0\nWrong: " + fallen.getChildCount()));
        assertEquals(2, results(7).size());
    }
}
