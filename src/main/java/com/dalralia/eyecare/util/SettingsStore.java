package com.dalralia.eyecare.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalralia.eyecare.app.EyeApp;

/**
 * This is ths class to store the settings for user,the settings include reminder settings and eye
 * care settings.The starting settings and eye care pattern settings and closing settings.The store mode
 * is default sharePreferences
 * @see android.content.SharedPreferences
 *
 */
public final class SettingsStore {

    /**
     * Opened only by the save methods. The get methods and resetSettings read it directly, so a
     * save must have run before any of them.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    /**
     * These defaults are used only by saveEyeSettings(null) when no color has been stored yet.
     */
    private static int defaultColor = 1500;
    private static int defaultIntensity = 25;
    private static int defaultDim = 5;

    /**
     * This is the method to save the int-type value by the key and the user settings.
     * When the prefs are not yet loaded, the value is only saved if it is 0; otherwise it is
     * always saved.
     * @param key
     *        The key to get the value from the prefs file
     * @param value
     *        The intended value to get according to the user settings which can be
     *        saved in the prefs file
     *
     */
    public static void saveInt(String key, int value) {
        // The first call in the process opens the file. Later calls write unconditionally.
        if (prefs == null) {
            Log.d("TAG", "===============CREATE THE DATASTORE");
            prefs = EyeApp.getInstance().getSharedPreferences("SetPara", Context.MODE_PRIVATE);
            editor = prefs.edit();
            // On that first call only the value 0 is written. For example, saveInt(k, 5) as the
            // first call stores nothing.
            if (value == 0) {
                editor.putInt(key, value);
                editor.apply();
            }

        } else {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     *This is the method to save the boolean-type value for user settings
     * @param key
     *         The key to get the value from the prefs file
     * @param value
     *          The intended value to get according to the user settings which can be
     *         saved in the prefs file
     *
     */
    public static void saveBoolean(String key, boolean value) {
        // On the first call the value is written only if the key is not already true. A stored
        // true is kept.
        if (prefs == null) {
            Log.d("TAG", "===============CREATE THE DATASTORE");
            prefs = EyeApp.getInstance().getSharedPreferences("SetPara", Context.MODE_PRIVATE);
            editor = prefs.edit();
            if (!prefs.getBoolean(key, false)) {
                editor.putBoolean(key, value);
                editor.apply();
            }
        } else {
            editor.putBoolean(key, value);
            editor.apply();
        }

    }

    /**
     * This is the method to save the boolean-type value for user settings
     * @param autoStart
     *       The intended value to get according to the user settings which can be
     *        saved in the prefs file
     *
     */
    public static void saveAutoStart(boolean autoStart) {
        // On the first call only false is written, and a true is dropped. Later calls write either
        // value.
        if (prefs == null) {
            Log.d("TAG", "===============CREATE THE DATASTORE");
            prefs = EyeApp.getInstance().getSharedPreferences("SetPara", Context.MODE_PRIVATE);
            editor = prefs.edit();
            if (!autoStart) {
                editor.putBoolean("AutoStart", autoStart);
                editor.apply();
            }
        } else {
            editor.putBoolean("AutoStart", autoStart);
            editor.apply();
        }
        Log.d("TAG", "=============AUTOstart is sava");
    }

    /**
     * This is the method to save the value for reminder setting
     * @param isOpen
     *          The boolean type value for the saved value in the prefs
     * @param time
     *          The int type value for the saved time value for which the default time of reminder
     *         should set in minutes
     *
     */
    public static void saveAlarm(boolean isOpen, int time) {
        // On the first call both values are written only when StartAlarm is not already true, so a
        // stored open alarm keeps its time.
        if (prefs == null) {
            Log.d("TAG", "===============CREATE THE DATASTORE");
            prefs = EyeApp.getInstance().getSharedPreferences("SetPara", Context.MODE_PRIVATE);
            editor = prefs.edit();
            boolean flag = prefs.getBoolean("StartAlarm", false);
            if (!flag) {
                editor.putBoolean("StartAlarm", isOpen);
                editor.putInt("Time", time);
                editor.apply();
            }
        } else {
            editor.putBoolean("StartAlarm", isOpen);
            editor.putInt("Time", time);
            editor.apply();
        }

    }

    /**
     * This is the method to save the color temperature,intensity and mode value for the eyecare pattern.
     * @param eyeSettings
     *          The int array to save the settings for the eyecare pattern
     *
     */
    public static void saveEyeSettings(int[] eyeSettings) {
        // A null array is replaced only on this first call. In later calls eyeSettings must be
        // non-null.
        if (prefs == null) {
            Log.d("TAG", "===============CREATE THE DATASTORE");
            prefs = EyeApp.getInstance().getSharedPreferences("SetPara", Context.MODE_PRIVATE);
            /**
             *The settings values saved in by default if there is no settings.
             */
            if (eyeSettings == null) {
                eyeSettings = new int[3];
                // The color key serves as the marker for stored settings, with -1 meaning none.
                int color = prefs.getInt("EyesColor", -1);
                int dim = prefs.getInt("EyesDim", -1);
                int intensity = prefs.getInt("EyesIntensity", -1);
                if (color != -1) {
                    eyeSettings[0] = color;
                    // The array order is color, intensity, dim, unlike the order they are read.
                    eyeSettings[1] = intensity;
                    eyeSettings[2] = dim;
                } else {
                    // On a fresh file this gives {1500, 25, 5}.
                    eyeSettings[0] = defaultColor;
                    Log.d("TAG", "===============First" + eyeSettings[0]);
                    eyeSettings[1] = defaultIntensity;
                    eyeSettings[2] = defaultDim;
                }
            }
            editor = prefs.edit();

        }
        editor.putInt("EyesColor", eyeSettings[0]);
        editor.putInt("EyesIntensity", eyeSettings[1]);
        editor.putInt("EyesDim", eyeSettings[2]);
        // commit writes synchronously, unlike the apply used elsewhere, so the values are stored
        // before this returns.
        editor.commit();
        Log.d("TAG", "===============" + eyeSettings[0]);
    }

    /**
     * This is the method to get the boolean typed value from the prefs
     * @param key
     *        The key to the intended value in the prefs file
     * @return boolean type value according to the parameter
     */
    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        boolean value = prefs.getBoolean(key, false);
        Log.d("TAG", "================autoStart" + value);
        return value;
    }

    /**
     * This is the method to get the eyecare pattern settings values
     * @return int[] which includes the eyecare settings values
     */
    public static int[] getEyeSettings() {
        int[] settings = new int[3];
        // Missing keys read as 0, not as the defaults used in saveEyeSettings.
        settings[0] = prefs.getInt("EyesColor", 0);
        settings[1] = prefs.getInt("EyesIntensity", 0);
        settings[2] = prefs.getInt("EyesDim", 0);
        return settings;
    }

    /**
     * This is the method to get the int type value from the prefs
     * @param key
     *          The key to the intended value in the prefs file
     * @return  the int type value from the prefs
     */
    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * This is the method to save the settings value as the system recovers to the default settings from the
     * user settings.
     */

    public static void resetSettings() {
        // The prefs must already be loaded by a save method.
        editor = prefs.edit();
        boolean autoStart = prefs.getBoolean("AutoStart", false);
        // A stored true is kept. A missing or false key ends up false.
        if (!autoStart) {
            editor.putBoolean("AutoStart", false);
        }
        // The alarm flag, the time (0 minutes) and CloseEye are always reset.
        editor.putBoolean("StartAlarm", false);
        editor.putInt("Time", 0);
        editor.putBoolean("CloseEye", false);
        editor.apply();
    }

    /**
     * This is the method to get the boolean type value from the prefs file with the key.
     * @param key
     *         The key to get the value from prefs file
     * @param flag
     *         Not used; false is returned if the value does not exist
     * @return boolean type value according to the key
     */
    public static boolean getFlag(String key, boolean flag) {
        boolean value = prefs.getBoolean(key, false);
        Log.d("TAG", "================autoStart" + value);
        return value;
    }

    /**
     * This is the method to get the value of AutoStart
     * @return the boolean type value from the prefs with "AutoStart" as the key
     */
    public static boolean isAutoStart() {
        boolean autoStart = prefs.getBoolean("AutoStart", false);
        Log.d("TAG", "================autoStart" + autoStart);
        return autoStart;
    }
}
