package com.dalralia.eyecare.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dalralia.eyecare.R;

/**
 * the type EyeApp extends Application for implementing singleton and google analytics
 *
 */
public class EyeApp extends Application {
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * Set in onCreate. Before that, getInstance returns null, which would make SettingsStore fail
     * when it opens its prefs.
     */
    private static EyeApp instance;

    /**
     * @return Tracker instance for google analytics
     *
     */
    public static Tracker getTracker() {
        // Null until onCreate has run.
        return tracker;
    }

    /**
     * @return the application instance
     */
    public static EyeApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = GoogleAnalytics.getInstance(this);
        // The tracker's configuration comes from R.xml.global_tracker.
        tracker = analytics.newTracker(R.xml.global_tracker);
        //enable advertising id collection for the tracker
        tracker.enableAdvertisingIdCollection(true);
    }
}
