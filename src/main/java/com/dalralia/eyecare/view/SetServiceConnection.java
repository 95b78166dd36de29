/*
 * Gives the settings screen the bound screen-filter service through ScreenFilterBinder when
 * binding completes, and sets it back to null when the connection drops. That callback comes only
 * when the service goes away unexpectedly, not on unbind.
 */
package com.dalralia.eyecare.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalralia.eyecare.service.ScreenFilterBinder;

    final class SetServiceConnection implements ServiceConnection{
        private SetActivity activity;

        SetServiceConnection(SetActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder binder){
            activity.filterService=((ScreenFilterBinder)binder).getService();
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName){
            activity.filterService=null;
        }
    }
