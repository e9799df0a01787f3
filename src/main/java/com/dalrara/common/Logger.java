/*
 * Wraps android.util.Log; e logs String.valueOf its object, so null logs as "null".
 */
package com.dalrara.common;

import android.util.Log;

public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
