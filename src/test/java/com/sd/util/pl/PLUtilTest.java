/*
 * Pins down PLUtil's Java versions of Oracle SQL functions: strings, numbers, choices among
 * values, dates, intervals, and a few taking SQL expression text. Error cases go through
 * assertThrows, which compares the exact exception message. Date tests switch the default time
 * zone and restore it afterwards.
 */
package com.sd.util.pl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sd.util.AdfTestCase;
import com.sd.util.common.Util;
import com.sd.util.db.NumToDsInterval;
import com.sd.util.db.NumToYMInterval;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;

import oracle.jbo.domain.Number;

import org.junit.Test;

public class PLUtilTest extends AdfTestCase {

    /**
     * fail throws an AssertionError, which the catch of Exception does not take, so a call that
     * returns normally fails the test.
     */
    private static void assertThrows(String message, Callable call) {
        try {
            call.run();
            fail(message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * A void action allowed to throw checked exceptions, so the lambdas below need no try block.
     */
    private interface Callable {
        void run() throws Exception;
    }

    private static Date day(String ddMMyyyy) {
        return Util.parseDate(ddMMyyyy);
    }

    /**
     * Renders an interval as day hour:minute:second, seconds keeping their fraction.
     */
    private static String ds(NumToDsInterval ds) {
        return ds.getDay() + " " + ds.getHour() + ":" + ds.getMinute() + ":" + ds.getSecond();
    }

    @Test
    public void stringFunctions() throws Exception {
        // Membership ignores case, and a null in the list does not make notIn fail.
        assertTrue(PLUtil.in("b", "a", "B"));
        assertTrue(PLUtil.notIn("x", "a", null));
        assertEquals('A', PLUtil.chr(65));
        assertEquals(66, PLUtil.chr("B"));
        // The pad text repeats and is cut to fit: "xy" fills three places as "xyx".
        assertEquals("xyxab", PLUtil.pad("ab", 5, "xy", PLUtil.LPAD));
        assertEquals("007", PLUtil.lpad("7", 3, "0"));
        assertEquals("ab  ", PLUtil.rpad("ab", 4));
        // A longer string is cut to its first characters.
        assertEquals("abc", PLUtil.lpad("abcdef", 3));
        assertEquals(5, PLUtil.length(12345));
        // Positions are 1-based; a negative start counts from the end, so -3 in "Hello" is the
        // first "l".
        assertEquals("World", PLUtil.substr("Hello World", 7, 5));
        assertEquals("ll", PLUtil.substr("Hello", -3, 2));
        assertEquals("ello", PLUtil.substr("Hello", 2));
        // A start past either end gives empty text.
        assertEquals("", PLUtil.substr("ABC", 5));
        assertEquals("", PLUtil.substr("ABC", -5, 10));
        assertEquals(4, PLUtil.instr("banana", "an", 1, 2));
        // A negative start searches backward, so -1 finds the last "a", at 6.
        assertEquals(6, PLUtil.instr("banana", "a", -1));
        assertEquals(0, PLUtil.instr("banana", "x"));
        assertEquals(14, PLUtil.instr("CORPORATE FLOOR", "OR", 10));
        assertEquals(14, PLUtil.instr("CORPORATE FLOOR", "OR", -2));
        // Searching back from position 13, the first "OR" met is at 5 and the second at 2.
        assertEquals(2, PLUtil.instr("CORPORATE FLOOR", "OR", -3, 2));
        assertThrows("nthAppearance must be greater than 0", () -> PLUtil.instr("banana", "a", 1, 0));
        assertEquals(65, PLUtil.ascii("AB"));
        // Each non-ASCII character becomes a backslash and four upper-case hex digits.
        assertEquals("a~\\00E9", PLUtil.asciistr("a~\u00e9"));
        assertEquals("b", PLUtil.concat(null, "b"));
        assertEquals("ab", PLUtil.lower("AB"));
        assertEquals("", PLUtil.upper(null));
        assertEquals("Hello World", PLUtil.initcap("hello WORLD"));
        assertEquals("1,5", PLUtil.translate("1.5", ".", ","));
        assertEquals("bac", PLUtil.translate("abc", "ab", "ba"));
        // Characters with no counterpart in the to-list are dropped.
        assertEquals("xcd", PLUtil.translate("abcd", "ab", "x"));
        assertEquals("abc", PLUtil.ltrim("xxabc", "x"));
        assertEquals("abc", PLUtil.rtrim("abcyy", "y"));
        assertEquals("a", PLUtil.trim("  a  "));
        assertEquals("7", PLUtil.trim(PLUtil.LEADING, "0", "007"));
        assertEquals("a-b", PLUtil.replace("a.b", ".", "-"));
        // With no replacement the search text is removed.
        assertEquals("acac", PLUtil.replace("abcabc", "b"));
        assertEquals(4, PLUtil.vsize("a\u00e9\u0628"));
        assertEquals("410A", PLUtil.rawtohex("A\n"));
        // An odd count of hex digits gets a leading zero.
        assertEquals("0abc", PLUtil.hextoraw("abc"));
        assertThrows("Invalid Hex Number", () -> PLUtil.hextoraw("xyz"));
        // Full-width letters, digits and the ideographic space map to ASCII; toMultiByte maps
        // back, leaving é as is.
        assertEquals("AB1 c", PLUtil.toSingleByte("\uff21\uff22\uff11\u3000c"));
        assertEquals("\uff21\u3000\uff42\u00e9", PLUtil.toMultiByte("A b\u00e9"));
    }

    @Test
    public void numberFunctions() throws Exception {
        // Arguments are bits, most significant first: 101 is 5.
        assertEquals(5, PLUtil.binToNum(1, 0, 1));
        // Anything but 0 or 1 is refused, and the message names the argument's zero-based
        // position.
        assertThrows("argument '0' is out of range", () -> PLUtil.binToNum(2));
        assertEquals(2, PLUtil.bitand(6, 3));
        assertEquals(3.0, PLUtil.mod(11, 4), 0);
        // The quotient is rounded: 11/4 = 2.75 rounds to 3, and 11 - 12 = -1.
        assertEquals(-1.0, PLUtil.remainder(11, 4), 0);
        assertEquals(1.0, PLUtil.remainder(-11, 4), 0);
        assertEquals(-1.0, PLUtil.remainder(11, -4), 0);
        assertEquals(1.0, PLUtil.remainder(-11, -4), 0);
        // 6/4 = 1.5 rounds up to 2, giving 6 - 8 = -2.
        assertEquals(-2.0, PLUtil.remainder(6, 4), 0);
        assertEquals(1.0, PLUtil.remainder(1e10, 3), 0);
        assertEquals(-1, PLUtil.sign(new Number(-3)));
        assertEquals(0, PLUtil.sign(0.0));
        assertEquals(2.0, PLUtil.log(10, 100), 1e-12);
        assertEquals(15.7, PLUtil.trunc(15.79, 1), 0);
        assertEquals(15.0, PLUtil.trunc(15.79), 0);
        // Negative places truncate left of the point.
        assertEquals(1200.0, PLUtil.trunc(1234.5, -2), 0);
        // Values beyond the int range keep their integer part intact.
        assertEquals(3000000000.0, PLUtil.trunc(3000000000.75, 0), 0);
        assertEquals(3000001200.0, PLUtil.trunc(3000001234.5, -2), 0);
        assertEquals(3000000000.7, PLUtil.trunc(3000000000.75, 1), 0);
        assertEquals(0.0005, PLUtil.trunc(0.00056, 4), 0);
        assertEquals(20000000.0, PLUtil.trunc(20000000, 2), 0);
        assertEquals(3.05, PLUtil.round(3.046, 2), 0);
        // Halves round away from zero at any place, as 2.95 to 3.0 and -1250 to -1300.
        assertEquals(3.0, PLUtil.round(2.95, 1), 0);
        assertEquals(10.0, PLUtil.round(9.96, 1), 0);
        assertEquals(-2.35, PLUtil.round(-2.346, 2), 0);
        assertEquals(1300.0, PLUtil.round(1250, -2), 0);
        assertEquals(-1300.0, PLUtil.round(-1250, -2), 0);
        assertEquals(-100.0, PLUtil.round(-95, -2), 0);
        assertEquals(1000.0, PLUtil.round(950, -3), 0);
        assertEquals(0.0, PLUtil.round(450, -3), 0);
        assertEquals(30000000010.0, PLUtil.round(30000000005.0, -1), 0);
        assertEquals(12345678.5, PLUtil.round(12345678.46, 1), 0);
        assertEquals(12345678.4, PLUtil.round(12345678.44, 1), 0);
        assertEquals(0.001, PLUtil.round(0.0005, 3), 0);
        assertEquals(3.0, PLUtil.round(2.5), 0);
        assertEquals(-3.0, PLUtil.round(-2.5), 0);
        assertEquals(0.0, PLUtil.nanvl(Double.NaN, 0.0), 0);
        // toNumber returns the formatted text, not a number.
        assertEquals("1,234.50", PLUtil.toNumber("1234.5", "9,999.99"));
        assertEquals("1,234.50", PLUtil.toChar(1234.5, "9,999.99"));
        assertThrows("Invalid Number", () -> PLUtil.toNumber("abc", "999"));
    }

    @Test
    public void choicesAndNulls() throws Exception {
        assertEquals(9, PLUtil.greatest(3, 9, 4));
        assertEquals("a", PLUtil.least("b", "a", "c"));
        // A null argument makes the result null.
        assertNull(PLUtil.greatest(3, null, 9));
        assertEquals("x", PLUtil.coalesce(null, "x", "y"));
        assertNull(PLUtil.nullIf("a", "a"));
        assertEquals("a", PLUtil.nullIf("a", "b"));
        assertThrows("Argument 1 cannot be null", () -> PLUtil.nullIf(null, "b"));
        assertEquals(5, PLUtil.nvl((String) null, 5));
        assertEquals("x", PLUtil.nvl((Object) null, "x"));
        assertEquals(2, PLUtil.nvl((Number) null, 2));
        assertEquals(1.5, PLUtil.nvl((Object) "1.5", 0.0), 0);
        assertEquals("n", PLUtil.nvl2(null, "y", "n"));
        // After the first argument come search-result pairs and an optional default; without one,
        // no match gives null.
        assertEquals(2, PLUtil.decode("B", "A", 1, "B", 2, "other"));
        assertEquals("other", PLUtil.decode("Z", "A", 1, "B", 2, "other"));
        assertNull(PLUtil.decode("Z", "A", 1));
    }

    @Test
    public void dateFunctions() throws Exception {
        Date monday = day("15/01/2024");
        // Adding a month to the 31st lands on the last day of the shorter next month.
        assertEquals("29/02/2024", Util.formatDate(PLUtil.addMonths(day("31/01/2024"), 1)));
        assertEquals("2024", PLUtil.extract(PLUtil.YEAR_EXTRACT_TYPE, monday));
        // The month comes without a leading zero.
        assertEquals("1", PLUtil.extract(PLUtil.MONTH_EXTRACT_TYPE, monday));
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            assertEquals("31/03/2024", Util.formatDate(PLUtil.lastDay(day("15/03/2024"))));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            Date midnight = day("15/01/2024");
            // Midnight in this zone has hour 0 and a zone offset of 5:30.
            assertEquals("0 5:30", PLUtil.extract(PLUtil.HOUR_EXTRACT_TYPE, midnight) + " "
                                   + PLUtil.extract(PLUtil.TIMEZONE_HOUR_EXTRACT_TYPE, midnight) + ":"
                                   + PLUtil.extract(PLUtil.TIMEZONE_MINUTE_EXTRACT_TYPE, midnight));
        } finally {
            // Restoring the zone keeps the change from reaching other tests.
            TimeZone.setDefault(zone);
        }
        // The later date comes first for a positive result.
        assertEquals(2.0, PLUtil.monthsBetween(day("15/03/2024"), monday), 0);
        assertEquals("19/01/2024", Util.formatDate(PLUtil.nextDay(monday, PLUtil.FRIDAY)));
        // nextDay looks strictly after the given day, so Monday from a Monday is a week on;
        // lower-case names work.
        assertEquals("22/01/2024", Util.formatDate(PLUtil.nextDay(monday, "monday")));
        assertEquals("2024/01/15", PLUtil.toChar(monday, "yyyy/MM/dd"));
        assertEquals(new File("/data", "f.txt"), PLUtil.bfilename("/data", "f.txt"));
    }

    @Test
    public void intervals() {
        assertEquals("0 0:1:0.0", ds(PLUtil.numtodsinterval(1, PLUtil.MINUTE)));
        // Hours past 24 carry into days: 26 hours become 1 day 2 hours.
        assertEquals("1 2:0:0.0", ds(PLUtil.numtodsinterval(26, PLUtil.HOUR)));
        assertEquals("0 0:1:30.5", ds(PLUtil.numtodsinterval(90.5, PLUtil.SECOND)));
        assertEquals("2 10:20:30.5", ds(PLUtil.toDsinterval("2 10:20:30.5")));
        // Text without seconds does not parse and gives null.
        assertNull(PLUtil.toDsinterval("2 10:20"));
        // 2.5 years become 2 years 6 months.
        NumToYMInterval ym = PLUtil.numtoyminterval(2.5, PLUtil.YEAR);
        assertEquals("2-6", ym.getYear() + "-" + ym.getMonth());
        ym = PLUtil.numtoyminterval(13, PLUtil.MONTH);
        assertEquals("1-1", ym.getYear() + "-" + ym.getMonth());
        ym = PLUtil.toYMInterval("3-4");
        assertEquals("3-4", ym.getYear() + "-" + ym.getMonth());
        assertNull(PLUtil.toYMInterval("three"));
    }

    @Test
    public void functionsTheDatabaseEvaluates() throws Exception {
        // These arguments are SQL expression text, quotes included.
        assertEquals("R163", PLUtil.soundex("'Robert'"));
        // compareTo ignores scale, so 12.5 and 12.50 count as equal.
        assertEquals(0, new BigDecimal("12.5").compareTo(new BigDecimal(PLUtil.cast("'12.5' as number").toString())));
        assertEquals("15/03/2024 00:00",
                     Util.formatDate(PLUtil.trunc("timestamp '2024-03-15 10:30:00'"), "dd/MM/yyyy HH:mm"));
    }
}
