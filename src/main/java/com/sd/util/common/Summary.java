/*
 * Computes column statistics for the rows of a named ADF iterator binding and returns each result
 * as a string for display. getAggregate works out the sum, average, minimum, maximum and row count
 * in one pass and returns the one asked for. getDeviation makes two passes to get the sample
 * variance or standard deviation. Values are parsed from each attribute's string form, and null or
 * non-numeric ones are skipped. Every method loads all of the iterator's rows by setting its range
 * size to -1 first.
 */
package com.sd.util.common;

import com.sd.util.adf.ADFUtils;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;

public class Summary {
    /**
     * SUM, AVERAGE, COUNT, MIN and MAX select a result in getAggregate. STDDEV and VARIANCE select
     * a result in getDeviation.
     */
    public static final int SUM = 1;
    public static final int AVERAGE = 2;
    public static final int COUNT = 3;
    public static final int MIN = 4;
    public static final int MAX = 5;
    public static final int STDDEV = 6;
    public static final int VARIANCE = 7;
    
    private static String getAggregate(String iteratorName, String attributeName, int aggregate) {
        DCIteratorBinding iter = ADFUtils.findIterator(iteratorName);
        // A range size of -1 makes getAllRowsInRange return every row, not just the current page.
        // The setting stays on the shared binding after the call.
        iter.setRangeSize(-1);
        Row[] rows = iter.getAllRowsInRange();
        
        if(rows == null || rows.length == 0) {
            return "";
        }
        
        double sum = 0;
        double average = 0;
        // This counts every row, including those with null or non-numeric values, and COUNT
        // returns it before any attribute is read.
        long count = rows.length;
        // The rows whose attribute is a number, which the average divides by.
        long valueCount = 0;
        
        double min = 0;
        double max = 0;
        
        if(aggregate == Summary.COUNT) {
            return count+"";
        }
        boolean notNullFound = false;
        for(int i = 0; i < rows.length; i++) {
            Row row = rows[i];
            Object attr = row.getAttribute(attributeName);
            if(attr != null) {
                try{
                    // Parsing toString accepts numeric domains and numeric strings, while others
                    // throw and are logged and skipped. For example, rows 3, null, "x" and 5 give
                    // a sum of 8, an average of 4, a min of 3, a max of 5 and a count of 4.
                    double value = Double.parseDouble(attr.toString());
                    // Seeding min and max from the first parsed value keeps a starting 0 out of
                    // the comparison, so an all-negative column still gets its true maximum.
                    if(!notNullFound) {
                        min = value;
                        max = value;
                        notNullFound = true;
                    }
                    sum += value;
                    valueCount++;
                    if(value > max) max = value;
                    if(value < min) min = value;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        average = sum/valueCount;

        try {
            if(aggregate == Summary.SUM) {
                // Wrapping the double in oracle.jbo.domain.Number makes that class's toString
                // format the result.
                return new oracle.jbo.domain.Number(sum)+"";
            }
            else if(aggregate == Summary.AVERAGE) {
                return new oracle.jbo.domain.Number(average)+"";
            }
            else if(aggregate == Summary.MIN) {
                return new oracle.jbo.domain.Number(min)+"";
            }
            else if(aggregate == Summary.MAX) {
                return new oracle.jbo.domain.Number(max)+"";
            }
            // Any code other than the four handled here, including STDDEV and VARIANCE, gives an
            // empty string.
            return "";
        } catch(Exception sqle) {
            sqle.printStackTrace();
        }
        
        return "";
    }
   
    public static String getSum(String iteratorName, String attributeName) {
        return getAggregate(iteratorName, attributeName, Summary.SUM);
    }

    public static String getAverage(String iteratorName, String attributeName) {
        return getAggregate(iteratorName, attributeName, Summary.AVERAGE);
    }
    
    public static String getCount(String iteratorName) {
        // A null attribute name is harmless here, because COUNT returns before any attribute is
        // read.
        return getAggregate(iteratorName, null, Summary.COUNT);
    }
    
    public static String getMin(String iteratorName, String attributeName) {
        return getAggregate(iteratorName, attributeName, Summary.MIN);
    }

    public static String getMax(String iteratorName, String attributeName) {
        return getAggregate(iteratorName, attributeName, Summary.MAX);
    }
        
    public static String getDeviation(String iteratorName, String attributeName, int type) {
        DCIteratorBinding iter = ADFUtils.findIterator(iteratorName);
        iter.setRangeSize(-1);
        Row[] rows = iter.getAllRowsInRange();
        
        // Fewer than two rows, or numbers, gives "", because the variance divides by n - 1.
        if(rows == null || rows.length < 2) {
            return "";
        }
        
        double average = 0;
        double sum = 0;
        // Only rows whose attribute is a number take part, as in the average.
        int n = 0;
        
        for(int i = 0; i < rows.length; i++) {
            Row row = rows[i];
            Object attr = row.getAttribute(attributeName);
            if(attr != null) {
                try{
                    double value = Double.parseDouble(attr.toString());
                    sum += value;
                    n++;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
        if(n < 2) {
            return "";
        }
        average = sum/n;
        
        double diffsquare = 0;
        
        for(int i = 0; i < rows.length; i++) {
            Row row = rows[i];
            Object attr = row.getAttribute(attributeName);
            if(attr != null) {
                try{
                    double value = Double.parseDouble(attr.toString());
                    // The second pass parses each attribute again and sums the squared distances
                    // from the mean computed in the first pass.
                    double diff = (value - average);
                    diffsquare += diff*diff;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
        
        // The variance is the sample variance over n - 1. For example, the values 2, 4 and 6 give
        // an average of 4, squared differences totalling 8, a variance of 4 and a standard
        // deviation of 2.
        double variance = diffsquare/(n - 1);
        double stdDev = Math.sqrt(variance);
        
        if(type == Summary.STDDEV) {
            // Unlike getAggregate, this returns the raw double string, for example "2.0".
            return stdDev+"";
        }
        else if(type == Summary.VARIANCE) {
           return variance+"";
        }
        else {
            return "";
        }
    }    
    
        
    public static String getStdDev(String iteratorName, String attributeName) {
        return getDeviation(iteratorName, attributeName, Summary.STDDEV);
    }
    
    public static String getVariance(String iteratorName, String attributeName) {
        return getDeviation(iteratorName, attributeName, Summary.VARIANCE);
    }
}
