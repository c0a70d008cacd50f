package com.bratenix.eflatoolkit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void okAnswersAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.install(activity);
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);

        final List<MessageDialog.ButtonMode> answers = new ArrayList<>();
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                answers.add(buttonMode);
            }
        });
        dialog.show(page);
        assertTrue(dialog.isOpened());

        // The buttons row is the last child of the main layout: Cancel, then Ok.
        android.view.ViewGroup buttons = (android.view.ViewGroup) dialog.getMainLayout().getChildAt(dialog.getMainLayout().getChildCount() - 1);
        buttons.getChildAt(1).performClick();

        assertFalse(dialog.isOpened());
        assertEquals(1, answers.size());
        assertEquals(MessageDialog.ButtonMode.OK, answers.get(0));
    }
}
