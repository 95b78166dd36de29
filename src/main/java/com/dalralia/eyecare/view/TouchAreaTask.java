/*
 * Widens the touch area of the dialog's close button by handing a larger rectangle to a
 * TouchDelegate on the button's parent. TimeDialog posts this task so it runs after layout.
 */
package com.dalralia.eyecare.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touch area of the dialog's close button.
 */
final class TouchAreaTask implements Runnable {
    TouchAreaTask(TimeDialog dialog) {
        this.dialog = dialog;
    }

    private TimeDialog dialog;

    @Override
    public final void run() {
        Rect delegateArea = new Rect();
        dialog.closeButton.setEnabled(true);
        dialog.closeButton.getHitRect(delegateArea);
        // getHitRect gives parent coordinates, so a button at (0,0)-(40,40) gets a delegate area
        // of (0,0)-(140,140) pixels.
        delegateArea.bottom += 100;
        delegateArea.right += 100;
        TouchDelegate delegate = new TouchDelegate(delegateArea,
                dialog.closeButton);
        if (dialog.closeButton.getParent() instanceof View) {
            ((View) dialog.closeButton.getParent()).setTouchDelegate(delegate);
        }
    }
}
