/*
 * Stand-in for Google Analytics' Tracker. It sends nothing anywhere: send logs the hit's fields
 * under the tag "Tracker".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private final int configResId;
    private boolean advertisingIdCollection;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        // Only logged here; the library then attaches the advertising id to hits.
        advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "config " + configResId + ", advertising id " + advertisingIdCollection + ": " + hit);
    }
}
