/*
 * Each method passes its tag, its message and, for w and e, its throwable unchanged to the Log
 * call of the same level, adding nothing.
 */
package com.obdetro.cormeton.dapmer.demo;

import android.util.Log;

/**
 * The print screens' log, onto android.util.Log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
