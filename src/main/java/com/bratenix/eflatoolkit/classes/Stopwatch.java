/*
 * Measures wall-clock time from start to stop with System.currentTimeMillis. While running, the
 * elapsed value is read live; after stop it stays fixed.
 */
package com.bratenix.eflatoolkit.classes;

public class Stopwatch {
    private long mStartTime;
    private long mFinishTime;
    /**
     * Starts true with both times at 0, so a new Stopwatch reports 0 elapsed.
     */
    boolean mIsFinished = true;


    public long getElapsedMilliseconds()
    {
        if(mIsFinished)
            return mFinishTime - mStartTime;
        else
        return System.currentTimeMillis()-mStartTime;
    }

    public TimeSpan getElapsedTime(){
        return new TimeSpan(getElapsedMilliseconds());
    }

    public void start(){
        mStartTime = System.currentTimeMillis();
        mIsFinished=false;
    }

    public void stop(){
        mFinishTime = System.currentTimeMillis();
        mIsFinished=true;
    }

    public void restart(){
        // Restart discards the old interval, so elapsed time counts from zero again.
        this.stop();
        this.start();
    }

    /******************** static methots ****************************/

    public static Stopwatch newRunning()
    {
        Stopwatch result = new Stopwatch();
        result.start();
        return result;
    }

}
