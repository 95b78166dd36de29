package com.dalralia.eyecare.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.view.ActivityMain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Utility methods for reading system properties, showing a custom toast, showing the MIUI
 * permission dialog and checking running services and installed packages.
 *
 */
public final class DeviceUtils {
    /**
     * This is the method to read a system property through getprop.
     * @param propName
     *       The name of the system property
     * @return
     *      The first line of the property value, or null on an I/O error
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a separate process and reads only the first line of its output.
            // Empty output makes readLine return null.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 4096);
            line = input.readLine();
            // The finally block closes the reader again. A second close of a BufferedReader has no
            // effect.
            input.close();
            // Ends getprop and closes its streams, the error stream among them.
            p.destroy();
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
        }
        return line;
    }

    /**
     * This is the method to create toast for prompting the operations of user,and
     * the layout is defined in the layout file which is a custom toast.
     * @param context
     *          The type of context
     * @param stringId
     *         The string resource id of the toast text
     * @see com.dalralia.eyecare.util.ToastTextRunnable
     * @see Toast
     *
     */
    public static void showToast(Context context, int stringId) {
        // Inflated without a parent. The toast supplies the window it is shown in.
        LinearLayout toastLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView toastTextView = (TextView) toastLayout.findViewById(R.id.toast_text);
        Toast myToast = new Toast(context);
        // The text is set by a posted Runnable, not directly, so it is applied when the view's
        // queue runs it.
        toastTextView.post(new ToastTextRunnable(toastTextView, context, stringId));
        myToast.setView(toastLayout);
        // Centered on screen, then moved up 300 px.
        myToast.setGravity(Gravity.CENTER, 0, -300);
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.show();
    }

    /**
     * On MIUI, this hides the main layout and, when ActivityMain.isEyeOpen is set, shows a dialog
     * that leads the user to the app's details settings.
     * @param activity the main activity
     */
    public static void showMiuiPermissionDialog(final ActivityMain activity) {
        // MIUI is recognised by a non-empty ro.miui.ui.version.name. A null result from
        // getSystemProperty counts as not MIUI. Each call starts a process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !TextUtils.isEmpty(DeviceUtils
                .getSystemProperty("ro.miui.ui.version.name"))) {
            // The main layout stays hidden even when no dialog is shown. Only the two dialog
            // listeners make it visible again.
            activity.getMainLayout().setVisibility(View.INVISIBLE);
            // SettingsClickListener sets this flag to true.
            if (ActivityMain.isEyeOpen) {
                final Dialog dialog = new Dialog(activity, R.style.limit_Dialog);
                Window dialogWindow = dialog.getWindow();
                final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(lp);
                View alertDialog = LayoutInflater.from(activity).inflate(R.layout.alert_floatinglimit, null);
                final TextView select = (TextView) alertDialog.findViewById(R.id.select);
                TextView cancel = (TextView) alertDialog.findViewById(R.id.cancel);
                dialog.setContentView(alertDialog);
                select.setOnClickListener(new SettingsClickListener(activity, dialog));
                cancel.setOnClickListener(new DismissClickListener(dialog, activity));
                // A touch outside does not close the dialog, so the user reaches one of the two
                // buttons, and both restore the main layout.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Log.d("TAG", "CHECK THE MIUI");
            }
        }
    }

    /**
     * This is the method to check whether the service class with the className parameter
     * is running.
     * @param context
     *         The type of context to get the service
     * @param className
     *         The class name of the service to look for
     *@see android.content.Context#getSystemService(String)
     */

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every running service. From Android 8.0 the list holds only
        // the caller's own services.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            // Matched against the fully qualified class name.
            if (info.service.getClassName().equals(className)) {
                isRunning = true;
                return isRunning;
            }
        }
        return isRunning;
    }

    /**
     * This is the method to check whether the package of the parameter is installed.
     * @param context
     *          The type of context for getting the packageManager
     * @param packageName
     *         The package name for checking
     * @return the boolean type value according to the installation status of the package with the
     * package name of the parameter
     */

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Starts as true, and only NameNotFoundException clears it.
        boolean isInstall = true;
        /**
         * Get the object for querying the installed packages
         */
        PackageManager packageManager = context.getPackageManager();
        try {
            // The returned info is not used. Only whether the lookup throws matters.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.d("TAG", "the package is not find");
            isInstall = false;
        }
        return isInstall;
    }


}
