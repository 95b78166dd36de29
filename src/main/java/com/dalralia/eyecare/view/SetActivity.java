/*
 * Runs the settings screen. It binds to the screen-filter service and offers three seek bars, each
 * of which changes one value of the stored filter settings and pushes all three to the service. It
 * also toggles auto-start and the foreground notification, and opens the rate page, the
 * reminder-time dialog or an exit broadcast. While a bar is dragged, the rest of the screen is
 * hidden so the filter can be judged over what lies behind; releasing the bar saves the settings
 * and restores the screen. The screen scales in and out around a pivot point passed in the
 * starting intent.
 */
package com.dalralia.eyecare.view;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dalralia.eyecare.R;
import com.dalralia.eyecare.app.EyeApp;
import com.dalralia.eyecare.customwidgt.CustomSwitch;
import com.dalralia.eyecare.customwidgt.SwitchListener;
import com.dalralia.eyecare.model.CurrentUi;
import com.dalralia.eyecare.service.ScreenFilterService;
import com.dalralia.eyecare.util.DeviceUtils;
import com.dalralia.eyecare.util.SettingsStore;

public class SetActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
        , SeekBar.OnSeekBarChangeListener, SwitchListener {

    private TimeDialog timeDialog;
    private ScrollView mainLayout;
    private CustomSwitch autoStartSwitch;
    private CustomSwitch notifySwitch;
    private CustomLinerLayout markLayout;
    private View exitLayout;
    private CustomLinerLayout timeControlLayout;
    private LinearLayout colorPanel;
    private LinearLayout backLightPanel;
    private LinearLayout blueLightPanel;
    private RelativeLayout bottomSeekBarLayout;
    private LinearLayout topTitle;
    private SeekBar colorSeekBar;
    private SeekBar lightSeekBar;
    private SeekBar blueLightSeekBar;
    private TextView colorText;
    private TextView  timeText;
    private TextView backLightText;
    private TextView blueLightText;
    private CustomLinerLayout topClose;

    /**
     * Working copy of the filter settings. Index 0 is the colour value 1000–3500 from the colour
     * bar, index 1 the blue-light value 0–100, and index 2 the light value 0–80. The stored array
     * replaces it at the start of each drag.
     */
    private int[] filterColors = new int[3];

    private Intent intent;

    private ServiceConnection serviceConnection;
    /**
     * Set and cleared by SetServiceConnection and null until binding completes, so the seek bar
     * handlers and onToggle check it before use.
     */
    ScreenFilterService filterService;

    //动画需要发送的位置
    private int[] position;
    /**
     * Whether the filter was on when this screen was opened. It is read from the IsOpenEye extra
     * on each resume, and drags switch the filter on when it is false.
     */
    private boolean eyeOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.testset);
        //初始化资源
        mainLayout = (ScrollView) findViewById(R.id.set_main_layout);
        markLayout = (CustomLinerLayout) findViewById(R.id.set_mark_layout);
        timeControlLayout = (CustomLinerLayout) findViewById(R.id.time_control_layout);
        bottomSeekBarLayout= (RelativeLayout) findViewById(R.id.bottom_seekBar_layout);
        colorPanel= (LinearLayout) findViewById(R.id.change_filter_color_panel);
        backLightPanel= (LinearLayout) findViewById(R.id.change_back_light_panel);
        blueLightPanel= (LinearLayout) findViewById(R.id.change_blue_light_panel);
        topTitle= (LinearLayout) findViewById(R.id.set_top_title);
        topClose= (CustomLinerLayout) findViewById(R.id.set_top_close);
        colorSeekBar= (SeekBar) findViewById(R.id.seekBar_color);
        lightSeekBar= (SeekBar) findViewById(R.id.light_seekBar);
        blueLightSeekBar= (SeekBar) findViewById(R.id.blue_light_seekBar);
        exitLayout = findViewById(R.id.exit_layout);
        autoStartSwitch = (CustomSwitch)findViewById(R.id.check_autostart);
        notifySwitch = (CustomSwitch) findViewById(R.id.check_nofity);
        colorText= (TextView) findViewById(R.id.text_color);
        backLightText= (TextView) findViewById(R.id.text_back_light);
        blueLightText= (TextView) findViewById(R.id.text_blue_light);
        timeText= (TextView) findViewById(R.id.text_time);

        //设置参数
        colorSeekBar.setMax(25);
        // The colour bar's 0–25 range maps to 1000–3500 through (progress+10)*100, while the light
        // and blue-light bars store their progress directly.
        lightSeekBar.setMax(80);
        blueLightSeekBar.setMax(100);


        // Static reference that other code uses to reach this screen; onDestroy clears it only
        // while it still points here.
        CurrentUi.setActivity = this;

        //绑定服务
        if (serviceConnection == null) {
            // The connection is created once and set back to null after each unbind; the null
            // checks before unbindService rely on this so nothing is unbound twice.
            serviceConnection = new SetServiceConnection(this);
        }
        Intent serIntent = new Intent(this, ScreenFilterService.class);
        // BIND_AUTO_CREATE creates the service if needed, and filterService is filled in later by
        // the connection callback.
        bindService(serIntent, serviceConnection, BIND_AUTO_CREATE);


        //添加监听
        topClose.setOnClickListener(this);
        colorSeekBar.setOnSeekBarChangeListener(this);
        lightSeekBar.setOnSeekBarChangeListener(this);
        blueLightSeekBar.setOnSeekBarChangeListener(this);
        autoStartSwitch.setOnToggleListener(this);
        notifySwitch.setOnToggleListener(this);
        markLayout.setOnClickListener(this);
        timeControlLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);



        //设置动画
        intent = getIntent();
        Bundle bundle= intent.getExtras();
        // The extras bundle must be present, since getIntArray is called on it directly.
        position= bundle.getIntArray("Postion");
        if (position!= null){
            Log.d("TAG", "=============进入动画");
            // Scales from zero to full size around the pivot in 250 ms, and fill-after keeps the
            // final frame in place.
            Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, position[0], position[1]);
            animation.setDuration(250);

            animation.setFillAfter(true);
            animation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
            mainLayout.startAnimation(animation);
        }

        Log.d("DDDD", "======================FFFFFFFF======OnCreate");
    }

    //提醒时间的TextView
    public TextView getTimeText() {
        return timeText;
    }

    //退出动画
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every finish call, including those from onClick, uses these
        // enter and exit animations instead of the default transition.
        overridePendingTransition(R.anim.fragmet_enter_anim,R.anim.fragment_exit_anim);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("DDDD", "======================FFFFFFFF");

    }

    //退出动画
    @Override
    public void onBackPressed() {
        // Unbinding here leaves the connection null, so onDestroy does not unbind it a second
        // time.
        if (serviceConnection!=null){
            unbindService(serviceConnection);
            serviceConnection=null;
        }
        if(CurrentUi.activity!=null){
            // ShowViewTask is posted to the main activity's UI thread, just as onResume posts
            // HideViewRunnable.
            CurrentUi.activity.runOnUiThread(new ShowViewTask(this));
        }
        super.onBackPressed();
        if (position!= null){
            Log.d("TAG", "=============动画");
            // The close animation shrinks around the same pivot over 2500 ms.
            Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, position[0], position[1]);
            animation.setDuration(2500);

            animation.setFillAfter(true);
            animation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
            mainLayout.startAnimation(animation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read from the intent saved in onCreate, so an intent delivered later to onNewIntent does
        // not change this value.
        eyeOpen = intent.getExtras().getBoolean("IsOpenEye");
        if(CurrentUi.activity!=null){
            // Hides the main activity's layout each time this screen resumes.
            CurrentUi.activity.runOnUiThread(new HideViewRunnable(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // The identity check stops an older instance being destroyed from clearing a newer
       // instance's registration.
       if (CurrentUi.setActivity==this){
           CurrentUi.setActivity = null;
       }
       if (serviceConnection!=null){
           unbindService(serviceConnection);
           serviceConnection=null;
       }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            //返回主界面
            case R.id.set_top_close:
                 onBackPressed();
                break;
            //评分
            case R.id.set_mark_layout:
                Log.d("TAG", "========评分");
                // The branch depends on whether the store app's package is installed; if it is,
                // the app details page opens directly in that app.
                if(DeviceUtils.isPackageInstalled(this,"com.android.vending")){
                    Log.d("TAG","The GP is install");
                    // 通过Google Play打开应用详情
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.dalralia.eyecare"));
                    // setPackage limits the view intent to the store app, so no other handler is
                    // offered.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);

                    // After the page is launched, both screens close: the main activity unbinds
                    // its connection and finishes if it is not already finishing, then this screen
                    // unbinds and finishes.
                    if (CurrentUi.activity!=null && !CurrentUi.activity.isFinishing()){
                        Log.d("TAG", "=========================finsh MainActivity");
                        if(CurrentUi.activity.getServiceConnection()!=null){
                            CurrentUi.activity.unbindService(CurrentUi.activity.getServiceConnection());
                        }
                        CurrentUi.activity.finish();
                    }

                    if(serviceConnection!=null){
                        unbindService(serviceConnection);
                        serviceConnection=null;
                    }
                    finish();
                }else {
                    // When a particular system property is non-empty, only a toast is shown and
                    // nothing is launched or closed.
                    if (!TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                        DeviceUtils.showToast(this, R.string.appstore_toast);
                    } else {
                        //没有Goole play
                        // 通过浏览器启动app
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.dalralia.eyecare");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(content_url);
                        // Without the store app, the same page opens in any app that handles a web
                        // view intent, followed by the same teardown as above.
                        startActivity(intent);

                        if (CurrentUi.activity != null && !CurrentUi.activity.isFinishing()) {
                            if (CurrentUi.activity.getServiceConnection() != null) {
                                CurrentUi.activity.unbindService(CurrentUi.activity.getServiceConnection());
                            }
                            CurrentUi.activity.finish();
                        }
                        if (serviceConnection != null) {
                            unbindService(serviceConnection);
                            serviceConnection = null;
                        }
                        finish();
                    }
                }
                break;
            //退出按钮
            case R.id.exit_layout:
                Intent exitIntent= new Intent("com.notifications.intent.action.ExitButton");
                // Only a broadcast is sent here; whatever receives this action carries out the
                // exit.
                sendBroadcast(exitIntent);
                break;
            //提醒时间设置面板
            case R.id.time_control_layout:
                   EyeApp.getTracker().send(new HitBuilders.EventBuilder("EyeCare", "lead_to_reminder")
                           .setLabel("set time button")
                           .build());
                   // The dialog is created on the first click and reused on later clicks.
                   if (timeDialog!=null){
                       timeDialog.show();
                   }else{
                       timeDialog = new TimeDialog(this, R.style.time_Dialog);
                       timeDialog.show();
                   }
                break;
            default:
                break;
        }
    }

//滑动更改滤镜的参数
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch(seekBar.getId()){
            case R.id.seekBar_color:
                if (fromUser) {
                    // This case does not reload stored settings, so it relies on
                    // onStartTrackingTouch having loaded filterColors; for example, progress 5
                    // gives (5+10)*100 = 1500.
                    filterColors[0] = (progress+10)*100;
                    //update the filter with new color
                    if (filterService != null) {
                        // Moves made before the service is bound change filterColors but not the
                        // screen.
                        filterService.updateFilter(filterColors[0],filterColors[1], filterColors[2]);
                    }
                }
                break;
            case R.id.light_seekBar:
                if (fromUser) {
                    //get settings first
                    filterColors = SettingsStore.getEyeSettings();
                    filterColors[2] =progress;
                    //update the filter with new color
                    if (filterService != null) {
                        filterService.updateFilter(filterColors[0],filterColors[1], filterColors[2]);
                    }
                }
                break;
            case R.id.blue_light_seekBar:
                if (fromUser) {
                    //get settings first
                    filterColors = SettingsStore.getEyeSettings();
                    filterColors[1] =progress;
                    //update the filter with new color
                    if (filterService != null) {
                        filterService.updateFilter(filterColors[0],filterColors[1], filterColors[2]);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch(seekBar.getId()){
            case R.id.seekBar_color:
                // Each drag start loads the stored settings into filterColors, which is the array
                // saved when the drag ends.
                filterColors = SettingsStore.getEyeSettings();
                //进行关闭时开启
                if (!eyeOpen && filterService != null) {
                    ScreenFilterService.filterMode = 1;
                    filterService.setFilterMode(1);
                    filterService.startForegroundNotification();
                }
                if (filterService != null) {
                    filterService.showFilter();
                }
                //隐藏UI
                mainLayout.getBackground().setAlpha(0);
                // Only the dragged bar's panel keeps a background, while the main background
                // becomes transparent and the other panels, texts, title and bottom bar are
                // hidden, so the filter shows over what lies behind.
                colorPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_seekbar));
                topTitle.setVisibility(View.INVISIBLE);
                bottomSeekBarLayout.setVisibility(View.INVISIBLE);
                colorText.setVisibility(View.INVISIBLE);
                backLightText.setVisibility(View.INVISIBLE);
                blueLightText.setVisibility(View.INVISIBLE);
                blueLightPanel.setVisibility(View.INVISIBLE);
                backLightPanel.setVisibility(View.INVISIBLE);
                break;
            case R.id.light_seekBar:
                filterColors = SettingsStore.getEyeSettings();
                //进行关闭时开启
                if (!eyeOpen && filterService != null) {
                    ScreenFilterService.filterMode = 1;
                    filterService.setFilterMode(1);
                    filterService.startForegroundNotification();
                }
                if (filterService != null) {
                    filterService.showFilter();
                }
                //隐藏UI
                mainLayout.getBackground().setAlpha(0);
                // Same pattern for the light bar: its panel keeps the background, and the colour
                // and blue-light panels are hidden.
                backLightPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_seekbar));
                topTitle.setVisibility(View.INVISIBLE);
                bottomSeekBarLayout.setVisibility(View.INVISIBLE);
                colorText.setVisibility(View.INVISIBLE);
                backLightText.setVisibility(View.INVISIBLE);
                blueLightText.setVisibility(View.INVISIBLE);
                blueLightPanel.setVisibility(View.INVISIBLE);
                colorPanel.setVisibility(View.INVISIBLE);
                break;
            case R.id.blue_light_seekBar:
                filterColors = SettingsStore.getEyeSettings();
                //进行关闭时开启
                if (!eyeOpen && filterService != null) {
                    ScreenFilterService.filterMode = 1;
                    filterService.setFilterMode(1);
                    filterService.startForegroundNotification();
                }
                if (filterService != null) {
                    filterService.showFilter();
                }

                // FirstBar is a separate flag from the main screen's FirstSeek, so the hint can
                // appear once on each screen.
                if (!SettingsStore.getFlag("FirstBar",false)){
                    Log.d("TAG","=========First seek");
                    DeviceUtils.showToast(getBaseContext(),R.string.seekbar_toast);
                    SettingsStore.saveBoolean("FirstBar",true);
                }

                //隐藏UI
                mainLayout.getBackground().setAlpha(0);
                blueLightPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_seekbar));
                topTitle.setVisibility(View.INVISIBLE);
                bottomSeekBarLayout.setVisibility(View.INVISIBLE);
                colorText.setVisibility(View.INVISIBLE);
                backLightText.setVisibility(View.INVISIBLE);
                blueLightText.setVisibility(View.INVISIBLE);
                backLightPanel.setVisibility(View.INVISIBLE);
                colorPanel.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch(seekBar.getId()){
            case R.id.seekBar_color:
                // Saves the array the moves wrote; if the user never moved the bar, it saves the
                // values loaded at drag start unchanged.
                SettingsStore.saveEyeSettings(filterColors);
                //layout恢复
                mainLayout.getBackground().setAlpha(255);
                // Clearing the panel background and restoring full background alpha undoes what
                // onStartTrackingTouch did for this bar.
                colorPanel.setBackgroundDrawable(null);
                topTitle.setVisibility(View.VISIBLE);
                bottomSeekBarLayout.setVisibility(View.VISIBLE);
                colorText.setVisibility(View.VISIBLE);
                backLightText.setVisibility(View.VISIBLE);
                blueLightText.setVisibility(View.VISIBLE);
                blueLightPanel.setVisibility(View.VISIBLE);
                backLightPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.light_seekBar:
                SettingsStore.saveEyeSettings(filterColors);
                //layout恢复
                mainLayout.getBackground().setAlpha(255);
                backLightPanel.setBackgroundDrawable(null);
                topTitle.setVisibility(View.VISIBLE);
                bottomSeekBarLayout.setVisibility(View.VISIBLE);
                colorText.setVisibility(View.VISIBLE);
                backLightText.setVisibility(View.VISIBLE);
                blueLightText.setVisibility(View.VISIBLE);
                blueLightPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.blue_light_seekBar:
                // Only the blue-light bar sends its final value, index 1, to analytics.
                SettingsStore.saveEyeSettings(filterColors);
                //录入蓝光数值
                EyeApp.getTracker().send(new HitBuilders.EventBuilder("EyeCare", "lead_to_bluelight")
                        .setLabel("adjust bluelight adjust")
                        .setValue(filterColors[1])
                        .build());
                //layout恢复
                mainLayout.getBackground().setAlpha(255);
                blueLightPanel.setBackgroundDrawable(null);
                topTitle.setVisibility(View.VISIBLE);
                bottomSeekBarLayout.setVisibility(View.VISIBLE);
                colorText.setVisibility(View.VISIBLE);
                backLightText.setVisibility(View.VISIBLE);
                blueLightText.setVisibility(View.VISIBLE);
                backLightPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //窗口改变时进行events
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //设置状态
        int[] eyeSettings= SettingsStore.getEyeSettings();
        // Runs on every gain and loss of focus and reloads all stored values into the controls.
        // The colour value is turned back into progress, for example 1500/100-10 = 5. setProgress
        // is programmatic, so fromUser is false and onProgressChanged ignores it.
        colorSeekBar.setProgress((eyeSettings[0]/100)-10);
        lightSeekBar.setProgress(eyeSettings[2]);
        blueLightSeekBar.setProgress(eyeSettings[1]);
        autoStartSwitch.setChecked(SettingsStore.isAutoStart());
        notifySwitch.setChecked(SettingsStore.getBoolean("ShowNofication"));
        Log.d("TAG", "========Dialog is staring");
        Log.d("TAG", "===============" + eyeSettings[0]);

        int time= SettingsStore.getInt("Time");
        // The stored Time value is shown through ActivityTimeTextTask, posted via the static
        // setActivity reference set in onCreate.
        CurrentUi.setActivity.runOnUiThread(new ActivityTimeTextTask(this,time));
        super.onWindowFocusChanged(hasFocus);
    }
    //滑动控件
    @Override
    public void onToggle(CustomSwitch switchView,boolean isOn) {

        switch (switchView.getId()){
            case R.id.check_autostart:
                Log.d("TAG","=================AUROSTART");
                if(isOn){
                    // Auto-start is only saved here; nothing is started or stopped at this point.
                    SettingsStore.saveAutoStart(true);
                }else{
                    SettingsStore.saveAutoStart(false);
                }
                break;
            case R.id.check_nofity:
                Log.d("TAG","=================Show Nofity");
                if(isOn){
                    if (filterService != null) {
                        filterService.startForegroundNotification();
                    }
                    SettingsStore.saveBoolean("ShowNofication",true);
                }else {
                    if (filterService != null) {
                        // stopForeground(true) also removes the notification. The ShowNofication
                        // flag is saved either way, even when the service is not bound.
                        filterService.stopForeground(true);
                    }
                    SettingsStore.saveBoolean("ShowNofication",false);
                }
                break;
            default:
                break;
        }
    }

    //开关控件
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // Makes the same choices as onToggle for a CompoundButton, except that the notification
        // case does not save the ShowNofication flag.
        switch (buttonView.getId()){
            case R.id.check_autostart:
                Log.d("TAG","=================AUROSTART");
                if(isChecked){
                    SettingsStore.saveAutoStart(true);
                }else{
                    SettingsStore.saveAutoStart(false);
                }
                break;
            case R.id.check_nofity:
                Log.d("TAG","=================Show Nofity");
                if(isChecked){
                    filterService.startForegroundNotification();
                }else {
                    filterService.stopForeground(true);
                }
                break;
            default:
                break;
        }
    }

    //返回服务连接
    public final ServiceConnection getServiceConnection(){
         // Returns null once this screen has unbound, which callers can test before unbinding.
         return serviceConnection;
    }


}
