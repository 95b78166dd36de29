package com.dalralia.eyecare.util;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dalralia.eyecare.app.EyeApp;
import com.dalralia.eyecare.view.ActivityMain;

/**
 * This is a the type SettingsClickListener which implements the OnClickListener to open the
 * application details settings of this app
 * @see com.dalralia.eyecare.util.DeviceUtils
 */
final class SettingsClickListener implements View.OnClickListener {
    private Dialog dialog;
    private ActivityMain activity;

    /**
     *
     * @param activity the instance of current activity
     * @param dialog the instance of the dialog to be canceled when the button be clicked
     */
    SettingsClickListener(ActivityMain activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        //open the application details settings of this app
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details screen picks the app from a package: URI built from this app's package name.
        intent.setData(Uri.fromParts("package", EyeApp.getInstance().getPackageName(), null));
        activity.startActivity(intent);
        // Keeps the flag set so that a later showMiuiPermissionDialog call shows the dialog again.
        ActivityMain.isEyeOpen = true;
        dialog.cancel();
        // Undoes the INVISIBLE set in showMiuiPermissionDialog.
        activity.getMainLayout().setVisibility(View.VISIBLE);
    }
}
