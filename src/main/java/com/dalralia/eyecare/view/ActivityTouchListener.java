/*
 * Turns presses on the main switch into single and double taps. The first press toggles the filter
 * on or off and records its time. A second press within 300 ms of that first one stops and unbinds
 * the service and finishes the current activity. The tap count and both times live on the main
 * activity, so they persist between touch events.
 */
package com.dalralia.eyecare.view;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.model.CurrentUi;
import com.dalralia.eyecare.service.ScreenFilterService;

final class ActivityTouchListener implements View.OnTouchListener {      //给"开关"绑定的事件
        private ActivityMain mainActivity;
        ActivityTouchListener(ActivityMain mainActivity) {
            this.mainActivity = mainActivity;
        }
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {         //点击事件
                    // A press more than 300 ms after the last recorded first tap starts the tap
                    // count again from 0.
                    if((mainActivity.touchStartTime!=0)&&(System.currentTimeMillis()-mainActivity.touchStartTime>300)) {
                        //必须从0开始
                        mainActivity.clickCount = 0;
                    }

                    mainActivity.clickCount++;
                    // A single tap acts at once, so in a double tap the first press already flips
                    // the state, and the second press then forces it open before shutting
                    // everything down.
                    if(mainActivity.clickCount==1) {                        //单击事件
                        mainActivity.touchStartTime = System.currentTimeMillis();
                        if (ActivityMain.isEyeOpen) {
                            mainActivity.setEyeState(false, R.mipmap.eyeoff);
                            mainActivity.screenFilterService.hideFilter();
                            mainActivity.screenFilterService.setFilterMode(2);
                            Log.d("TAG", "======================close the eye");
                        }else{
                            Log.d("TAG","==========开启护眼");
                            mainActivity.setEyeState(true, R.mipmap.eye);
                            mainActivity.screenFilterService.setFilterMode(1);
                            mainActivity.screenFilterService.showFilter();
                        }
                    }else if(mainActivity.clickCount==2){                   //双击事件
                        mainActivity.touchEndTime=System.currentTimeMillis();
                        // Example: presses at 0 ms and 200 ms give a 200 ms gap and shut down. A
                        // second press at exactly 300 ms is not reset above, yet it fails this
                        // test, so nothing happens.
                        if((mainActivity.touchEndTime-mainActivity.touchStartTime)<300){        //两次点击间隔小于300ms
                            Log.d("TAG","==========关闭护眼应用");
                            mainActivity.setEyeState(true, R.mipmap.eye);
                            mainActivity.screenFilterService.setFilterMode(1);
                            mainActivity.disconnectService();
                            mainActivity.stopService(new Intent(mainActivity,ScreenFilterService.class));
                            CurrentUi.activity.finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Returning true consumes every touch, including moves and releases, which otherwise
            // fall to the default case and are ignored.
            return true;
        }
    }
