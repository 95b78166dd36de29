/*
 * Shares the live screens and the display width through static fields, so the service, its
 * receiver and the dialogs can reach them without being handed references. It also builds the
 * download prompt for the reader. attach must run before getScreenWidth means anything. The prompt
 * passes its confirm action to DownloadClickListener, which keeps the same activity and url.
 */
package com.dalralia.eyecare.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.view.ActivityMain;
import com.dalralia.eyecare.view.SetActivity;

/**
 * The screens now showing, each published by its own onCreate and cleared in its onDestroy, and
 * the screen width that dialogs are sized by.
 */
public final class CurrentUi {
    public static ActivityMain activity;
    public static SetActivity setActivity;
    /**
     * Zero until attach has run; each later attach overwrites it, so the latest main screen's
     * metrics win.
     */
    private static int screenWidth;

    /**
     * Records the screen width from the main screen's display metrics.
     */
    public static void attach(ActivityMain main) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object it is given rather than returning one, so the empty
        // DisplayMetrics made above is needed as the target.
        main.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * @return the link the reader is downloaded from
     */
    public static String getDownloadUrl(Context context) {
        return context.getString(R.string.download_url);
    }

    /**
     * Asks whether to download the reader; confirming opens the url, cancelling closes the dialog.
     */
    public static void showDownloadDialog(Activity activity, String url) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pro_logo)
                .setMessage(R.string.download_message)
                .setPositiveButton(R.string.download_ok, new DownloadClickListener(activity, url))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
