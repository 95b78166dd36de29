package com.dalralia.eyecare.view;

import android.view.View;

import com.dalralia.eyecare.model.CurrentUi;

/**
 * Shows the main screen's layout again, undoing HideViewRunnable.
 */
final class ShowViewTask implements Runnable {

    ShowViewTask(SetActivity activity) {
    }

    @Override
    public final void run() {
        // Either the main screen or its layout may be null; then nothing is made visible.
        if (CurrentUi.activity != null && CurrentUi.activity.getMainLayout() != null)
            CurrentUi.activity.getMainLayout().setVisibility(View.VISIBLE);
    }
}
