/*
 * Holds one day-to-second interval as separate whole days, hours and minutes plus fractional
 * seconds, set and read through plain accessors that check neither range nor sign.
 */
package com.sd.util.db;

import java.io.Serializable;

/**
 * A day to second interval, as PLUtil.numtodsinterval and toDsinterval give it.
 */
public class NumToDsInterval implements Serializable {
    private int day;
    private int hour;
    private int minute;
    /**
     * A double, so fractions of a second are kept.
     */
    private double second;

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getHour() {
        return hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMinute() {
        return minute;
    }

    public void setSecond(double second) {
        this.second = second;
    }

    public double getSecond() {
        return second;
    }
}
