/*
 * Static helpers that reproduce Oracle SQL built-in functions in Java: padding, searching,
 * trimming and translating strings, rounding and truncating numbers, substituting for nulls, date
 * arithmetic and building interval objects. A few functions are instead computed by sending a
 * one-row query to the database. Overloads funnel into shared workers: lpad and rpad into pad,
 * greatest and least into getMinOrMax, the width converters into shiftWidth, and the
 * database-backed functions into getSQLResult. The int and String constants select modes inside
 * these workers. No state is kept between calls, and the date helpers read the JVM default time
 * zone and calendar.
 */
package com.sd.util.pl;

import com.sd.util.common.Util;
import com.sd.util.db.DBUtil;
import com.sd.util.db.NumToDsInterval;
import com.sd.util.db.NumToYMInterval;
import com.sd.util.db.TableRecord;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import oracle.sql.TIMESTAMPTZ;

public class PLUtil {
	/**
	 * Mode flags passed to pad to choose which side receives the padding.
	 */
	public static final int LPAD = 1;
	public static final int RPAD = 2;
	/**
	 * Selectors for getMinOrMax: MIN returns the first sorted key and MAX returns the last.
	 */
	public static final int MIN = 1;
	public static final int MAX = 2;
	/**
	 * Codes for extract. The first six are Calendar field numbers and are passed straight to
	 * Calendar.get, while 100 to 103 are handled before that call.
	 */
	public static final int YEAR_EXTRACT_TYPE = Calendar.YEAR;
	public static final int MONTH_EXTRACT_TYPE = Calendar.MONTH;
	public static final int DAY_EXTRACT_TYPE = Calendar.DATE;
	public static final int HOUR_EXTRACT_TYPE = Calendar.HOUR_OF_DAY;
	public static final int MINUTE_EXTRACT_TYPE = Calendar.MINUTE;
	public static final int SECOND_EXTRACT_TYPE = Calendar.SECOND;
	public static final int TIMEZONE_HOUR_EXTRACT_TYPE = 102;
	public static final int TIMEZONE_MINUTE_EXTRACT_TYPE = 103;
	public static final int TIMEZONE_REGION_EXTRACT_TYPE = 100;
	public static final int TIMEZONE_ABBR_EXTRACT_TYPE = 101;
	/**
	 * Trim modes for trim(type, ...), matched case-insensitively.
	 */
	public static final String LEADING = "leading";
	public static final String TRAILING = "trailing";
	public static final String BOTH = "both";
	/**
	 * Unit names for numtodsinterval and numtoyminterval, matched case-insensitively.
	 */
	public static final String DAY = "DAY";
	public static final String HOUR = "HOUR";
	public static final String MINUTE = "MINUTE";
	public static final String SECOND = "SECOND";
	public static final String MONTH = "MONTH";
	public static final String YEAR = "YEAR";
	/**
	 * Weekday names for nextDay, matched case-insensitively and mapped to Date.getDay numbering,
	 * where Sunday is 0.
	 */
	public static final String SUNDAY = "SUNDAY";
	public static final String MONDAY = "MONDAY";
	public static final String TUESDAY = "TUESDAY";
	public static final String WEDNESDAY = "WEDNESDAY";
	public static final String THURSDAY = "THURSDAY";
	public static final String FRIDAY = "FRIDAY";
	public static final String SATURDAY = "SATURDAY";

	/**
	 * Compares by toString ignoring case, so in(5, "5") is true. Null list entries are skipped,
	 * and a null value is never found, which makes notIn(null, ...) true.
	 */
	public static boolean in(Object value, Object... valueList) {
		if (value == null || valueList == null)
			return false;
		for (int i = 0; i < valueList.length; i++) {
			if (valueList[i] == null)
				continue;
			if (value.toString().equalsIgnoreCase(valueList[i].toString()))
				return true;
		}
		return false;
	}

	public static boolean notIn(Object value, Object... valueList) {
		return !in(value, valueList);
	}

	public static char chr(int i) {
		return (char) i;
	}

	/**
	 * Returns the character code, the reverse of chr(int).
	 */
	public static int chr(char c) {
		return c;
	}

	public static int chr(String s) {
		if (s == null)
			return 0;
		// Reads only the first character, so chr("AB") equals chr('A').
		return chr(s.charAt(0));
	}

