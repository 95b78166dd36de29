package com.dalralia.eyecare.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * This is the type ReminderAlarm for setting reminder and can start or cancel the setting alarm
 */
public final class ReminderAlarm {

    /**
     * The one shared instance. It is created by the first getInstance call that has a non-null
     * context, and that context is kept from then on.
     */
    private static ReminderAlarm instance = null;

    private Context context;
    private AlarmManager alarmManager;
    private Intent alarmIntent;

    /**
     * This is the private constructor for creating ReminderAlarm instance by calling
     * getInstance(Context context) method.
     *
     * @param context the context used to get the alarm service
     */
    private ReminderAlarm(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = new Intent();
        // Both startAlarm and cancelAlarm build their PendingIntent from this same Intent with
        // request code 1, so they refer to the same alarm.
        alarmIntent.setAction("TIMEALARM");

    }

    /**
     * This is the method for obtaining ReminderAlarm instance and the instance is obtained in a
     * singleton method, and will be only obtained by calling the method
     *
     * @param context the context used when the instance is created
     * @return ReminderAlarm instance
     */
    public static ReminderAlarm getInstance(Context context) {
        // A null context never creates an instance. The result is whatever already exists, which
        // is null if nothing was created yet. Once an instance exists, the context passed to later
        // calls is ignored.
        if (context != null) {
            if (instance == null) {
                instance = new ReminderAlarm(context);
            }
        } else {
            Log.d("TAG", "THE context is null");
        }
        return instance;
    }

    /**
     * This is the method to cancel the alarm if the reminder is triggered or starts
     */
    public final void cancelAlarm() {
        if (context == null) {
            Log.d("TAG", "THE context is null");
        } else {
            // The context, request code 1 and Intent match startAlarm, so this cancels the alarm
            // set there.
            PendingIntent intent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            alarmManager.cancel(intent);
            Log.d("TAG", "定时提醒取消");
        }
    }

    /**
     * This is the method to start alarm for setting the time of reminder as the param needed.
     *
     * @param time the delay of the reminder in minutes
     */
    public final void startAlarm(int time) {
        if (context == null) {
            Log.d("TAG", "THE context is null");
        } else {
            // Because the request code and Intent match, FLAG_UPDATE_CURRENT reuses the same
            // PendingIntent. Each new call replaces the pending alarm rather than adding a second
            // one.
            PendingIntent intent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            Calendar alarmTime = Calendar.getInstance();
            alarmTime.setTimeInMillis(System.currentTimeMillis());
            // For example, time = 20 at 10:00 gives 10:20. A zero or negative time gives a moment
            // that is not in the future.
            alarmTime.add(Calendar.MINUTE, time);
            // RTC_WAKEUP uses wall-clock time and wakes the device when it fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), intent);
            Log.d("TAG", "定时提醒已开启");
        }
    }

}
