package com.bratenix.eflatoolkit.dialog;

import static com.bratenix.chikorfree.UserActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bratenix.AppState;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void backClosesADialogShownOverAFocusedFieldWhichKeepsItsEnterKey() {
        AppState.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.install(activity);
        FrameLayout page = new FrameLayout(activity);
        EditText field = new EditText(activity);
        final int[] searches = {0};
        field.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) searches[0]++;
                return false;
            }
        });
        page.addView(field);
        activity.setContentView(page);
        field.requestFocus();
        idle();

        MessageDialog dialog = new MessageDialog(activity);
        dialog.show(page);
        idle();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isOpened());

        field.requestFocus();
        press(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals(1, searches[0]);
    }
}
