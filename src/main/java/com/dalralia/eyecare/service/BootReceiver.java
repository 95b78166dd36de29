/*
 * Runs on the boot broadcast in a fresh process, opens the settings store if needed, and starts
 * ScreenFilterService only when auto-start is stored as on.
 */
package com.dalralia.eyecare.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalralia.eyecare.util.SettingsStore;

/**
 * Starts the screen filter at boot when the settings screen's auto-start switch is on.
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The getters need the store opened by a save, as in ScreenFilterService.
        if (SettingsStore.prefs == null) {
            SettingsStore.saveEyeSettings(null);
        }
        if (SettingsStore.isAutoStart()) {
            // Only starts the service; putting up the filter and the notification is left to the
            // service's onCreate.
            context.startService(new Intent(context, ScreenFilterService.class));
        }
    }
}
