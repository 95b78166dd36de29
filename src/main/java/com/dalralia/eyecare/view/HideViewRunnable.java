/*
 * When run, makes the main activity's main layout invisible, and does nothing if that activity or
 * its layout is null.
 */
package com.dalralia.eyecare.view;

import android.view.View;

import com.dalralia.eyecare.model.CurrentUi;

 final class HideViewRunnable implements Runnable {

    HideViewRunnable(SetActivity activity) {
    }

    @Override
    public final void run() {
        if(CurrentUi.activity!=null && CurrentUi.activity.getMainLayout()!=null){
            CurrentUi.activity.getMainLayout().setVisibility(View.INVISIBLE);
        }

    }
}
