package com.bratenix.eflatoolkit.classes;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

public class TimeSpanTest {
    private final TimeZone mDefault = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefault);
    }

    @Test
    public void theCurrentTimeCountsSummerTime() {
        // One of the two zones is on summer time whatever the date.
        TimeZone zone = TimeZone.getTimeZone("Europe/Berlin");
        if (!zone.inDaylightTime(new Date()))
            zone = TimeZone.getTimeZone("Australia/Sydney");
        TimeZone.setDefault(zone);

        long now = System.currentTimeMillis();
        long local = TimeSpan.getCurrentTime().getTotalMilliseconds();
        assertTrue(Math.abs(local - (now + zone.getOffset(now))) < 5000);
    }
}
