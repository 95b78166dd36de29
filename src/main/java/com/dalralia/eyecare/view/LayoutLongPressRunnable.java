/*
 * Clicks the layout's ripple target only if it exists, is enabled and contains the stored event's
 * raw point.
 */
package com.dalralia.eyecare.view;

import android.view.MotionEvent;

final class LayoutLongPressRunnable implements Runnable {
    /**
     * Must be set before run executes, because run reads its raw coordinates.
     */
    public MotionEvent event;

    private CustomLinerLayout layout;

    LayoutLongPressRunnable(CustomLinerLayout layout) {
        this.layout = layout;
    }

    //触摸点仍在目标内时执行点击
    @Override
    public final void run() {
        if((layout.rippleTarget!=null)&& layout.rippleTarget.isEnabled()&& CustomLinerLayout.isTouchInside(layout.rippleTarget,(int)this.event.getRawX(),(int)this.event.getRawY())){
            this.layout.rippleTarget.performClick();
        }
    }
}