	public static String pad(String s, int paddedLength, String padString,
			int type) {
		if (s == null)
			return null;
		// A string longer than the target is cut to paddedLength on the right, whatever the pad
		// type.
		if (s.length() > paddedLength)
			return s.substring(0, paddedLength);
		else if (s.length() == paddedLength)
			return s;
		if (padString == null)
			padString = " ";
		String str = s;
		String pad = "";
		int i = 0;
		char c;
		// Repeats padString cyclically until the total reaches paddedLength, so lpad("7", 4, "ab")
		// builds "aba" and returns "aba7".
		while (pad.length() + str.length() < paddedLength) {
			if (i >= padString.length())
				i = 0;
			c = padString.charAt(i++);
			pad += c;
		}
		if (type == LPAD)
			return pad + str;
		else if (type == RPAD)
			return str + pad;
		else
			return s;
	}

	public static String lpad(String s, int paddedLength) {
		return lpad(s, paddedLength, " ");
	}

	public static String lpad(String s, int paddedLength, String padString) {
		return pad(s, paddedLength, padString, LPAD);
	}

	public static String rpad(String s, int paddedLength) {
		return rpad(s, paddedLength, " ");
	}

	public static String rpad(String s, int paddedLength, String padString) {
		return pad(s, paddedLength, padString, RPAD);
	}

	public static int length(Object s) {
		if (s == null)
			return 0;
		// Measures the toString form, so length(1234) is 4.
		return s.toString().length();
	}

	/**
	 * Positions are 1-based and a negative start counts from the end. substr("abcdef", 2, 3) gives
	 * "bcd", and substr("abcdef", -3, 2) gives substring(3, 5), which is "de".
	 */
	public static String substr(String s, int startPosition, int length) {
		if (s == null || length <= 0)
			return "";
		// A start of 0 is treated as 1.
		if (startPosition == 0)
			startPosition = 1;
		if (Math.abs(startPosition) > s.length())
			return "";
		if (startPosition > 0) {
			// A length running past the end returns the rest of the string.
			if (((startPosition + length) - 1) > s.length())
				return s.substring(startPosition - 1);
			else
				return s.substring(startPosition - 1, startPosition + length
						- 1);
		} else {// start position negative
			if (startPosition + length > 0)// end position reaches the end
											// of the string
				return s.substring(s.length() + startPosition);
			else {
				return s.substring(s.length() + startPosition, s.length()
						+ startPosition + length);
			}
		}
	}

	public static String substr(String s, int startPosition) {
		if (s == null)
			return "";
		// Passing the full length as the count means "to the end" for any start position.
		return substr(s, startPosition, s.length());
	}

	/**
	 * Returns the 1-based position of the nth match, or 0 if there is none. A negative start
	 * searches backward from that position from the end.
	 */
	public static int instr(String s1, String s2, int startPosition,
			int nthAppearance) throws Exception {
		if (s1 == null || s2 == null)
			return 0;
		if (startPosition > s1.length())
			return 0;
		if (nthAppearance <= 0)
			throw new Exception("nthAppearance must be greater than 0");
		if (startPosition == 0)
			startPosition = 1;
		int index;
		int count = 0;
		String s = s1;
		int position = 0;
		if (startPosition > 0) {
			// Converts to a 0-based offset. position tracks how far the remaining s lies into s1.
			startPosition--;
			position = startPosition;
			s = s.substring(startPosition);
			while (true) {
				index = s.indexOf(s2);
				if (index < 0)
					return 0;
				count++;
				// Advances only one character past each match, so overlapping matches count. For
				// instr("abcabc", "bc", 1, 2), position goes 2 then 2+3 = 5.
				position += index + 1;
				s = s.substring(index + 1);
				if (count == nthAppearance)
					break;
			}
			return position;
		} else {// if start position negative
			if (startPosition + s1.length() < 0)
				return 0;
			// Keeps just enough of the string for a match that starts at the start position to
			// fit. lastIndexOf then walks matches from right to left.
			s = s.substring(0, Math.min(s1.length(), startPosition + s1.length() + s2.length()));
			position = 0;
			while (true) {
				if (startPosition > s.length())
					break;
				index = s.lastIndexOf(s2);
				if (index < 0)
					break;
				count++;
				position = index + 1;
				// Cuts the string at the match so the next lastIndexOf finds the previous
				// occurrence.
				s = s.substring(0, index);
				if (count == nthAppearance)
					return position;
			}
		}
		return 0;
	}

	public static int instr(String s1, String s2, int startPosition)
			throws Exception {
		return instr(s1, s2, startPosition, 1);
	}

	public static int instr(String s1, String s2) throws Exception {
		return instr(s1, s2, 1, 1);
	}

	public static int ascii(String s) {
		if (s != null && s.length() != 0) {
			// Returns the code of the first character only, and 0 for null or empty input.
			return s.charAt(0);
		}
		return 0;
	}

