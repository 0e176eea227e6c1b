/*
 * Stand-in for the Google Analytics service, NOT the real library (which is not available to this
 * build). It has only the members the app calls. Nothing is ever sent: trackers log their hits.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: logs each hit it is given (with the tracker's screen name) and keeps the last
 * MAX_KEPT_HITS of them for reading. Hits given while the app is opted out are dropped.
 */
public class Tracker {
    private static final String TAG = "AnalyticsStandIn";
    public static final int MAX_KEPT_HITS = 20;

    private final GoogleAnalytics mAnalytics;
    private final int mConfigResId;
    private final List<Map<String, String>> mLastHits = new ArrayList<>();
    private String mScreenName;
    private long mSessionTimeout;

    Tracker(GoogleAnalytics analytics, int configResId) {
        mAnalytics = analytics;
        mConfigResId = configResId;
    }

    public synchronized void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public synchronized void setSessionTimeout(long seconds) {
        mSessionTimeout = seconds;
    }

    public synchronized void send(Map<String, String> params) {
        if (mAnalytics.getAppOptOut()) {
            Log.d(TAG, "opted out, hit dropped");
            return;
        }
        Map<String, String> hit = new HashMap<>(params);
        if (mScreenName != null) {
            hit.put("screenName", mScreenName);
        }
        Log.i(TAG, "tracker " + mConfigResId + " hit (not sent): " + hit);
        if (mLastHits.size() == MAX_KEPT_HITS) {
            mLastHits.remove(0);
        }
        mLastHits.add(hit);
    }

    /**
     * The kept hits, oldest first (a copy).
     */
    public synchronized List<Map<String, String>> getLastHits() {
        return new ArrayList<>(mLastHits);
    }
}
