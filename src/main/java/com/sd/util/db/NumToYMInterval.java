package com.sd.util.db;

import java.io.Serializable;

/**
 * A year to month interval, as PLUtil.numtoyminterval and toYMInterval give it.
 */
public class NumToYMInterval implements Serializable {
    private int year;
    private int month;

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }
}
