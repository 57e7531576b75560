/*
 * Checks that Summary's statistics over an iterator attribute come back as strings, how null
 * values are treated, and that an iterator with no rows gives empty strings.
 */
package com.sd.util.common;

import static org.junit.Assert.assertEquals;

import com.sd.util.AdfTestCase;

import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.Test;

public class SummaryTest extends AdfTestCase {

    @Test
    public void totalsOfAnIteratorAttribute() {
        bind("SalIterator", new ViewObjectImpl(), "Sal",
             new Object[] { new Number(2) }, new Object[] { new Number(4) }, new Object[] { new Number(6.5) });
        assertEquals("12.5", Summary.getSum("SalIterator", "Sal"));
        // The average is the sum over the row count, 12.5 / 3, compared as the text of that
        // double.
        assertEquals(String.valueOf(12.5 / 3), Summary.getAverage("SalIterator", "Sal"));
        assertEquals("3", Summary.getCount("SalIterator"));
        assertEquals("2", Summary.getMin("SalIterator", "Sal"));
        assertEquals("6.5", Summary.getMax("SalIterator", "Sal"));
    }

    @Test
    public void deviationAndVariance() {
        bind("SalIterator", new ViewObjectImpl(), "Sal",
             new Object[] { new Number(2) }, new Object[] { new Number(4) }, new Object[] { new Number(6) });
        // For 2, 4 and 6 the mean is 4, and the squared deviations 4, 0 and 4 add to 8; dividing
        // by n - 1 = 2 gives a variance of 4 and a deviation of 2.
        assertEquals("2.0", Summary.getStdDev("SalIterator", "Sal"));
        assertEquals("4.0", Summary.getVariance("SalIterator", "Sal"));
        // A deviation of kind SUM gives an empty string.
        assertEquals("", Summary.getDeviation("SalIterator", "Sal", Summary.SUM));
    }

    @Test
    public void nullValuesCountAsRowsAndNoRowsGiveNothing() {
        bind("SalIterator", new ViewObjectImpl(), "Sal",
             new Object[] { new Number(-5) }, new Object[] { null }, new Object[] { new Number(-1) });
        // The count includes the row whose value is null, giving 3.
        assertEquals("3", Summary.getCount("SalIterator"));
        // The average and the variance skip the null: (-5 + -1) / 2 = -3, and the squared
        // deviations 4 + 4 = 8 over n - 1 = 1 give 8.0.
        assertEquals("-3", Summary.getAverage("SalIterator", "Sal"));
        assertEquals("8.0", Summary.getVariance("SalIterator", "Sal"));
        assertEquals("-5", Summary.getMin("SalIterator", "Sal"));
        assertEquals("-1", Summary.getMax("SalIterator", "Sal"));

        bind("EmptyIterator", new ViewObjectImpl(), "Sal");
        // No rows gives empty strings rather than zeros.
        assertEquals("", Summary.getSum("EmptyIterator", "Sal"));
        assertEquals("", Summary.getCount("EmptyIterator"));
        assertEquals("", Summary.getStdDev("EmptyIterator", "Sal"));
    }
}
