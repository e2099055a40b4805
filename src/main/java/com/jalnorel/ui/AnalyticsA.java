package com.jalnorel.ui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: it makes the analytics tracker that every screen reports to.
 */
public class AnalyticsA extends Application {

    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
    }

    public static Tracker getTracker() {
        return tracker;
    }
}
