/*
 * Drives the main screen's filter from one seek bar. Starting a drag switches the filter on and
 * into mode 1. Each user move writes the bar's value into index 1 of the activity's shared
 * settings array and pushes all three values to the service. Releasing the bar saves the array and
 * sends its value as an analytics event. The activity's screenFilterService must already be bound
 * when any of these callbacks runs.
 */
package com.dalralia.eyecare.view;

import android.util.Log;
import android.widget.SeekBar;

import com.google.android.gms.analytics.HitBuilders;
import com.dalralia.eyecare.R;
import com.dalralia.eyecare.app.EyeApp;
import com.dalralia.eyecare.util.DeviceUtils;
import com.dalralia.eyecare.util.SettingsStore;

final class ActivitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private ActivityMain mainActivity;
        ActivitySeekBarListener(ActivityMain mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                //get settings first
                mainActivity.settings = SettingsStore.getEyeSettings();
                // Settings are reloaded from storage on every move, so only index 1 changes; for
                // example, stored {1500, 40, 20} with progress 55 gives {1500, 55, 20}.
                mainActivity.settings[1] = progress;

                //update the filter with new color
                mainActivity.screenFilterService.updateFilter(mainActivity.settings[0], mainActivity.settings[1], mainActivity.settings[2]);
                Log.d("TAG", "===========MAIN SEEKBAR" + mainActivity.settings[1]);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            //进行显示与类型更改
            mainActivity.screenFilterService.showFilter();
            ActivityMain.isEyeOpen = true;      //打开状态
            mainActivity.startButton.setImageResource(R.mipmap.eye);
            mainActivity.screenFilterService.setFilterMode(1);
            mainActivity.screenFilterService.startForegroundNotification();

            // The FirstSeek flag limits the hint toast to the first drag ever made on this bar.
            if (!SettingsStore.getFlag("FirstSeek",false)){
                Log.d("TAG","=========First seek");
                DeviceUtils.showToast(mainActivity.getBaseContext(),R.string.seekbar_toast);
                SettingsStore.saveBoolean("FirstSeek",true);
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            //将更改结果储存
            SettingsStore.saveEyeSettings(mainActivity.settings);

            EyeApp.getTracker().send(new HitBuilders.EventBuilder("EyeCare", "lead_to_bluelight")
                    .setLabel("adjust bluelight adjust")
                    .setValue(mainActivity.settings[1])
                    .build());


        }
    }
