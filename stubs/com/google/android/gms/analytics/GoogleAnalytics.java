/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics (its -impl is
 * served by no registry here): a plain stand-in that lets the app's tracking code run. Hits go
 * to the log, nowhere else.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, logger);
    }

    public Logger getLogger() {
        return logger;
    }
}
