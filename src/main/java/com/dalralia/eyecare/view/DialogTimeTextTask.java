package com.dalralia.eyecare.view;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.model.CurrentUi;

/**
 * Set time text after the time dialog is dismissed
 */
final class DialogTimeTextTask implements Runnable {
    private TimeDialog dialog;
    private int minutes;

    DialogTimeTextTask(TimeDialog dialog, int minutes) {
        this.dialog = dialog;
        this.minutes = minutes;
    }

    @Override
    public final void run() {
        // minutes is the value dismiss read from "Time". Zero shows the no-time message; 60 shows
        // "60" followed by the R.string.hou text.
        if (minutes == 0) {
            if (CurrentUi.setActivity != null)
                CurrentUi.setActivity.getTimeText().setText(R.string.no_time_show);
        } else {
            if (CurrentUi.setActivity != null)
                CurrentUi.setActivity.getTimeText().setText(
                        minutes + dialog.context.getString(R.string.hou));
        }
    }
}
