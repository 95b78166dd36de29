/*
 * Runnable that writes the reminder time into the settings screen's time text. The screen is
 * looked up from CurrentUi.setActivity when the task runs, and nothing happens when that is null;
 * the activity passed in only supplies resources.
 */
package com.dalralia.eyecare.view;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.model.CurrentUi;

/**
 * Set time text for activity
 */
final class ActivityTimeTextTask implements Runnable {

    ActivityTimeTextTask(SetActivity activity, int minutes) {
        this.activity = activity;
        this.minutes = minutes;
    }

    private SetActivity activity;
    private int minutes;

    @Override
    public final void run() {
        // For example, 30 shows "30" followed by the R.string.hou text.
        if (minutes == 0) {
            if (CurrentUi.setActivity != null)
                CurrentUi.setActivity.getTimeText().setText(R.string.no_time_show);
        } else {
            if (CurrentUi.setActivity != null)
                CurrentUi.setActivity.getTimeText().setText(minutes + activity.getResources().getString(R.string.hou));
        }
    }
}
