package com.bratenix.eflatoolkit.timers;

import com.bratenix.eflatoolkit.classes.TimeSpan;

/**
 * The Stopwatch class provides a set of methods and properties that you can use to accurately measure elapsed time.
 */
public class Stopwatch {
    private long mStartTime;
    private long mFinishTime;
    boolean mIsFinished = true;


    /**
     * Gets the total elapsed time measured by the current instance in milliseconds.
     */
    public long getElapsedMilliseconds() {
        // While stopped, the last measured interval stays fixed; while running, the time is
        // computed fresh on each call. A new instance reports 0 because both stored times are 0.
        return mIsFinished ? mFinishTime - mStartTime : (System.currentTimeMillis() - mStartTime);
    }


    /**
     * Gets the total elapsed time measured by the current instance, as a TimeSpan structure.
     */
    public TimeSpan getElapsedTime() {
        return new TimeSpan(getElapsedMilliseconds());
    }


    /**
     * Starts measuring elapsed time for an interval.
     */
    public void start() {
        // Each start() begins a new interval from zero; time measured before it is not added on.
        mStartTime = System.currentTimeMillis();
        mIsFinished = false;
    }

    /**
     * Stops measuring elapsed time for an interval.
     */
    public void stop() {
        mFinishTime = System.currentTimeMillis();
        mIsFinished = true;
    }

    /**
     * Stops this instance and run it again
     */
    public void restart() {
        // Because start() resets the start time, restart() begins a fresh measurement, and the
        // interval just stopped is lost.
        stop();
        start();
    }

    /**
     * Initializes a new Stopwatch instance, sets the elapsed time property to zero, and starts measuring elapsed time.
     */
    public static Stopwatch newRunning() {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();
        return stopwatch;
    }
}