	public static String asciistr(String text) {
		// Blank input, including whitespace-only input, yields an empty string.
		if (text == null || text.trim().equals(""))
			return "";
		String unicode = "";
		char c;
		int intc;
		String hex;
		int numberOfZeros;
		for (int i = 0; i < text.length(); i++) {
			c = text.charAt(i);
			intc = c;
			// ASCII characters are copied as they are. Any other character becomes a backslash
			// plus four uppercase hex digits, so 'é' (0xE9) becomes "\00E9".
			if (intc < 128)
				unicode += c;
			else {
				hex = Integer.toHexString(intc);
				String zero = "";
				numberOfZeros = 4 - hex.length();
				for (int j = 0; j < numberOfZeros; j++) {
					zero += "0";
				}
				unicode += "\\" + zero + hex.toUpperCase();
			}
		}
		return unicode;
	}

	/**
	 * Digits are given most significant first: binToNum(1, 0, 1) adds 1, 0 and 4 to give 5. Any
	 * digit other than 0 or 1 throws.
	 */
	public static int binToNum(int... valueList) throws Exception {
		if (valueList == null)
			return 0;
		int num = 0;
		int n;
		for (int i = 0; i < valueList.length; i++) {
			if (valueList[i] < 0 || valueList[i] > 1) {
				throw new Exception("argument '" + i + "' is out of range");
			}
			// Reads the list from the end so that index i carries weight 2^i.
			n = valueList[valueList.length - i - 1];
			num += n * Math.pow(2, i);
		}
		return num;
	}

	public static int bitand(int n1, int n2) {
		return n1 & n2;
	}

	public static String concat(String s1, String s2) {
		if (s1 == null)
			s1 = "";
		if (s2 == null)
			s2 = "";
		// Null operands count as empty strings, so the result is never null.
		return s1 + s2;
	}

	public static String lower(String s) {
		if (s == null)
			return "";
		return s.toLowerCase();
	}

	public static String upper(String s) {
		if (s == null)
			return "";
		return s.toUpperCase();
	}

	/**
	 * Uses Java's %, so the sign follows the dividend: mod(-7, 3) is -1.
	 */
	public static double mod(double n1, double n2) {
		return n1 % n2;
	}

	/**
	 * Rounds the quotient to the nearest integer, with ties going to even, and subtracts. For
	 * remainder(11, 4), 2.75 rounds to 3, giving 11 - 12 = -1.
	 */
	public static double remainder(double n1, double n2) {
		double div = n1 / n2;
		long whole = (long) (n1 / n2);
		double fraction = Math.abs(div - whole);
		double m = 0;
		if (fraction < 0.5 || fraction == 0.5 && whole % 2 == 0)
			m = whole;
		else
			m = whole + Math.signum(div);
		return n1 - n2 * m;
	}

	public static Object nullIf(Object obj1, Object obj2) throws Exception {
		if (obj1 == null)
			throw new Exception("Argument 1 cannot be null");
		if (obj2 == null)
			return obj1;
		// Equality is by toString, so nullIf(5, "5") returns null.
		if (obj1.toString().equals(obj2.toString()))
			return null;
		return obj1;
	}

