/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.gallanex.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "gallanex";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
