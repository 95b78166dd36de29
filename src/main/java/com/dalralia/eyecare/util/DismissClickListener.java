package com.dalralia.eyecare.util;

import android.app.Dialog;
import android.view.View;

import com.dalralia.eyecare.view.ActivityMain;

/**
 * This class is OnClickListener for canceling the dialog and showing the main layout of the
 * current activity again
 * @see ActivityMain
 */
final class DismissClickListener implements View.OnClickListener {
    private Dialog dialog;
    private ActivityMain activity;

    /**
     *
     * @param dialog the instance of the saved dialog
     * @param activity the activity instance
     */
    DismissClickListener(Dialog dialog, ActivityMain activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the dialog without opening settings and leaves ActivityMain.isEyeOpen unchanged.
        dialog.cancel();
        // Undoes the INVISIBLE set in showMiuiPermissionDialog so the main screen is shown again.
        activity.getMainLayout().setVisibility(View.VISIBLE);
    }
}