	public static int vsize(String s) {
		if (s == null)
			return 0;
		int size = 0;
		char c;
		int j;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			j = c;
			// Counts characters below 255 as one byte and all others as two.
			if (j < 255)
				size += 1;
			else
				size += 2;
		}
		return size;
	}

	public static File bfilename(String directory, String filename) {
		return new File(directory + File.separator + filename);
	}

	public static String rawtohex(String s) {
		if (s == null)
			return null;
		String str = "";
		char c;
		int j;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			// Each character code is written as at least two uppercase hex digits, so "AB" gives
			// "4142".
			j = chr(c);
			str += String.format("%02X", j);
		}
		return str;
	}

	public static Object greatest(Object... valueList) {
		return getMinOrMax(MAX, valueList);
	}

	public static Object least(Object... valueList) {
		return getMinOrMax(MIN, valueList);
	}

	/**
	 * Relies on TreeMap ordering, so the values must be mutually comparable. Duplicates collapse
	 * into one key, any null element makes the result null, and an empty list yields null.
	 */
	private static Object getMinOrMax(int type, Object... valueList) {
		if (valueList == null)
			return null;
		Map map = putListInMap(valueList);
		if (map == null)
			return null;
		Iterator iterator = map.keySet().iterator();
		Object obj = null;
		while (iterator.hasNext()) {
			obj = iterator.next();
			// For MIN the first key in ascending order is returned at once. For MAX the loop runs
			// to the last key.
			if (type == MIN)
				return obj;
		}
		return obj;
	}

	private static Map putListInMap(Object[] valueList) {
		if (valueList == null) {
			return null;
		}
		Map map = new TreeMap();
		for (int i = 0; i < valueList.length; i++) {
			if (valueList[i] == null)
				return null;
			// Only the keys matter; the map value is a placeholder.
			map.put(valueList[i], "1");
		}
		return map;
	}

	public static Date addMonths(Date date, int months) throws Exception {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar clamps the day to the target month's length, so January 31 plus one month
			// gives the last day of February.
			cal.add(Calendar.MONTH, months);
			return cal.getTime();
		} catch (Exception e) {
			throw e;
		}
	}

	public static Object coalesce(Object... valueList) {
		if (valueList == null)
			return null;
		for (int i = 0; i < valueList.length; i++) {
			if (valueList[i] != null) {
				return valueList[i];
			}
		}
		return null;
	}

	/**
	 * Converts to double and delegates, so a null Number gives 0.
	 */
	public static int sign(oracle.jbo.domain.Number n) {
		if (n == null)
			return 0;
		return sign(Double.valueOf(n.doubleValue()));
	}

	public static int sign(Double d) {
		if (d == null)
			return 0;
		if (d < 0) {
			return -1;
		} else if (d > 0) {
			return 1;
		} else {
			return 0;
		}
	}

	public static String initcap(String str) {
		String text = "";
		// Lowercases everything and capitalizes the first letter of each space-separated token.
		// Runs of spaces survive because empty tokens still get a separator, but trailing spaces
		// are lost since split drops trailing empty tokens.
		String s = str.toLowerCase();
		String tokens[] = s.split(" ");
		String token;
		for (int i = 0; i < tokens.length; i++) {
			token = tokens[i];
			if (token != null && token.length() > 0)
				text += token.substring(0, 1).toUpperCase()
						+ token.substring(1, token.length());
			if (i < tokens.length - 1)
				text += " ";
		}
		return text;
	}

	/**
	 * Logarithm of n2 in base n1, via the change-of-base rule: log(2, 8) = 3.
	 */
	public static double log(double n1, double n2) {
		return (Math.log10(n2) / Math.log10(n1));
	}

	public static String translate(String string1, String stringToReplace,
			String replacementString) {
		if (string1 == null || stringToReplace == null
				|| replacementString == null || stringToReplace.equals("")
				|| replacementString.equals(""))
			return null;
		String s = "";
		int index;
		for (int i = 0; i < string1.length(); i++) {
			// A character found at index k in stringToReplace becomes replacementString's
			// character k. If k is past the end of the replacement, the character is dropped, so
			// translate("abc", "ab", "x") gives "xc".
			index = stringToReplace.indexOf(string1.charAt(i));
			if (index < 0)
				s += string1.charAt(i);
			else if (index < replacementString.length())
				s += replacementString.charAt(index);
		}
		return s;
	}

	public static String extract(int type, Date d) {
		if (d == null)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		if (type == MONTH_EXTRACT_TYPE)
			return (cal.get(type) + 1) + "";
		else if (type == TIMEZONE_REGION_EXTRACT_TYPE)
			return TimeZone.getDefault().getDisplayName(true, TimeZone.LONG);
		else if (type == TIMEZONE_ABBR_EXTRACT_TYPE)
			return TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
		else if (type == TIMEZONE_HOUR_EXTRACT_TYPE)
			return TimeZone.getDefault().getOffset(d.getTime()) / 3600000 + "";
		else if (type == TIMEZONE_MINUTE_EXTRACT_TYPE)
			return TimeZone.getDefault().getOffset(d.getTime()) / 60000 % 60 + "";
		return cal.get(type) + "";
	}

	public static String ltrim(String str) {
		return ltrim(str, " ");
	}

	/**
	 * Strips leading characters that appear anywhere in replacement, treated as a set. Null or
	 * empty arguments give null, and a fully stripped string gives "".
	 */
	public static String ltrim(String str, String replacement) {
		if (str == null || str.equals("") || replacement == null
				|| replacement.equals(""))
			return null;
		int i = 0;
		char c;
		for (i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (replacement.indexOf(c) < 0)
				break;
		}
		return str.substring(i);
	}

	public static String rtrim(String str) {
		return rtrim(str, " ");
	}

	/**
	 * Mirror of ltrim from the right end. If every character is stripped, i ends at -1 and the
	 * result is "".
	 */
	public static String rtrim(String str, String replacement) {
		if (str == null || str.equals("") || replacement == null
				|| replacement.equals(""))
			return null;
		int i = 0;
		char c;
		for (i = str.length() - 1; i >= 0; i--) {
			c = str.charAt(i);
			if (replacement.indexOf(c) < 0)
				break;
		}
		return str.substring(0, i + 1);
	}

	public static String trim(String type, String replacement, String str) {
		if (type == null)
			return null;
		if (type.equalsIgnoreCase(LEADING))
			return ltrim(str, replacement);
		if (type.equalsIgnoreCase(TRAILING))
			return rtrim(str, replacement);
		if (type.equalsIgnoreCase(BOTH)) {
			String s;
			s = ltrim(str, replacement);
			// If ltrim strips everything, rtrim receives "" and returns null, so BOTH gives null
			// where LEADING gives "".
			s = rtrim(s, replacement);
			return s;
		}
		return null;
	}

	public static String trim(String replacement, String str) {
		return trim(BOTH, replacement, str);
	}

	public static String trim(String str) {
		return trim(BOTH, " ", str);
	}

	/**
	 * Truncates toward zero at the given decimal place. A negative place zeroes whole digits:
	 * trunc(1234.5, -2) gives 1200.
	 */
	public static double trunc(double number, int decimalPlaces) {
		if (decimalPlaces == 0) {
			return (long) number;
		} else if (decimalPlaces > 0) {
			// toPlainString avoids exponent notation, so the fraction digits follow the dot.
			// trunc(3.14159, 2) keeps "14" and returns 3.14.
			String s = BigDecimal.valueOf(number).toPlainString();
			int dotIndex = s.indexOf(".");
			if (dotIndex < 0)
				return number;
			String decimal = s.substring(dotIndex + 1);
			if (decimal.length() <= decimalPlaces) {
				return number;
			}
			String newDecimal = decimal.substring(0, decimalPlaces);
			String newNumberString = s.substring(0, dotIndex) + "."
					+ newDecimal;
			return Double.parseDouble(newNumberString);
		} else if (decimalPlaces < 0) {
			long intNumber = (long) number;
			String s = "" + intNumber;
			int places = decimalPlaces * -1;
			// When the integer part has no more digits than places, everything is truncated away.
			if (s.length() <= places)
				return 0;
			String newDigits = s.substring(0, s.length() - places);
			String newNumberString = newDigits;
			for (int i = 0; i < places; i++)
				newNumberString += "0";
			return Double.parseDouble(newNumberString);
		} else
			return 0;
	}

	public static double trunc(double number) {
		return trunc(number, 0);
	}

	public static String replace(String string1, String stringToReplace,
			String replacementString) {
		if (string1 == null || stringToReplace == null
				|| replacementString == null)
			return null;
		// Replaces every literal occurrence, with no regex. The two-argument form deletes the
		// occurrences.
		return string1.replace(stringToReplace, replacementString);
	}

	public static String replace(String string1, String stringToReplace) {
		return replace(string1, stringToReplace, "");
	}

	public static NumToDsInterval numtodsinterval(double n, String type) {
		if (type == null)
			return null;
		double dseconds = 0;
		// Converts the amount to seconds first, then splits it into parts. 1.5 DAY gives 129600 s,
		// which is day 1, hour 12, minute 0, second 0.
		if (type.equalsIgnoreCase(DAY))
			dseconds = n * 24 * 60 * 60;
		else if (type.equalsIgnoreCase(HOUR))
			dseconds = n * 60 * 60;
		else if (type.equalsIgnoreCase(MINUTE))
			dseconds = n * 60;
		else if (type.equalsIgnoreCase(SECOND))
			dseconds = n;
		else
			return null;
		int day = (int) (dseconds / (24 * 60 * 60));
		int hour = (int) (dseconds % (24 * 60 * 60) / (60 * 60));
		int minute = (int) (dseconds % (60 * 60) / 60);
		// Only the seconds keep a fraction; the other parts are cast down to int.
		double dsecond = dseconds % 60;
		NumToDsInterval numToDsInterval = new NumToDsInterval();
		numToDsInterval.setDay(day);
		numToDsInterval.setHour(hour);
		numToDsInterval.setMinute(minute);
		numToDsInterval.setSecond(dsecond);
		return numToDsInterval;
	}

	public static NumToYMInterval numtoyminterval(double n, String type) {
		if (type == null)
			return null;
		// YEAR keeps whole years and turns the fraction into months: 2.5 gives 2 years and 6
		// months. MONTH splits the count: 14 gives 1 year and 2 months.
		if (type.equalsIgnoreCase(YEAR)) {
			int year = (int) n;
			int month = (int) ((n - year) * 12);
			NumToYMInterval numToYMInterval = new NumToYMInterval();
			numToYMInterval.setYear(year);
			numToYMInterval.setMonth(month);
			return numToYMInterval;
		} else if (type.equalsIgnoreCase(MONTH)) {
			int year = (int) (n / 12);
			int month = (int) (n % 12);
			NumToYMInterval numToYMInterval = new NumToYMInterval();
			numToYMInterval.setYear(year);
			numToYMInterval.setMonth(month);
			return numToYMInterval;
		} else
			return null;
	}

	public static String toSingleByte(String s) {
		// Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII '!' to '~', and the ideographic
		// space U+3000 pairs with ' '. The full-width 'A' (0xFF21) becomes 0x41.
		return shiftWidth(s, '\uFF01', '\uFF5E', -0xFEE0, '\u3000', ' ');
	}

	public static String toMultiByte(String s) {
		return shiftWidth(s, '!', '~', 0xFEE0, ' ', '\u3000');
	}

	private static String shiftWidth(String s, char first, char last,
			int shift, char space, char shiftedSpace) {
		if (s == null)
			return null;
		String str = "";
		char c;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			// Characters outside the range other than the space are copied unchanged.
			if (c >= first && c <= last)
				c = (char) (c + shift);
			else if (c == space)
				c = shiftedSpace;
			str += c;
		}
		return str;
	}

	public static NumToYMInterval toYMInterval(String s) {
		if (s == null)
			return null;
		// Expects "years-months", such as "2-6". Any other token count, or a non-integer part, is
		// reported on stderr and gives null.
		String tokens[] = s.split("-");
		if (tokens.length != 2) {
			System.err.println("Invalid NumToYMInterval Parameter");
			return null;
		}
		String syear = tokens[0];
		String smonth = tokens[1];
		try {
			int year = Integer.parseInt(syear);
			int month = Integer.parseInt(smonth);
			NumToYMInterval numToYMInterval = new NumToYMInterval();
			numToYMInterval.setYear(year);
			numToYMInterval.setMonth(month);
			return numToYMInterval;
		} catch (Exception e) {
			System.err.println("Invalid NumToYMInterval Parameter");
			return null;
		}
	}

	public static NumToDsInterval toDsinterval(String s) {
		if (s == null)
			return null;
		// Expects "days hh:mm:ss", such as "1 12:30:15.5", with one space and two colons. Seconds
		// may have a fraction.
		String tokens[] = s.split(" ");
		if (tokens.length != 2) {
			System.err.println("Invalid NumToDsInterval Parameter");
			return null;
		}
		String sday = tokens[0];
		String timeTokens[] = tokens[1].split(":");
		if (timeTokens.length != 3) {
			System.err.println("Invalid NumToDsInterval Parameter");
			return null;
		}
		String shour = timeTokens[0];
		String sminute = timeTokens[1];
		String ssecond = timeTokens[2];
		try {
			int day = Integer.parseInt(sday);
			int hour = Integer.parseInt(shour);
			int minute = Integer.parseInt(sminute);
			double second = Double.parseDouble(ssecond);
			NumToDsInterval numToDsInterval = new NumToDsInterval();
			numToDsInterval.setDay(day);
			numToDsInterval.setHour(hour);
			numToDsInterval.setMinute(minute);
			numToDsInterval.setSecond(second);
			return numToDsInterval;
		} catch (Exception e) {
			System.err.println("Invalid NumToDsInterval Parameter");
			return null;
		}
	}

	/**
	 * Rounds half up. For a positive place, the digit after the cut decides: below 5 the digits
	 * are simply cut, otherwise BigDecimal rounds the exact decimal text, so round(2.345, 2) gives
	 * 2.35.
	 */
	public static double round(double number, int decimalPlaces) {
		if (decimalPlaces == 0)
			return BigDecimal.valueOf(number).setScale(0,
					RoundingMode.HALF_UP).doubleValue();
		else if (decimalPlaces > 0) {
			// BigDecimal.valueOf uses the shortest decimal form of the double, not its binary
			// expansion. This keeps 2.345 as "2.345".
			String s = BigDecimal.valueOf(number).toPlainString();
			int dotIndex = s.indexOf(".");
			if (dotIndex < 0)
				return number;
			String decimal = s.substring(dotIndex + 1);
			if (decimal.length() <= decimalPlaces) {
				return number;
			}
			String newDecimal = decimal.substring(0, decimalPlaces);
			int numAfterDecimal = Integer.parseInt(""
					+ decimal.charAt(decimalPlaces));
			if (numAfterDecimal >= 5) {
				return new BigDecimal(s).setScale(decimalPlaces,
						RoundingMode.HALF_UP).doubleValue();
			} else {
				String newNumberString = s.substring(0, dotIndex) + "."
						+ newDecimal;
				return Double.parseDouble(newNumberString);
			}
		} else if (decimalPlaces < 0) {
			// A negative scale rounds to tens, hundreds and so on: round(125, -1) gives 130.
			return BigDecimal.valueOf(number).setScale(decimalPlaces,
					RoundingMode.HALF_UP).doubleValue();
		} else
			return 0;
	}

	public static double round(double number) {
		return round(number, 0);
	}

	public static int nvl(String value, int repValue) {
		if (value == null)
			return repValue;
		// A non-null value must hold an integer, or parseInt throws.
		return Integer.parseInt(value);
	}

	public static String nvl(String value, String repValue) {
		if (value == null)
			return repValue;
		return value;
	}

	public static Object nvl(Object value, String repValue) {
		if (value == null)
			return repValue;
		return value;
	}

	public static oracle.jbo.domain.Number nvl(oracle.jbo.domain.Number value,
			oracle.jbo.domain.Number repValue) {
		if (value == null)
			return repValue;
		return value;
	}

	public static int nvl(oracle.jbo.domain.Number value, int repValue) {
		if (value == null)
			return repValue;
		return value.intValue();
	}

	public static int nvl(int value, int repValue) {
		// Treats 0 as the missing value, since a primitive cannot be null.
		if (value == 0)
			return repValue;
		return value;
	}

	public static int nvl(Object value, int repValue) {
		// Parses the toString form, so the value must print as an integer.
		if (value != null)
			return Integer.parseInt(value.toString());
		return repValue;
	}

	public static double nvl(Object value, double repValue) {
		if (value != null)
			return Double.parseDouble(value.toString());
		return repValue;
	}

	public static String nvl(Object value) {
		if (value == null)
			return null;
		return value.toString();
	}

	public static Object nvl2(Object value, Object valueIfNotNull,
			Object valueIfNull) {
		// Empty strings count as null here.
		if (value == null || value.toString().equals(""))
			return valueIfNull;
		else
			return valueIfNotNull;
	}

	public static Date lastDay(Date date) {
		if (date == null)
			return null;
		// Day 0 of the following month normalizes to the last day of this month, at midnight.
		// December rolls into month 12, which the Date constructor carries into the next year.
		return new Date(date.getYear(), (date.getMonth() + 1), 0);
	}

	public static double monthsBetween(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return 0;
		double year1,
		year2,
		month1,
		month2,
		day1,
		day2,
		monthsBetween;
		year1 = d1.getYear();
		month1 = d1.getMonth();
		day1 = d1.getDate();
		year2 = d2.getYear();
		month2 = d2.getMonth();
		day2 = d2.getDate();
		// Whole months from year and month, plus the day difference over 31; time of day is
		// ignored. March 15 against January 31 of the same year gives 2 + (15 - 31)/31, about
		// 1.48. The result is positive when d1 is later.
		monthsBetween = (year1 - year2) * 12 + month1 - month2 +
				(day1 - day2) / 31;
		return monthsBetween;
	}

	public static Double nanvl(Double d, Double replace) {
		// A null stays null; only NaN is replaced.
		if (d == null)
			return null;
		if (Double.isNaN(d.doubleValue()))
			return replace;
		else
			return d;
	}

	public static Date nextDay(Date d, String weekday) {
		if (d == null || weekday == null)
			return null;
		int dateWeekDay = d.getDay();
		int givenWeekDay = -1;
		if (weekday.equalsIgnoreCase(SUNDAY))
			givenWeekDay = 0;
		else if (weekday.equalsIgnoreCase(MONDAY))
			givenWeekDay = 1;
		else if (weekday.equalsIgnoreCase(TUESDAY))
			givenWeekDay = 2;
		else if (weekday.equalsIgnoreCase(WEDNESDAY))
			givenWeekDay = 3;
		else if (weekday.equalsIgnoreCase(THURSDAY))
			givenWeekDay = 4;
		else if (weekday.equalsIgnoreCase(FRIDAY))
			givenWeekDay = 5;
		else if (weekday.equalsIgnoreCase(SATURDAY))
			givenWeekDay = 6;
		else
			return null;
		int addition = 0;
		// The result is always strictly after d. For the same weekday it is one week later, and
		// Wednesday (3) to Monday (1) adds 7 - 3 + 1 = 5 days.
		if (dateWeekDay == givenWeekDay)
			addition = 7;
		else if (dateWeekDay < givenWeekDay)
			addition = givenWeekDay - dateWeekDay;
		else
			addition = 7 - dateWeekDay + givenWeekDay;
		return new Date(d.getTime() + (addition * 24 * 60 * 60 * 1000L));
	}

	public static String hextoraw(String s) throws Exception {
		if (s == null || s.equals(""))
			return null;
		// Accepts only hex digits in either case. The string is returned as text, not converted to
		// bytes.
		for (int i = 0; i < s.length(); i++) {
			String c = s.toLowerCase().charAt(i) + "";
			if ("abcdef0123456789".indexOf(c) < 0)
				throw new Exception("Invalid Hex Number");
		}
		if (s.length() % 2 == 0) {
			return s;
		}
		// An odd length is made whole bytes with a leading zero: "ABC" becomes "0ABC".
		return "0" + s;
	}

	public static String toNumber(String s, String formatMask) throws Exception {
		if (s == null || formatMask == null)
			return null;
		try {
			Double d = Double.parseDouble(s);
			DecimalFormat df = new DecimalFormat();
			// Each 9 in the mask becomes a DecimalFormat 0, a required digit. toNumber("5.2",
			// "999.99") uses "000.00" and gives "005.20". A parse or pattern failure surfaces as
			// "Invalid Number".
			df.applyPattern(formatMask.replaceAll("9", "0"));
			return df.format(d);
		} catch (Exception e) {
			throw new Exception("Invalid Number");
		}
	}

	public static String toChar(Double d, String formatMask) throws Exception {
		if (d == null || formatMask == null)
			return null;
		// Goes through Double.toString, then applies the same mask handling as toNumber.
		return toNumber(d.toString(), formatMask);
	}

	public static String toChar(Date d, String formatMask) throws Exception {
		if (d == null || formatMask == null)
			return null;
		return Util.formatDate(d, formatMask);
	}

	private static Object getSQLResult(String sql) throws Exception {
		try {
			List<TableRecord> list = DBUtil.executeQuery(sql);
			if (list != null && list.size() > 0) {
				// Returns the first column of the first row, or null when the query yields no
				// rows. Failures are printed and rethrown.
				return list.get(0).get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return null;
	}

	public static String compose(String s) throws Exception {
		// s is placed verbatim inside the call, so it must already be valid SQL argument text,
		// with string literals quoted and several arguments comma-separated.
		String sql = "select compose(" + s + ") from dual";
		return (String) getSQLResult(sql);
	}

	public static String decompose(String s) throws Exception {
		String sql = "select decompose(" + s + ") from dual";
		return (String) getSQLResult(sql);
	}

	public static String soundex(String s) throws Exception {
		String sql = "select soundex(" + s + ") from dual";
		return (String) getSQLResult(sql);
	}

	public static String sessiontimezone() throws Exception {
		String sql = "select sessiontimezone from dual";
		return (String) getSQLResult(sql);
	}

	public static String dbtimezone() throws Exception {
		String sql = "select dbtimezone from dual";
		return (String) getSQLResult(sql);
	}

	public static String tzOffset(String s) throws Exception {
		String sql = "select tz_offset(" + s + ") from dual";
		return (String) getSQLResult(sql);
	}

	public static Object cast(String s) throws Exception {
		String sql = "select cast(" + s + ") from dual";
		// Returns Object because the target type inside s decides the column type.
		return getSQLResult(sql);
	}

	public static String convert(String s) throws Exception {
		String sql = "select convert(" + s + ") from dual";
		return (String) getSQLResult(sql);
	}

	/**
	 * Each database-backed method casts the first column to its declared return type. The value
	 * must match, or a ClassCastException is thrown.
	 */
	public static TIMESTAMPTZ fromtz(String s) throws Exception {
		String sql = "select from_tz(" + s + ") from dual";
		return (TIMESTAMPTZ) getSQLResult(sql);
	}

	public static Timestamp newTime(String s) throws Exception {
		String sql = "select new_time(" + s + ") from dual";
		return (Timestamp) getSQLResult(sql);
	}

	/**
	 * Date rounding and truncation are done by the database. They differ from the numeric
	 * overloads only by taking SQL argument text.
	 */
	public static Date round(String s) throws Exception {
		String sql = "select round(" + s + ") from dual";
		return (Date) getSQLResult(sql);
	}

	public static Date trunc(String s) throws Exception {
		String sql = "select trunc(" + s + ") from dual";
		return (Date) getSQLResult(sql);
	}

	/**
	 * Matches by toString, with null treated as "", so a null expression matches a null search.
	 * searchList holds search/result pairs, and an odd final element is the default.
	 */
	public static Object decode(Object expression, Object search1,
			Object result1, Object... searchList) {
		Object search;
		Object result;
		if (expression == null)
			expression = "";
		if (search1 == null)
			search1 = "";
		if ((expression.toString()).equals(search1.toString()))
			return result1;
		if (searchList == null || searchList.length == 0)
			return null;
		for (int i = 0; i < searchList.length; i += 2) {
			search = searchList[i];
			// A lone trailing element is the default: decode("C", "A", 1, "B", 2, 0) returns 0.
			// Without a default, or with no searchList at all, an unmatched expression gives null.
			if (i + 1 >= searchList.length)
				return search;
			result = searchList[i + 1];
			if (search == null)
				search = "";
			if ((expression.toString()).equals(search.toString()))
				return result;
		}
		return null;
	}

	public static void main(String[] args) {
		Object obj = "2234567892";
	}
}
