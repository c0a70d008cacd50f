/*
 * Floating launcher-icon button drawn over other apps. When the primary clip changes while no
 * AppsActivity is visible, the copied text is stored on the button, which is shown and later
 * hidden by a timer. Dragging moves the window and saves its position in Settings; a tap instead
 * opens MainActivity with the text as the "word" extra. All setup runs only on API 23 and up with
 * overlay permission. Otherwise overlayedButton stays null and onDestroy skips cleanup.
 */
package com.bratenix.chikorfree;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.timers.DispatcherTimer;

public class OverlayShowingService extends Service implements View.OnTouchListener, View.OnClickListener {

    private WindowManager wm;
    private ImageButton overlayedButton;
    private View topLeftView;
    private float offsetX, offsetY;
    private int originalXPos, originalYPos;
    /**
     * True once the current gesture has moved the button; reset on each touch down.
     */
    private boolean moving;
    private DispatcherTimer timer;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; MainActivity starts the service instead.
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 23, or without permission, the service starts but adds no views or listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        if (android.provider.Settings.canDrawOverlays(this))
        {
            // Installed here because the saved position below is read from Settings.
            Settings.install(this);
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayedButton = new ImageButton(this);
            overlayedButton.setImageResource(R.mipmap.ic_launcher);
            overlayedButton.setOnTouchListener(this);
            overlayedButton.setBackgroundColor(Color.TRANSPARENT);
            overlayedButton.setOnClickListener(this);
            // Hidden until a clipboard change shows it.
            overlayedButton.setVisibility(View.INVISIBLE);

            int layoutFlag;
            // API 26 and up require TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL passes
            // touches outside the button to the windows behind.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutFlag,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Last saved drag position, or the top-left corner on first use.
            params.x = Settings.getInt("overlayposx",0);
            params.y = Settings.getInt("overlayposy",0);
            wm.addView(overlayedButton, params);

            // zero-sized view at the top-left corner, used to translate screen coordinates into window coordinates
            topLeftView = new View(this);
            WindowManager.LayoutParams topLeftParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutFlag,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
            topLeftParams.x = 0;
            topLeftParams.y = 0;
            // Zero size means it covers nothing; only its on-screen location is read, in onTouch.
            topLeftParams.width = 0;
            topLeftParams.height = 0;
            wm.addView(topLeftView, topLeftParams);

            timer = new DispatcherTimer(1000);
            timer.setOnTickListener(new DispatcherTimer.OnTickListener() {
                @Override
                public void onTick(DispatcherTimer dispatcherTimer, long runningTime) {
                    // Once the reported runningTime exceeds 4900, the timer stops and the button
                    // is hidden again.
                    if (runningTime > 4900) {
                        timer.stop();
                        overlayedButton.setVisibility(View.INVISIBLE);
                    }
                }
            });

            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null)
                clipboard.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        // Copies made while an AppsActivity page is between onStart and onStop do
                        // not show the button.
                        if (AppsActivity.isActive) return;
                        ClipData clip = clipboard.getPrimaryClip();
                        if (clip != null)
                            if (clip.getItemCount() > 0)
                                if (clip.getItemAt(0) != null)
                                    if (overlayedButton != null) {
                                        // The tag holds the first item's text, which is null for
                                        // an item without text; onClick checks for that.
                                        overlayedButton.setTag(clip.getItemAt(0).getText());
                                        overlayedButton.setVisibility(View.VISIBLE);
                                        // Each new copy shows the button and starts the hide
                                        // timer.
                                        timer.start();
                                    }
                    }
                });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null button means onCreate skipped setup, so there is nothing to remove.
        if (overlayedButton != null) {
            timer.stop();
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            wm.removeView(overlayedButton);
            wm.removeView(topLeftView);
            // Nulling the button also makes a late clipboard callback skip its update.
            overlayedButton = null;
            topLeftView = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch down the hide timer stops, so the button stays visible while it is held.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            timer.stop();

            float x = event.getRawX();
            float y = event.getRawY();

            moving = false;

            int[] location = new int[2];
            overlayedButton.getLocationOnScreen(location);

            originalXPos = location[0];
            originalYPos = location[1];

            // Offset from finger to button corner; for example, a button at (100, 300) and a
            // finger at (120, 330) give (-20, -30).
            offsetX = originalXPos - x;
            offsetY = originalYPos - y;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int[] topLeftLocationOnScreen = new int[2];
            topLeftView.getLocationOnScreen(topLeftLocationOnScreen);

            float x = event.getRawX();
            float y = event.getRawY();

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayedButton.getLayoutParams();

            // Continuing the example, a finger at (220, 430) gives a new corner at (200, 400).
            int newX = (int) (offsetX + x);
            int newY = (int) (offsetY + y);

            // Until the corner has moved at least one pixel, the gesture is not yet a drag, and
            // returning false lets a tap reach onClick.
            if (Math.abs(newX - originalXPos) < 1 && Math.abs(newY - originalYPos) < 1 && !moving) {
                return false;
            }

            // Screen coordinates become window layout coordinates by subtracting the zero-size
            // view's screen position. With that view at (0, 24), the corner (200, 400) becomes
            // params (200, 376).
            params.x = newX - (topLeftLocationOnScreen[0]);
            params.y = newY - (topLeftLocationOnScreen[1]);

            wm.updateViewLayout(overlayedButton, params);
            moving = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hide countdown resumes on release, and the position is saved even after a plain
            // tap.
            timer.start();

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayedButton.getLayoutParams();
            Settings.setInt("overlayposx",params.x);
            Settings.setInt("overlayposy",params.y);

            // Returning true after a drag consumes the release, so no click fires.
            if (moving) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The text becomes MainActivity's "word" extra, which its checkIntent routes to a page.
        if (overlayedButton.getTag() != null)
            intent.putExtra("word",overlayedButton.getTag().toString());

        startActivity(intent);
        // Hidden right after the launch, so the button does not stay over the opened page.
        overlayedButton.setVisibility(View.INVISIBLE);
    }
}
