/*
 * Carries the activity and link from the download prompt into the dialog's confirm callback, which
 * asks the system to view the link.
 */
package com.dalralia.eyecare.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirm button of the download dialog: opens the download link.
 * @see CurrentUi#showDownloadDialog(Activity, String)
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private String url;

    DownloadClickListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is not checked: the listener is set only on the positive button, so any call here
        // means confirm.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
