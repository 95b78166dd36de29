/*
 * Drives the main screen end to end after AppStart.launch. It covers the stored defaults and the
 * bound service on a first start, the filter's tint and on/off button, the blue-light bar, the
 * background and logo taps, the logo's shake schedule and the first-start dialog under miui(true).
 * Results are read where a user would see them: the overlay window's pixels, the shadows' started
 * and stopped services and activities, and the SetPara preferences.
 */
package com.dalralia.eyecare.view;

import static com.dalralia.eyecare.view.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.service.ScreenFilterService;
import com.dalralia.eyecare.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void firstStartStoresDefaultsBindsTheServiceAndShowsTheFilter() throws Exception {
        ActivityMain main = AppStart.launch().get();
        SharedPreferences prefs = prefs();
        // Each getter's fallback differs from the expected value, so a key that was never written
        // fails the check instead of passing by chance.
        assertEquals(1500, prefs.getInt("EyesColor", 0));
        assertEquals(25, prefs.getInt("EyesIntensity", 0));
        assertEquals(5, prefs.getInt("EyesDim", 0));
        assertFalse(prefs.getBoolean("AutoStart", true));
        assertFalse(prefs.getBoolean("StartAlarm", true));
        assertEquals(0, prefs.getInt("Time", -1));
        assertFalse(prefs.getBoolean("CloseEye", true));
        assertTrue(prefs.getBoolean("FirstTime", false));
        assertTrue(prefs.getBoolean("ShowNofication", false));
        // Days holds the day of the month of the first start, so the check compares it with
        // today's two-digit day parsed to an int; for example "07" becomes 7.
        assertEquals(Integer.parseInt(new SimpleDateFormat("dd").format(new Date())), prefs.getInt("Days", 0));
        assertEquals(ScreenFilterService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(main.screenFilterService);
        assertTrue(overlay().isShowing());
        // tint draws a separate OverlayView with the same values, so this checks that the window
        // shows the stored defaults without hard-coding a colour.
        assertEquals(tint(1500, 25, 5), pixel(overlay(), 0, 0));
        assertNotNull(shadowOf(main.screenFilterService).getLastForegroundNotification());
    }

    @Test
    public void filterTintFollowsItsValuesAndGoesOnAndOffWithoutLosingThem() throws Exception {
        ScreenFilterService service = AppStart.launch().get().screenFilterService;
        // colour 1500, intensity 25, dim 5: amber at alpha 15, then black at alpha 13, over white
        assertNear(Color.rgb(242, 230, 228), pixel(overlay(), 0, 0));
        service.hideFilter();
        // hideFilter takes the overlay's window off the screen, so overlay() finds none;
        // showFilter puts the same OverlayView back.
        assertNull(overlay());
        service.showFilter();
        idle(0);
        assertNear(Color.rgb(242, 230, 228), pixel(overlay(), 0, 0));
        service.updateFilter(3500, 100, 50);
        // Full intensity and a higher dim darken white much further, which shows that updateFilter
        // changes the live window without a new bind.
        assertNear(Color.rgb(127, 118, 97), pixel(overlay(), 0, 0));
        // After conceal, showWithColor must show the view again with the values it is given, here
        // the defaults.
        overlay().conceal();
        overlay().showWithColor(1500, 25, 5);
        assertTrue(overlay().isShown());
        assertNear(Color.rgb(242, 230, 228), pixel(overlay(), 0, 0));
    }

    @Test
    public void onOffButtonTogglesTheFilterAndAQuickSecondTapQuits() throws Exception {
        ActivityMain main = AppStart.launch().get();
        ImageView button = main.findViewById(R.id.start_but);
        TextView word = main.findViewById(R.id.start_but_word);
        assertTrue(word.isShown());
        assertEquals(main.getString(R.string.on_off), word.getText().toString());
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The word's centre must also be the button's centre to within a pixel, so the word sits
        // over the button.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        button.getLocationInWindow(at);
        assertEquals(at[0] + button.getWidth() / 2f, x, 1);
        assertEquals(at[1] + button.getHeight() / 2f, y, 1);
        long now = SystemClock.uptimeMillis(); // a finger on the word, through the window
        // Dispatching through the decor view sends the touch to whatever view is hit at that
        // point, so this shows that a finger on the word reaches the button's handler; a DOWN
        // alone switches it.
        main.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(R.mipmap.eyeoff, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The eyeoff icon, mode 2 and a removed overlay show that the first tap switched the
        // filter off.
        assertEquals(2, ScreenFilterService.filterMode);
        assertNull(overlay());

        Thread.sleep(400); // the app reads the wall clock
        touch(button, MotionEvent.ACTION_DOWN, 0);
        assertEquals(R.mipmap.eye, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(1, ScreenFilterService.filterMode);
        assertTrue(overlay().isShowing());
        assertFalse(main.isFinishing());

        // Sent straight after the previous tap, unlike the 400 ms gap before, so it counts as a
        // quick second tap: the service is stopped and the screen finishes.
        touch(button, MotionEvent.ACTION_DOWN, 0);
        assertEquals(ScreenFilterService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void blueLightBarTurnsTheFilterOnFollowsTheBarAndSavesOnRelease() throws Exception {
        ActivityMain main = AppStart.launch().get();
        // The filter is switched off and the notification dropped first, so the bar has to bring
        // both back.
        touch(main.findViewById(R.id.start_but), MotionEvent.ACTION_DOWN, 0);
        main.screenFilterService.stopForeground(true);
        SeekBar bar = main.findViewById(R.id.seekBar);
        // Two drags, each starting a third of the way across and ending at 60% and then 70% of the
        // width.
        for (int drag = 0; drag < 2; drag++) {
            touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 3f);
            touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * (0.6f + drag / 10f));
            idle(0);
            assertEquals(1, ScreenFilterService.filterMode);
            assertTrue(ActivityMain.isEyeOpen);
            assertTrue(overlay().isShowing());
            assertFalse(shadowOf(main.screenFilterService).isForegroundStopped());
            // The expected tint uses the bar's progress as intensity, with colour 1500 and dim 5
            // left at their defaults, so the overlay follows the bar during the drag.
            assertEquals(tint(1500, bar.getProgress(), 5), pixel(overlay(), 0, 0));
            touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * (0.6f + drag / 10f));
            // After the release, the stored intensity equals the bar's progress.
            assertEquals(bar.getProgress(), prefs().getInt("EyesIntensity", 0));
        }
        // Exactly one toast was shown across both drags.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.seekbar_toast), toastText());
        // The second Tracker log entry carries the final progress as value=.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.contains("value=" + bar.getProgress()));
    }

    @Test
    public void tappingTheBackgroundClosesTheMainScreen() throws Exception {
        ActivityMain main = AppStart.launch().get();
        // performClick runs the background's click listener; the screen finishes and exactly one
        // service connection is unbound.
        main.findViewById(R.id.main_layout).performClick();
        assertTrue(main.isFinishing());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void proLogoOpensTheReaderItsStoreLinkOrTheDownloadDialog() throws Exception {
        ActivityMain main = AppStart.launch().get();
        View logo = main.findViewById(R.id.pro_logo_layout);
        String link = main.getString(R.string.download_url);
        // With neither the store package nor the reader installed, the logo opens the download
        // dialog; confirming starts a view of download_url, and the main screen stays.
        logo.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        // With the com.android.vending package present, the logo opens the link directly and
        // finishes the main screen.
        shadowOf(main.getPackageManager()).addPackage("com.android.vending");
        logo.performClick();
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());

        // Once a launchable activity exists for the reader package, the logo starts that component
        // instead.
        ComponentName reader = new ComponentName("com.chaozh.iReader", "com.chaozh.iReader.Start");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(reader, launcher);
        logo.performClick();
        assertEquals(reader, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void logoShakesOnTheInstallDayALaterDayAndADayAfterThatOnly() throws Exception {
        ActivityController<ActivityMain> screen = AppStart.launch();
        View logo = screen.get().findViewById(R.id.pro_logo_layout);
        int today = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
        // Any day other than today; on the 1st it is -1, which still differs from today.
        int earlier = today > 1 ? today - 1 : -1;
        int[] shakes = new int[6];
        for (int visit = 0; visit < 6; visit++) {
            if (visit == 2) {
                SettingsStore.saveInt("Days", earlier);
            } else if (visit == 4) {
                SettingsStore.saveInt("DaySecond", earlier);
            }
            if (visit > 0) {
                // pause then resume makes the screen run its resume logic again, as a return to
                // the app would.
                screen.pause().resume();
            }
            shakes[visit] = shadowOf(logo).getAnimations().size();
        }
        // Counts are cumulative: one shake on the first visit, one more after Days moves back, one
        // more after DaySecond moves back, and none on the visits in between. PlayTimes records
        // the same three.
        assertArrayEquals(new int[] {1, 1, 2, 2, 3, 3}, shakes);
        assertEquals(3, prefs().getInt("PlayTimes", 0));
        SettingsStore.prefs = null; // a new process whose first save is an int's
        // saveInt must open the store itself here for the 0 to be stored.
        SettingsStore.saveInt("PlayTimes", 0);
        assertEquals(0, prefs().getInt("PlayTimes", -1));
    }

    @Test
    public void miuiFirstStartDialogOpensTheDetailsSettingsOrCancelsAndShowsTheMainScreen() throws Exception {
        miui(true);
        try {
            for (int id : new int[] {R.id.select, R.id.cancel}) {
                // Cleared preferences make each launch a first start.
                prefs().edit().clear().commit();
                ActivityMain main = AppStart.launch().get();
                // The main layout stays invisible while the dialog is up, and becomes visible once
                // either button dismisses it.
                assertEquals(View.INVISIBLE, main.getMainLayout().getVisibility());
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                dialog.findViewById(id).performClick();
                Intent details = shadowOf(main).getNextStartedActivity();
                if (id == R.id.select) {
                    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
                    // The details intent names this app's package in a package: uri.
                    assertEquals("package:com.dalralia.eyecare", details.getDataString());
                } else {
                    assertNull(details);
                }
                assertFalse(dialog.isShowing());
                assertEquals(View.VISIBLE, main.getMainLayout().getVisibility());
            }
        } finally {
            // Reset in finally so the props file never carries the miui answer into later tests.
            miui(false);
        }
    }
}
