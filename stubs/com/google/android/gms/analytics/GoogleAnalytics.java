/*
 * Stand-in for Google Analytics' GoogleAnalytics (the library is served by no registry these
 * machines reach). It keeps one instance per process and hands out trackers that send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * @param configResId the tracker's configuration (an xml resource), kept only to name the tracker
     */
    public Tracker newTracker(int configResId) {
        // Never reads the xml resource; the library configures the tracker from it.
        return new Tracker(configResId);
    }
}
