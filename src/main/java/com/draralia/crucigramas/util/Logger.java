/*
 * Thin static wrappers that print exception stack traces and send messages to Android's Log at
 * error or verbose level.
 */
package com.draralia.crucigramas.util;

import android.util.Log;

public class Logger {
    public static void printException(Exception e) {
        e.printStackTrace();
    }

    public static void logError(String tag, String string) {
        Log.e(tag, string);
    }

    public static void logVerbose(String tag, String string) {
        Log.v(tag, string);
    }
}
