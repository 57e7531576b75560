package com.sd.hijri.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the separate Hijri library, which can't be had, written from its callers:
 * checks Hijri date text.
 */
public class HijriUtil {
    private static final Pattern DATE = Pattern.compile("(\\d{2})/(\\d{2})/\\d{4}( \\d{2}(:\\d{2}){0,2})?");

    /** Accepts dd/MM/yyyy, optionally followed by HH, HH:mm or HH:mm:ss, with day 1 to 30 and month 1 to 12. */
    public static boolean validateHijriDate(String date) {
        Matcher m = DATE.matcher(date);
        if (!m.matches()) {
            return false;
        }
        int day = Integer.parseInt(m.group(1));
        int month = Integer.parseInt(m.group(2));
        return day >= 1 && day <= 30 && month >= 1 && month <= 12;
    }
}
