/*
 * Launches the app under Robolectric in the state of a fresh process and returns the main screen's
 * controller, which this package's tests and a screenshot test use. launch clears the statics and
 * wires bindService to the real service's binder. It then runs the activity lifecycle, creating
 * the service between the screen's create and start. Finally it drains the main looper, so posted
 * work and the service connection have run before any assertion.
 */
package com.dalralia.eyecare.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalralia.eyecare.model.CurrentUi;
import com.dalralia.eyecare.service.ScreenFilterService;
import com.dalralia.eyecare.util.ReminderAlarm;
import com.dalralia.eyecare.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The app's start in its host, Robolectric: the host's part and no more. It opens the manifest's
 * launcher entry (EyeApp, then ActivityMain) with the real ScreenFilterService created and bound
 * as a device does, and writes a picture of the main screen to target/main-screen.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Starts the app as a device does in a new process: the service is created once the main
     * screen has asked for it, and its binder reaches the screens' bindService.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<ActivityMain> launch() throws Exception {
        // A new process starts with the classes' statics unset; the host's sandbox keeps them.
        SettingsStore.prefs = null;
        CurrentUi.activity = null;
        CurrentUi.setActivity = null;
        ScreenFilterService.filterMode = 0;
        ActivityMain.isEyeOpen = true;
        // ReminderAlarm keeps its singleton in a private static field named instance; reflection
        // clears it so no alarm object from an earlier test survives.
        Field alarm = ReminderAlarm.class.getDeclaredField("instance");
        alarm.setAccessible(true);
        alarm.set(null, null);

        Application app = RuntimeEnvironment.getApplication();
        // Taking the activity class from the launch intent makes the test follow the manifest's
        // launcher entry instead of naming ActivityMain itself.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ServiceController<ScreenFilterService> service = Robolectric.buildService(ScreenFilterService.class);
        Intent bind = new Intent(app, ScreenFilterService.class);
        // The shadow answers any bindService whose intent matches bind with this component and
        // binder. onBind runs on the not-yet-created service object, but ScreenFilterBinder only
        // stores the reference, so clients reach the same instance that create() sets up next.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, ScreenFilterService.class), service.get().onBind(bind));
        Class<ActivityMain> main = (Class<ActivityMain>) Class.forName(launcher.getComponent().getClassName());
        // create() runs ActivityMain.onCreate while the service does not exist yet.
        ActivityController<ActivityMain> screen = Robolectric.buildActivity(main, launcher).create();
        service.create();
        screen.start().postCreate(null).resume().visible().windowFocusChanged(true);
        // Runs everything posted to the main thread, including the bound connection's callback, so
        // screenFilterService is set when launch returns.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void writeMainScreen() throws Exception {
        View decor = launch().get().getWindow().getDecorView();
        // Sized from the decor view, which has a size because launch made the screen visible and
        // laid it out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File picture = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value 100 does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + picture.getAbsolutePath());
    }
}
