package com.bratenix.eflatoolkit.helpers;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback and slides. The touch helpers are called with every touch event: a press sets
 * the effect, a release or cancel takes it back.
 */
public final class AnimationHelper {
    private static final long PRESS_DURATION = 100;
    private static final float PRESS_ROTATION = 8f;

    private AnimationHelper() {
    }

    private static boolean isPress(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private static boolean isRelease(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
    }

    /** Tilts the view back a little while it is pressed. */
    public static void pressFlip(View view, MotionEvent event) {
        if (isPress(event))
            view.animate().rotationX(PRESS_ROTATION).setDuration(PRESS_DURATION).start();
        else if (isRelease(event))
            view.animate().rotationX(0f).setDuration(PRESS_DURATION).start();
    }

    public static void scaleXY(View view, MotionEvent event, float scaleX, float scaleY) {
        if (isPress(event))
            view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(PRESS_DURATION).start();
        else if (isRelease(event))
            view.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start();
    }

    public static void alpha(View view, MotionEvent event, float alpha) {
        if (isPress(event))
            view.animate().alpha(alpha).setDuration(PRESS_DURATION).start();
        else if (isRelease(event))
            view.animate().alpha(1f).setDuration(PRESS_DURATION).start();
    }

    /** Moves the view's translationX from one value to another after a delay, all in ms. */
    public static void slideHorizontal(View view, float from, float to, long duration, long delay) {
        view.setTranslationX(from);
        view.animate().translationX(to).setDuration(duration).setStartDelay(delay).start();
    }
}
