/*
 * Static wrappers over android.util.Log that log every message under the one shared Tag, at error,
 * info, debug or verbose level.
 */
package com.zalnevio.Utils;

import android.util.Log;

public class Logger {
    public static String Tag = "Logger: ";

    public static void LogE(String msg) {
        Log.e(Tag, msg);
    }

    public static void LogI(String msg) {
        Log.i(Tag, msg);
    }

    public static void LogD(String msg) {
        Log.d(Tag, msg);
    }

    public static void LogV(String msg) {
        Log.v(Tag, msg);
    }
}
