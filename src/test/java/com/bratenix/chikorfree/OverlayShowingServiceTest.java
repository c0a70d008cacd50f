/*
 * Drives the copy-to-look-up overlay from start to finish under Robolectric. A launcher start of
 * MainActivity must start OverlayShowingService, and the service must add an ImageButton window
 * that stays hidden until the clipboard changes. The steps run in a fixed order and share the
 * icon, the clipboard and the release time: show by copy, drag, tap, hide by timeout, and destroy
 * while shown. The tap phase then follows the word through two activity hops to the dictionary
 * page.
 */
package com.bratenix.chikorfree;

import static com.bratenix.chikorfree.UserActions.all;
import static com.bratenix.chikorfree.UserActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class OverlayShowingServiceTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the same AppState.
        AppState.reset();
    }

    @Test
    public void copiedTextShowsTheIconForAboutFiveSecondsAndATapLooksItUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports the draw-over-apps permission as granted, the case in which MainActivity is
        // expected to start the service.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Robolectric only records a started service, so the test builds and starts it itself on
        // the next lines, using the same intent.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(OverlayShowingService.class.getName(), service.getComponent().getClassName());
        // create() and then startCommand with flags 0 and start id 1, the order in which the
        // system would run them.
        ServiceController<OverlayShowingService> running = Robolectric.buildService(OverlayShowingService.class, service).create().startCommand(0, 1);

        // The shadow window manager lists every view added as a window, so the icon is picked out
        // by its type.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ImageButton icon = null;
        for (View window : windows.getViews())
            if (window instanceof ImageButton) icon = (ImageButton) window;
        // The icon window exists before any copy but is not yet visible.
        assertEquals(View.INVISIBLE, icon.getVisibility());

        String word = "사과";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", word));
        assertEquals(View.VISIBLE, icon.getVisibility());

        // A drag moves the icon by as much as the finger and saves where it lies.
        long t = SystemClock.uptimeMillis();
        // All three events share down time t, and their event times are 50 ms apart.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 70, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 70, 0));
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) icon.getLayoutParams();
        // The icon starts at 0,0 after AppState.reset(), so the finger's move from (10,10) to
        // (50,70) puts it at x 40 and y 60.
        assertEquals(40, at.x);
        assertEquals(60, at.y);
        // Settings defaults to 0, so a position that was not saved fails here.
        assertEquals(40, Settings.getInt("overlayposx", 0));
        assertEquals(60, Settings.getInt("overlayposy", 0));

        // Wall-clock time, because the hide wait below is measured with System.currentTimeMillis.
        long released = System.currentTimeMillis();

        // A tap opens MainActivity with the word, which routes it to the dictionary.
        icon.performClick();
        // A tap hides the icon at once rather than waiting for the timer.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        // The service starts the activity from the application context, so it is read off the
        // application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(word, open.getStringExtra("word"));
        // Feeding the recorded intent to a new MainActivity stands in for the system launching it.
        MainActivity routed = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent page = shadowOf(routed).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), page.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing pageId would not read as the dictionary page.
        assertEquals(MainMenu.DICTIONARY, page.getIntExtra("pageId", 0));
        assertEquals(word, page.getStringExtra("word"));

        // Shown again by a copy, it hides by itself about five seconds after the release.
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", word));
        // Sleeps 50 ms of real time per pass for at most 8 s and runs due main-looper work each
        // time, so a hide posted by the timer takes effect; the loop stops as soon as the icon
        // hides.
        while (icon.getVisibility() == View.VISIBLE && System.currentTimeMillis() - released < 8000) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.INVISIBLE, icon.getVisibility());
        // The lower bound is counted from the drag's release, not from the second copy.
        assertTrue(System.currentTimeMillis() - released > 4500);

        // Stopped while a copy shows the icon, the service leaves no hide timer running.
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", word));
        // The icon is showing when the service is destroyed, and the 6 s of idling that follow
        // outlast the hide delay; the test fails only if something run by idle() throws.
        running.destroy();
        long stopped = System.currentTimeMillis();
        while (System.currentTimeMillis() - stopped < 6000) {
            Thread.sleep(50);
            idle();
        }
    }
}
