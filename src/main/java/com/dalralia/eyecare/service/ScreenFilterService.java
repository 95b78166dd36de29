/*
 * Runs the screen filter. onCreate opens the settings store, builds one OverlayView from the
 * stored colour, intensity and dim, shows it, goes foreground if that is stored, and registers
 * ScreenFilterReceiver for the exit and reminder broadcasts. Bound screens then call showFilter,
 * hideFilter and updateFilter on this one instance, and the static filterMode tells them whether
 * the filter is on. The overlay and the receiver exist only after onCreate, so the public methods
 * need it to have run; onDestroy undoes both.
 */
package com.dalralia.eyecare.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.util.SettingsStore;
import com.dalralia.eyecare.view.ActivityMain;
import com.dalralia.eyecare.view.OverlayView;

/**
 * Keeps the screen filter (an OverlayView) on the screen, with its ongoing notification, while it
 * runs. The screens bind to it and drive the filter through ScreenFilterBinder.
 */
public class ScreenFilterService extends Service {
    /**
     * The filter's mode: 1 on, 2 off. ActivityMain.onResume picks the button's icon from it.
     */
    public static int filterMode;
    private OverlayView overlayView;
    private ScreenFilterReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder for each bind, each pointing at this instance, so every client drives the
        // same overlay.
        return new ScreenFilterBinder(this);
    }

    /**
     * Puts the stored filter on the screen once, so a later startService leaves a filter that was
     * switched off as it is.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The getters need the store opened by a save; this keeps stored values or writes the
        // defaults.
        if (SettingsStore.prefs == null) {
            SettingsStore.saveEyeSettings(null);
        }
        // Read by position: [0] colour, [1] intensity, [2] dim, the order the OverlayView
        // constructor takes.
        int[] settings = SettingsStore.getEyeSettings();
        overlayView = new OverlayView(this, settings[0], settings[1], settings[2]);
        // Mode 1 is set before the overlay is shown, so a screen reading filterMode sees on once
        // the overlay is up.
        setFilterMode(1);
        showFilter();
        // With the stored flag off, the service runs without a notification and outside the
        // foreground.
        if (SettingsStore.getBoolean("ShowNofication")) {
            startForegroundNotification();
        }
        receiver = new ScreenFilterReceiver(this);
        IntentFilter filter = new IntentFilter("com.notifications.intent.action.ExitButton");
        filter.addAction("TIMEALARM");
        // Registered once for the service's whole life; the unregisterReceiver in onDestroy pairs
        // with this single registration.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no exit or alarm broadcast reaches the receiver while the
        // overlay is being removed.
        unregisterReceiver(receiver);
        hideFilter();
        super.onDestroy();
    }

    public final void showFilter() {
        overlayView.show();
    }

    public final void hideFilter() {
        overlayView.hide();
    }

    public final void updateFilter(int color, int intensity, int dim) {
        overlayView.updateColor(color, intensity, dim);
    }

    public final void setFilterMode(int mode) {
        filterMode = mode;
    }

    /**
     * An ongoing notification that opens the main screen when tapped.
     */
    public final void startForegroundNotification() {
        // FLAG_UPDATE_CURRENT reuses an existing matching pending intent and refreshes its extras,
        // so switching the notification off and on does not pile up intents.
        PendingIntent openMain = PendingIntent.getActivity(this, 0, new Intent(this, ActivityMain.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.eye)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setContentIntent(openMain)
                .setOngoing(true)
                .build();
        // Id 1 ties the notification to this service; calling this again after
        // stopForeground(true) puts the notification back, as the settings switch test expects.
        startForeground(1, notification);
    }
}
