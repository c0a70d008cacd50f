/*
 * Shows a running clock inside an InfoView. start launches a java.util.Timer that fires every 200
 * ms on its own thread, and each tick posts a Runnable through mHandler, so the elapsed time and
 * the text change on the handler's thread. The flag mIsStarted is shared by start, stop and those
 * posted updates. stop writes the final elapsed time.
 */
package com.bratenix.eflatoolkit.timers;

import android.content.Context;
import android.os.Handler;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.common.InfoView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerView extends InfoView {
    /**
     * Created along with the view, so posted updates run on the Looper of the thread that
     * constructed it.
     */
    private final Handler mHandler = new Handler();
    private TimeSpan mElapsedTime;
    private long mStartTime;
    private long mFinishTime;
    private Timer mTimer;
    private boolean mIsStarted = false;

    public TimeSpan getElapsedTime() {
        return mElapsedTime;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public TimerView(Context context) {
        super(context);
        setSymbol(Symbols.Clock);
        mElapsedTime = new TimeSpan();
        setText("00:00:00");
    }

    /**
     * Starts the timer.
     */
    public void start() {
        if (mIsStarted) return;
        mIsStarted = true;
        mStartTime = System.currentTimeMillis();
        // Reset so that getElapsedTime reads zero until the first tick lands, which is scheduled
        // with no delay.
        mElapsedTime.setTotalMiliseconds(0);
        mTimer = new Timer();
        mTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Post a Runnable that updates the text view.
                        mHandler.post(new Runnable() {
                            public void run() {
                                // An update queued before stop() leaves the final time as it is.
                                if (!mIsStarted) return;
                                mElapsedTime.setTotalMiliseconds(System.currentTimeMillis() - mStartTime);
                                setText(mElapsedTime.toString());
                            }
                        });
                    }
                },
                0, 200);
    }

    public void stop() {
        if (!mIsStarted) return;
        mIsStarted = false;
        mFinishTime = System.currentTimeMillis();
        // Sets the elapsed time when the clock stops, so getElapsedTime keeps this value after
        // stopping.
        mElapsedTime.setTotalMiliseconds(mFinishTime - mStartTime);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void restart() {
        stop();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here cancels the Timer thread when the view leaves the window, so no more
        // updates are posted for it.
        stop();
    }

}
