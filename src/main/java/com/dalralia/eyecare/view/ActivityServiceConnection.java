/*
 * Passes the bound screen-filter service to the main activity once binding completes, and clears
 * it when the connection drops. Until the first callback runs, screenFilterService stays null.
 */
package com.dalralia.eyecare.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalralia.eyecare.service.ScreenFilterBinder;

final class ActivityServiceConnection implements ServiceConnection{
        private ActivityMain mainActivity;
        ActivityServiceConnection(ActivityMain mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder binder){
            // This cast requires the service's binder to be a ScreenFilterBinder.
            mainActivity.screenFilterService=((ScreenFilterBinder)binder).getService();
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName){
            mainActivity.screenFilterService=null;
        }
    }
