package com.dalralia.eyecare.view;

import android.view.View;

import com.dalralia.eyecare.model.CurrentUi;

/**
 * Shows the overlay view of the current UI, if there is one.
 */
final class ShowViewTask implements Runnable {

    ShowViewTask(SetActivity activity) {
    }

    @Override
    public final void run() {
        // Either the overlay or its view may be null; then nothing is made visible.
        if (CurrentUi.overlay != null && CurrentUi.overlay.getOverlayView() != null)
            CurrentUi.overlay.getOverlayView().setVisibility(View.VISIBLE);
    }
}
