/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.Logger (see GoogleAnalytics).
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {

    /** 0 verbose, 1 info, 2 warning, 3 error. */
    private int logLevel = 1;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    void log(String message) {
        if (logLevel <= 1) {
            Log.i("GAv4", message);
        }
    }
}
