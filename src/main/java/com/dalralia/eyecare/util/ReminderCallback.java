package com.dalralia.eyecare.util;

/**
 * Callback interface with a start and a stop notification.
 */
public interface ReminderCallback {
    /**
     * Takes no arguments, so implementers learn only that a start happened.
     */
    void onStart();

    /**
     * Takes no arguments, so implementers learn only that a stop happened.
     */
    void onStop();

}
