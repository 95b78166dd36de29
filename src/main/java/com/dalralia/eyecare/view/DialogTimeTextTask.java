package com.dalralia.eyecare.view;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.model.CurrentUi;

/**
 * Set time text after the time dialog is dismissed
 */
final class DialogTimeTextTask implements Runnable {
    private TimeDialog dialog;
    private int hours;

    DialogTimeTextTask(TimeDialog dialog, int hour) {
        this.dialog = dialog;
        this.hours = hour;
    }

    @Override
    public final void run() {
        // hours is the value dismiss read from "Time". Zero shows the no-time message; 60 shows
        // "60" followed by the R.string.hou text.
        if (hours == 0) {
            if (CurrentUi.setActivity != null)
                CurrentUi.setActivity.getTimeText().setText(R.string.no_time_show);
        } else {
            if (CurrentUi.setActivity != null)
                CurrentUi.setActivity.getTimeText().setText(
                        hours + dialog.context.getString(R.string.hou));
        }
    }
}
