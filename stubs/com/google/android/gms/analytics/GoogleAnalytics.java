/*
 * Stand-in for the Google Analytics service, NOT the real library (which is not available to this
 * build). It has only the members the app calls. Nothing is ever sent: trackers log their hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in: one instance per process, handing out trackers that log their hits.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private volatile boolean mAppOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * While true, trackers drop every hit.
     */
    public void setAppOptOut(boolean optOut) {
        mAppOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return mAppOptOut;
    }

    /**
     * The configuration resource is only recorded on the tracker.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(this, configResId);
    }
}
