package com.bratenix.eflatoolkit.timers;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Represents a timer that raises an event at user-defined intervals.
 * <p/>
 * A timer tick occurs at a user-defined interval and calls a user-defined callback for that timer.
 * <p/>
 * The DispatcherTimer class provides a mechanism that executes one or more specified events on the current thread at a user-defined interval.
 */
public class DispatcherTimer {
    private OnTickListener mOnTickListener;
    private long mPeriod;
    private boolean mIsStarted = false;
    private long mStartTime;
    private long mFinishTime;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler;
    private long mMaxRunningTime = Long.MAX_VALUE;

    /**
     * Sets the listener to invoke when the Period time period elapses.
     *
     * @param listener A delegate to an event handler to invoke when the interval elapses.
     */
    public void setOnTickListener(OnTickListener listener) {
        mOnTickListener = listener;
    }


    /**
     * Removes the OnTickListener from this timer.
     */
    public void removeTickListener() {
        mOnTickListener = null;
    }


    /**
     * Sets the period of time over which the DispatcherTimer will time out, measured in milliseconds.
     * If timer is started then restarted.
     *
     * @param time A duration in milliseconds.
     */
    public void setPeriod(long time) {
        mPeriod = time;
        if (mIsStarted) restart();
    }

    /**
     * Returns the period of time over which the DispatcherTimer will time out, measured in milliseconds.
     */
    public long getPeriod() {
        return mPeriod;
    }

    /**
     * Gets a value that indicates whether the dispatcher timer is running.
     */
    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Timer will be stop when TimeSpan exceeds MaxRunningTime
     */
    public void setMaxRunningTime(long maxRunningTime) {
        mMaxRunningTime = maxRunningTime;
    }

    /**
     * Initializes a new instance of the DispatcherTimer class and setting the Interval to 1 second.
     */
    public DispatcherTimer() {
        this(1000);
    }

    /**
     * Initializes a new instance of the DispatcherTimer class with the given interval in milliseconds.
     */
    public DispatcherTimer(final long period) {
        mPeriod = period;
    }

    /**
     * Starts the DispatcherTimer.
     */
    public void start() {
        // start() returns silently when already running or when no listener is set, so
        // setOnTickListener must be called before start().
        if (mIsStarted || mOnTickListener == null) return;
        mIsStarted = true;
        mStartTime = System.currentTimeMillis();
        mTimer = new Timer();
        // The Handler is bound to the calling thread's Looper, so start() must run on a Looper
        // thread, and every tick runs on that thread rather than on the Timer thread.
        mHandler = new Handler();

        if (mTimerTask != null) mTimerTask.cancel();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        onTicked();
                        // A tick posted before stop() can still run afterwards; by then mTimer is
                        // null, so the task is cancelled and no further tick follows.
                        if (mTimer == null && mTimerTask != null) mTimerTask.cancel();
                    }
                });
            }
        };
        // A delay of 0 makes the first tick fire at once, with a running time near 0 ms; after
        // that the task repeats every mPeriod ms.
        mTimer.schedule(mTimerTask, 0, mPeriod);

    }

    private void onTicked() {
        // A tick with no listener, or one that arrives after stop(), shuts the timer down instead
        // of calling the listener.
        if (mOnTickListener == null || !mIsStarted) {
            stop();
            return;
        }
        long runningTime = System.currentTimeMillis() - mStartTime;
        mOnTickListener.onTick(this, runningTime);
        // The listener still receives the tick that exceeds the limit, so with a 1000 ms period
        // and a limit of 2500 the last call reports about 3000.
        if (runningTime > mMaxRunningTime) stop();
    }

    /**
     * Stops the DispatcherTimer.
     */
    public void stop() {
        // Calling stop() twice is harmless because the second call returns at once.
        if (!mIsStarted) return;
        mIsStarted = false;
        mFinishTime = System.currentTimeMillis();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * Stops and then starts the DispatcherTimer.
     */
    public void restart() {
        stop();
        start();
    }

    /**
     * Represents the OnTick callback for events raised by the DispatcherTimer class.
     */
    public interface OnTickListener {
        /**
         * Occurs when the Period time period elapses.
         */
        void onTick(DispatcherTimer sender, final long timeSpan);
    }
}
