/*
 * Handles the service's two registered broadcasts, using the service it was built with. The
 * reminder alarm shows a toast and, while reminders are stored as on, arms the next alarm from the
 * stored interval, so reminders repeat one alarm at a time. Every other action tears down the
 * filter, the service and both screens.
 */
package com.dalralia.eyecare.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.model.CurrentUi;
import com.dalralia.eyecare.util.DeviceUtils;
import com.dalralia.eyecare.util.ReminderAlarm;
import com.dalralia.eyecare.util.SettingsStore;

/**
 * Registered by ScreenFilterService while it runs. "TIMEALARM" shows the reminder and schedules
 * the next one; the settings screen's exit broadcast closes the app.
 */
final class ScreenFilterReceiver extends BroadcastReceiver {
    private ScreenFilterService service;

    ScreenFilterReceiver(ScreenFilterService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("TIMEALARM".equals(intent.getAction())) {
            DeviceUtils.showToast(service, R.string.reminder_toast);
            if (SettingsStore.getBoolean("StartAlarm")) {
                // The stored Time value goes straight to startAlarm, and only while StartAlarm is
                // true, so switching reminders off ends the chain after the current one.
                ReminderAlarm.getInstance(service).startAlarm(SettingsStore.getInt("Time"));
            }
            return;
        }
        // The service registers only the exit action besides TIMEALARM, so any other action here
        // means exit. The filter comes off before the service stops, and each screen is finished
        // only if CurrentUi has it published.
        service.hideFilter();
        service.stopForeground(true);
        service.stopSelf();
        if (CurrentUi.activity != null) {
            CurrentUi.activity.finish();
        }
        if (CurrentUi.setActivity != null) {
            CurrentUi.setActivity.finish();
        }
    }
}
