/*
 * Helpers shared by the screen tests. They read the app's SetPara preferences, advance the paused
 * main looper, send single-point touches and find the overlay among the window manager's views.
 * They also render views over white to read pixels, open the settings screen from the main one and
 * switch the host's property answers. Every helper that inspects windows idles the looper first,
 * so added or removed windows have settled.
 */
package com.dalralia.eyecare.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalralia.eyecare.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

/**
 * The tests' hands and eyes: touches as a finger gives them, the screen's windows and pixels.
 */
final class Screens {
    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SetPara", 0);
    }

    static void idle(long millis) {
        // idleFor moves the looper's clock forward and runs everything due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and y is the view's vertical middle, so only the
        // action and x vary; coordinates are in the view's own frame.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** The screen filter's window, or null when it is off the screen. */
    static OverlayView overlay() {
        idle(0);
        // Lists every window the app has added, including the service's overlay; the first
        // OverlayView found is returned.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof OverlayView) {
                return (OverlayView) view;
            }
        }
        return null;
    }

    /** The latest toast's text, once the toast's window shows it as a device's does. */
    static String toastText() {
        View toast = ShadowToast.getLatestToast().getView();
        // The toast's view is attached to a window and the looper idled before its text is read.
        RuntimeEnvironment.getApplication().getSystemService(WindowManager.class)
                .addView(toast, new WindowManager.LayoutParams());
        idle(0);
        return ((TextView) toast.findViewById(R.id.toast_text)).getText().toString();
    }

    /** The colour a view gives a white pixel at (x, y). */
    static int pixel(View view, int x, int y) {
        // The bitmap is only large enough to contain (x, y); the white underneath makes a
        // translucent filter blend as it would over a white screen.
        Bitmap bitmap = Bitmap.createBitmap(x + 1, y + 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** The tint a filter with these values gives. */
    static int tint(int color, int intensity, int dim) {
        OverlayView filter = new OverlayView(RuntimeEnvironment.getApplication(), color, intensity, dim);
        // A new view has no size; laying it out at 1 by 1 gives it a pixel to draw.
        filter.layout(0, 0, 1, 1);
        return pixel(filter, 0, 0);
    }

    static SetActivity openSettings(ActivityMain main) {
        main.findViewById(R.id.set_icon).performClick();
        // The click only records an intent; the settings screen is built from that intent and set
        // up here, then given focus, which is when it loads the stored values.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        idle(0);
        return settings;
    }

    /** The device's getprop answers as MIUI does, or as other systems do. */
    static void miui(boolean on) throws IOException {
        // GETPROP_FILE names the file that holds the host's property answers; deleting it first
        // means miui(false) leaves no answer at all.
        File props = new File(System.getenv("GETPROP_FILE"));
        props.delete();
        if (on) {
            try (FileWriter out = new FileWriter(props)) {
                out.write("ro.miui.ui.version.name=V12\n");
            }
        }
    }

    /** Colours as the screen shows them, a channel's rounding apart. */
    static void assertNear(int expected, int actual) {
        // Alpha is ignored and each channel may differ by 2; for example f2e6e4 passes for an
        // expected f0e6e4.
        org.junit.Assert.assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 2
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 2
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
    }
}
