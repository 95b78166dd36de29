/*
 * Exercises the settings screen opened from a launched main screen. It covers the show and close
 * animation, the three filter bars, the switches and their stored values, the reminder alarm, the
 * rate entry on each kind of device, and the exit entry. Bars are driven by touch events and
 * entries by performClick. Results are read from the service's shadow, the SetPara preferences,
 * the overlay's pixels, the alarm manager and the started activities.
 */
package com.dalralia.eyecare.view;

import static com.dalralia.eyecare.view.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.service.ScreenFilterService;
import com.dalralia.eyecare.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {

    private static void tap(View view) {
        // A down and an up at the same spot, x 10, which the switch takes as a tap and toggles.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
    }

    @Test
    public void settingsScreenHidesTheMainScreenAndItsCloseButtonShowsItAgain() throws Exception {
        ActivityMain main = AppStart.launch().get();
        SetActivity settings = openSettings(main);
        assertEquals(View.INVISIBLE, main.getMainLayout().getVisibility());
        assertEquals(1, shadowOf((View) settings.findViewById(R.id.set_main_layout)).getAnimations().size());
        settings.findViewById(R.id.set_top_close).performClick();
        // Advances the looper 400 ms so that any work the close posts within that time has run
        // before the checks.
        idle(400);
        assertTrue(settings.isFinishing());
        assertEquals(View.VISIBLE, main.getMainLayout().getVisibility());
    }

    @Test
    public void barsTurnTheFilterOnShowOnlyTheDraggedBarChangeItLiveAndSaveOnRelease() throws Exception {
        ActivityMain main = AppStart.launch().get();
        // The filter is switched off on the main screen first, so the bars must switch it back on.
        touch(main.findViewById(R.id.start_but), MotionEvent.ACTION_DOWN, 0);
        SetActivity settings = openSettings(main);
        ScreenFilterService service = settings.filterService;
        int[] bars = {R.id.seekBar_color, R.id.blue_light_seekBar, R.id.light_seekBar};
        int[] panels = {R.id.change_filter_color_panel, R.id.change_blue_light_panel, R.id.change_back_light_panel};
        // Five drags visit fields 0, 1, 2, 0, 1, so the colour and blue-light bars are each
        // dragged twice.
        for (int drag = 0; drag < 5; drag++) {
            int field = drag % 3;
            // Each drag starts with the overlay hidden and the notification stopped, so the checks
            // below show that the drag itself restored both.
            service.hideFilter();
            service.stopForeground(true);
            SeekBar bar = settings.findViewById(bars[field]);
            int[] expected = SettingsStore.getEyeSettings();
            touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 3f);
            touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.7f);
            assertEquals(1, ScreenFilterService.filterMode);
            assertFalse(shadowOf(service).isForegroundStopped());
            for (int panel = 0; panel < 3; panel++) {
                // While dragging, only the dragged bar's panel is visible and the title is hidden.
                assertEquals(panel == field, settings.findViewById(panels[panel]).getVisibility() == View.VISIBLE);
            }
            assertEquals(View.INVISIBLE, settings.findViewById(R.id.set_top_title).getVisibility());
            // The colour bar stores (progress + 10) * 100, so progress 10 gives 2000; the other
            // two bars store their progress unchanged.
            expected[field] = field == 0 ? (bar.getProgress() + 10) * 100 : bar.getProgress();
            assertEquals(tint(expected[0], expected[1], expected[2]), pixel(overlay(), 0, 0));
            touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f);
            // After the release, the stored triple has the dragged field changed and the other two
            // kept.
            assertArrayEquals(expected, SettingsStore.getEyeSettings());
            for (int shown : new int[] {panels[0], panels[1], panels[2], R.id.set_top_title, R.id.bottom_seekBar_layout}) {
                // After the release, every panel, the title and the bottom bar area are visible
                // again.
                assertEquals(View.VISIBLE, settings.findViewById(shown).getVisibility());
            }
        }
        // Cuts the service connection directly; the bar must then save with no service to update.
        settings.getServiceConnection().onServiceDisconnected(null); // no service: the bar still saves
        SeekBar bar = settings.findViewById(R.id.light_seekBar);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 3f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.2f);
        assertEquals(bar.getProgress(), SettingsStore.getEyeSettings()[2]);
        tap(settings.findViewById(R.id.check_nofity));
        assertFalse(prefs().getBoolean("ShowNofication", true));
        // A single toast across all the releases and the switch tap.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(settings.getString(R.string.seekbar_toast), toastText());
        // lead_to_bluelight is logged twice, as many times as the blue-light bar was dragged.
        assertEquals(2, ShadowLog.getLogsForTag("Tracker").stream().filter(log -> log.msg.contains("lead_to_bluelight")).count());
    }

    @Test
    public void barsAndSwitchesShowTheStoredValuesWhenTheScreenGainsFocus() throws Exception {
        SetActivity settings = openSettings(AppStart.launch().get());
        // Saved while the screen stays open; the screen picks the values up only when it regains
        // focus.
        SettingsStore.saveEyeSettings(new int[] {2000, 40, 10});
        SettingsStore.saveAutoStart(true);
        SettingsStore.saveBoolean("ShowNofication", false);
        settings.onWindowFocusChanged(true);
        // Colour 2000 shows as progress 10, the inverse of (progress + 10) * 100; intensity and
        // dim show as stored.
        assertEquals(10, ((SeekBar) settings.findViewById(R.id.seekBar_color)).getProgress());
        assertEquals(40, ((SeekBar) settings.findViewById(R.id.blue_light_seekBar)).getProgress());
        assertEquals(10, ((SeekBar) settings.findViewById(R.id.light_seekBar)).getProgress());
        // the right half of a switch: the on thumb, or the off track
        assertNear(Color.rgb(0x2E, 0x7D, 0x32), pixel(settings.findViewById(R.id.check_autostart), 90, 30));
        assertNear(Color.rgb(0xE0, 0xE0, 0xE0), pixel(settings.findViewById(R.id.check_nofity), 90, 30));
    }

    @Test
    public void autoStartSwitchIsStoredAndBootStartsTheFilterOnlyWhenItIsOn() throws Exception {
        View autoStart = openSettings(AppStart.launch().get()).findViewById(R.id.check_autostart);
        Application app = RuntimeEnvironment.getApplication();
        for (boolean on : new boolean[] {true, false}) {
            // The first pass's tap turns auto-start on and the second pass's tap turns it off,
            // since a first start stores it as off.
            tap(autoStart);
            assertEquals(on, prefs().getBoolean("AutoStart", !on));
            shadowOf(app).clearStartedServices();
            SettingsStore.prefs = null; // a new process at boot
            // The real boot broadcast reaches BootReceiver, which must reopen the store because
            // prefs was cleared.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            idle(0);
            // When auto-start is off there is no started service, and the expected class name is
            // null.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(on ? ScreenFilterService.class.getName() : null,
                    started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void notificationSwitchStopsAndStartsTheNotificationAndIsStored() throws Exception {
        SetActivity settings = openSettings(AppStart.launch().get());
        View notify = settings.findViewById(R.id.check_nofity);
        tap(notify);
        // The notification is on by default, so the first tap stops the foreground state and the
        // second puts a notification back.
        assertTrue(shadowOf(settings.filterService).isForegroundStopped());
        assertFalse(prefs().getBoolean("ShowNofication", true));
        tap(notify);
        assertFalse(shadowOf(settings.filterService).isForegroundStopped());
        assertNotNull(shadowOf(settings.filterService).getLastForegroundNotification());
        assertTrue(prefs().getBoolean("ShowNofication", false));
    }

    @Test
    public void reminderTimeSchedulesTheAlarmShowsTheTimeAndTheAlarmReminds() throws Exception {
        SetActivity settings = openSettings(AppStart.launch().get());
        ShadowAlarmManager alarms = shadowOf(settings.getSystemService(AlarmManager.class));
        TextView time = settings.findViewById(R.id.text_time);
        // Opening the reminder row shows a TimeDialog after 400 ms of posted work.
        settings.findViewById(R.id.time_control_layout).performClick();
        idle(400);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimeDialog);
        dialog.findViewById(R.id.time_control_30).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.check_30).getVisibility());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Set for 30 minutes (1,800,000 ms) from now, allowing 5 seconds for the test's own
        // running time.
        assertEquals(30 * 60_000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5_000);
        dialog.findViewById(R.id.time_close).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // Once the dialog closes, the row shows 30 followed by the hou string.
        assertEquals("30" + settings.getString(R.string.hou), time.getText().toString());

        // Firing delivers TIMEALARM to ScreenFilterReceiver, which shows the toast and, with
        // reminders on, schedules the next alarm.
        alarms.fireAlarm(alarm);
        idle(0);
        assertEquals(settings.getString(R.string.reminder_toast), toastText());
        assertNotNull(alarms.peekNextScheduledAlarm());

        settings.findViewById(R.id.time_control_layout).performClick();
        idle(400);
        // Choosing none cancels the pending alarm, and the row then shows no_time_show.
        dialog.findViewById(R.id.time_control_no).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        dialog.findViewById(R.id.time_close).performClick();
        idle(0);
        assertEquals(settings.getString(R.string.no_time_show), time.getText().toString());
    }

    @Test
    public void rateOpensTheStoreAppOrTheWebPageAndClosesBothScreensOrOnMiuiOnlyToasts() throws Exception {
        // The expected data for each device: the market link, the web page, and no page at all
        // under miui(true).
        String[] pages = {"market://details?id=com.dalralia.eyecare",
                "https://play.google.com/store/apps/details?id=com.dalralia.eyecare", null};
        for (int device = 0; device < 3; device++) {
            if (device == 0) {
                // Device 0 has the store package, device 1 has it removed, and device 2 gives the
                // miui answer.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.android.vending");
            } else if (device == 1) {
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.android.vending");
            }
            miui(device == 2);
            try {
                ActivityMain main = AppStart.launch().get();
                SetActivity settings = openSettings(main);
                settings.findViewById(R.id.set_mark_layout).performClick();
                idle(400);
                Intent page = shadowOf(settings).getNextStartedActivity();
                assertEquals(pages[device], page == null ? null : page.getDataString());
                assertEquals(device == 0 ? "com.android.vending" : null, page == null ? null : page.getPackage());
                // Both screens finish only when a page was opened.
                assertEquals(device < 2, main.isFinishing());
                assertEquals(device < 2, settings.isFinishing());
            } finally {
                miui(false);
            }
        }
        // The last toast comes from device 2, where rating only shows a toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appstore_toast), toastText());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        ActivityMain main = AppStart.launch().get();
        SetActivity settings = openSettings(main);
        ScreenFilterService service = settings.filterService;
        // The exit entry ends in ScreenFilterReceiver's exit branch; idle lets the broadcast be
        // delivered.
        settings.findViewById(R.id.exit_layout).performClick();
        idle(0);
        // Each effect of that branch is checked in turn: the overlay is gone, the foreground is
        // stopped, stopSelf was called and both published screens are finishing.
        assertNull(overlay());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
