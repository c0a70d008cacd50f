/*
 * Delivers a repeating tick, carrying the milliseconds elapsed since start, to a single listener.
 * start creates a java.util.Timer that fires every mPeriod ms on its own background thread. Each
 * firing posts onTicked through a Handler made in start, so the listener runs on the looper thread
 * that called start. start does nothing until a listener is set, and stop cancels the timer and
 * the task. restart and setPeriod both run stop then start, which resets the elapsed count to
 * zero.
 */
package com.bratenix.eflatoolkit.classes;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class DispatcherTimer {
    private Timer mTimer;
    private boolean mIsStarted=false;
    private long mPeriod;
    private long mStartTime;
    private long mFinishTime;
    private OnTickListener mOnTickListener;
    private TimerTask mTimerTask;
    private Handler mHandler;
    /**
     * The default of Long.MAX_VALUE means the elapsed time can never exceed it, so the timer runs
     * until stop.
     */
    private long mMaxRunningTime=Long.MAX_VALUE;

    /**
     * sayaç event listener
     */
    public interface OnTickListener{
        /**
         * @param diffMillisecond : başlangıçtan beri geçen milisaniye
         */
        void onTick(DispatcherTimer sender,long diffMillisecond);
    }
    /**
     * varsayılan zaman araligi
     * 1000 ms ayarlanmistir.
     */
    public DispatcherTimer(){
        this(1000);
    }

    public DispatcherTimer(long period){
        mPeriod=period;
    }

    public void setOnTickListener(OnTickListener listener){
        mOnTickListener=listener;
    }

    public void removeTickListener(){
        mOnTickListener=null;
    }

    public void setPeriod(long period)
    {
        mPeriod = period;
        if(mIsStarted)
        {
            this.restart();
        }
    }

    public long getPeriod()
    {
        return mPeriod;
    }

    public boolean isStarted()
    {
        return mIsStarted;
    }

    /** Maksimum çalışma süresi istenirse burda belirtilmeli */
    public void setMaxRunningTime(long max)
    {
        mMaxRunningTime = max;
    }

    /** sayaci baslat */
    public void start(){
        // Calling start twice does nothing, and so does calling it before setOnTickListener.
        if(mIsStarted || mOnTickListener==null)
            return;

        mIsStarted=true;
        mStartTime= System.currentTimeMillis();
        mTimer=new Timer();
        mHandler=new Handler();
        if(mTimerTask!=null)
            mTimerTask.cancel();

        mTimerTask=new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTicked();
                        if(mTimer==null && mTimerTask!=null)
                            mTimerTask.cancel();
                    }
                });
            }
        };

        // A zero delay makes the first tick fire at once, with an elapsed value near 0.
        mTimer.schedule(mTimerTask,0,mPeriod);
    }
    /** dış eventlar icin */
    private void onTicked(){
        // A tick posted before stop, or after removeTickListener, takes the else branch and only
        // stops the timer, so the listener is not called once the timer has stopped.
        if(mOnTickListener!=null && this.mIsStarted ){
            //milisaniye biriminde simdiki zamandan baslangic zamanini cikarip baslangictan beri gecen zaman bulunur.
            long duration= System.currentTimeMillis()-mStartTime;
            mOnTickListener.onTick(this, duration);
            // The test is strictly greater: with max 5000 and period 1000, the listener still
            // receives the tick that passes 5000 ms, and then the timer stops.
            if(duration>mMaxRunningTime)
            {
                this.stop();
            }
        }
        else
            this.stop();

    }
    /** zamanlamayi durdur */
    public void stop(){
        if(!mIsStarted) return;

        mIsStarted = false;

        mFinishTime= System.currentTimeMillis();

        if(mTimer!=null){
            mTimer.cancel();
            mTimer.purge();//iptal edilen görevleri temizler
            mTimer=null;
        }
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
    }

    /** yeniden baslat */
    public void restart(){
        this.stop();
        this.start();
    }
}
