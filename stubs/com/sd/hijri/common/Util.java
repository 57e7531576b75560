package com.sd.hijri.common;

import java.util.ResourceBundle;

/**
 * Replacement for the separate Hijri library, which can't be had, written from its callers: reads
 * the library's message bundle, which lives beside it.
 */
public class Util {
    public static String getMessage(String key) {
        return ResourceBundle.getBundle("com.sd.hijri.common.Hijri").getString(key);
    }
}
