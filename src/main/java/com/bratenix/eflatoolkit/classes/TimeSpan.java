/*
 * Holds a duration as a total in milliseconds together with hour, minute, second and millisecond
 * parts. The long constructor splits a total into parts, while the part constructor stores the
 * parts as given and sums them into the total. add and minus work on totals only. getFromString
 * parses colon- and dot-separated text, and getCurrentTime builds the local time of day, which
 * toString wraps to 24 hours.
 */
package com.bratenix.eflatoolkit.classes;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.FormatFlagsConversionMismatchException;
import java.util.TimeZone;

public class TimeSpan {
    int mHour, mMinute, mSecond,mMillisecond;
    long mTotalMilliseconds;
    public int getHour() {
        return mHour;
    }
    public int getMinute() {
        return mMinute;
    }
    public int getSecond() {
        return mSecond;
    }

    public int getMilisecond() {
        return mMillisecond;
    }
    /**
     * Splits by remainders: 3,723,456 ms gives 456 ms, then 3723 s so second 3, then 62 minutes so
     * minute 2, and hour 1; hours are not wrapped at 24.
     */
    public void setTotalMiliseconds(long milisecond)
    {
        mTotalMilliseconds=milisecond;
        mMillisecond=(int)(milisecond%1000);
        {
            long totalSeconds = milisecond/1000;

            mSecond=(int)(totalSeconds%60);
            {
                long totalMinute=totalSeconds/60;
                mMinute= (int)totalMinute%60;
                mHour=(int)totalMinute/60;
            }
        }
    }

    public long getTotalMilliseconds() {
        return mTotalMilliseconds;
    }

    public long getTotalSeconds() {
        return mTotalMilliseconds/1000;
    }

    public TimeSpan(){}

    public TimeSpan(long totalMiliseconds){
        this.setTotalMiliseconds(totalMiliseconds);
    }

    public TimeSpan(int hour,int minute,int second){
        this(hour, minute, second, 0);
    }
    public TimeSpan(int hour,int minute,int second,int miliSecond){
        // Parts are not normalized: TimeSpan(0,90,0) keeps minute 90 while the total is 5,400,000
        // ms.
        mHour=hour;
        mMinute=minute;
        mSecond=second;
        mMillisecond=miliSecond;
        mTotalMilliseconds=(mHour*1000*60*60)+(mMinute*1000*60)+(mSecond*1000)+mMillisecond;
    }

    @Override
    public String toString(){
        DecimalFormat df2 = new DecimalFormat("00");
        // Hours wrap at 24 and milliseconds are dropped, so 25 h 3 min 4 s prints as 01:03:04.
        return df2.format(mHour%24)+":"+df2.format(mMinute)+":"+df2.format(mSecond);
    }

    public String fullString()
    {
        // Milliseconds are padded to three digits, so 7 ms appends ".007".
        return this.toString()+"."+(new DecimalFormat("000")).format(mMillisecond);
    }

    static public TimeSpan fromSeconds(long totalSeconds){
        return new TimeSpan(totalSeconds*1000);
    }

    static public TimeSpan fromMilliSeconds(long totalMiliSeconds){
        return new TimeSpan(totalMiliSeconds);
    }
    static public TimeSpan add(TimeSpan timeA,TimeSpan timeB){
        return new TimeSpan(timeA.mTotalMilliseconds+timeB.mTotalMilliseconds);
    }
    static public TimeSpan minus(TimeSpan timeA,TimeSpan timeB){
        // A negative total yields negative parts, because Java remainders keep the dividend's
        // sign: -1500 gives second -1 and millisecond -500.
        return new TimeSpan(timeA.mTotalMilliseconds-timeB.mTotalMilliseconds);
    }

    public static TimeSpan getFromString(String timeSpanString){
        String [] splits= SplitHelper.split(timeSpanString,new char[]{':','.'});

        if(splits.length<3 || splits.length>4)
            throw new FormatFlagsConversionMismatchException("Format desteklenmiyor. örnek; 21:25:30 veya 21:25:30.547",':');

        // The fourth piece is taken as raw milliseconds, so 21:25:30.5 means 5 ms, not 500;
        // non-numeric pieces make parseInt throw NumberFormatException.
        return new TimeSpan(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]), Integer.parseInt(splits[2]), splits.length==4? Integer.parseInt(splits[3]):0);

    }

    public static TimeSpan getCurrentTime(){
        TimeZone tz = TimeZone.getDefault();
        // Adds the zone's raw offset, and its daylight saving while that is in effect, to epoch
        // time so the parts read as local time of day, with hours wrapped by toString.
        return new TimeSpan(System.currentTimeMillis()+tz.getRawOffset()+(tz.inDaylightTime(new Date())?tz.getDSTSavings():0));
    }
}
