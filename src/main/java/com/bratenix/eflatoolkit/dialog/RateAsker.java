package com.bratenix.eflatoolkit.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Asks the user to rate the app once it has run enough times; declining asks again after as many
 * runs more, rating never asks again.
 */
public class RateAsker {
    private static final String RUNNING_COUNT = "runningCount";
    private static final int RUNS_BEFORE_ASKING = 10;
    /** Stored as the running count once the user has gone to rate. */
    private static final int RATED = -1;

    private final Activity mActivity;

    public RateAsker(Activity activity) {
        mActivity = activity;
    }

    public static void addRunningCount() {
        int count = Settings.getInt(RUNNING_COUNT, 0);
        if (count != RATED)
            Settings.setInt(RUNNING_COUNT, count + 1);
    }

    public static boolean canAsk() {
        return Settings.getInt(RUNNING_COUNT, 0) >= RUNS_BEFORE_ASKING;
    }

    public void ask(View parent) {
        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setTitle("Do you like the app?");
        dialog.setMessage("Please rate it on the store. It takes a moment and helps us a lot.");
        dialog.setOkButtonText("Rate");
        dialog.setCancelButtonText("Later");
        dialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                if (buttonMode == MessageDialog.ButtonMode.OK) {
                    Settings.setInt(RUNNING_COUNT, RATED);
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName())));
                    } catch (ActivityNotFoundException ex) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                    }
                } else {
                    Settings.setInt(RUNNING_COUNT, 0);
                }
            }
        });
        dialog.show(parent);
    }
}
