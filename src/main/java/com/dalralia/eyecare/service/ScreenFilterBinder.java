/*
 * Wraps the running ScreenFilterService so that a bound client gets that same instance back from
 * getService and calls it in-process.
 */
package com.dalralia.eyecare.service;

import android.os.Binder;

/**
 * Handed to the screens that bind to ScreenFilterService, so they can drive the filter directly.
 */
public final class ScreenFilterBinder extends Binder {
    private ScreenFilterService service;

    ScreenFilterBinder(ScreenFilterService service) {
        this.service = service;
    }

    public ScreenFilterService getService() {
        return service;
    }
}
