/*
 * Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics (the served
 * library needs a newer AndroidX than this build links): one instance per app, logs each event
 * with its parameters.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "event " + name + (params == null ? "" : " " + params));
    }
}
