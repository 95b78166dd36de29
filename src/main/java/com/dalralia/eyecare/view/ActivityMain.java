/*
 * Main screen of the eye-care filter: it inflates the layout, wires click, touch and seek-bar
 * listeners, starts ScreenFilterService if it isn't running, and binds to it through an
 * ActivityServiceConnection. setEyeState keeps the static isEyeOpen flag and the button image in
 * step, and onResume drives it from ScreenFilterService.filterMode. SettingsStore holds first-run
 * flags, the day of first launch, and a counter that limits the promo logo's shake animation to
 * three plays on separate days. disconnectService releases the binding made in onCreate on back
 * press or destruction.
 */
package com.dalralia.eyecare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.analytics.HitBuilders;
import com.dalralia.eyecare.R;
import com.dalralia.eyecare.app.EyeApp;
import com.dalralia.eyecare.model.CurrentUi;
import com.dalralia.eyecare.service.ScreenFilterService;
import com.dalralia.eyecare.util.DeviceUtils;
import com.dalralia.eyecare.util.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityMain extends Activity  implements View.OnClickListener{

	/**
	 * Static, so it outlives any one instance; its value is sent to SetActivity as the IsOpenEye
	 * extra.
	 */
	public static boolean isEyeOpen =true;
	private RelativeLayout mainLayout;
	private LinearLayout proLogoLayout;
	private ImageView setIconView;

	private SeekBar seekBar;
	private ServiceConnection serviceConnection;//服务连接
	ImageView  startButton;
	ScreenFilterService screenFilterService;
	int[]settings;
	long touchStartTime;
	long touchEndTime;
	int clickCount;

	/**
	 * Builds a one-second horizontal shake: a 20-pixel swing from -10 to +10, repeated over three
	 * interpolator cycles.
	 */
	private static Animation shakeAnim(int counts){
		Animation translateAnimation = new TranslateAnimation(-10,10,0,0);
		translateAnimation.setInterpolator(new CycleInterpolator(3));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}


	/**
	 * 不使用的时候，断开
	 */
	final void disconnectService(){
		try {
			if (serviceConnection != null) {
				//释放activity和service
				unbindService(serviceConnection);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Cleared even if unbinding threw, so a second call (a back press followed by onDestroy)
		// skips unbindService instead of unbinding twice.
		serviceConnection = null;
	}

	public final RelativeLayout getMainLayout() {
		return mainLayout;
	}

	/**
	 * Stores the new state in the static flag and swaps the button image; onResume pairs true with
	 * R.mipmap.eye and false with R.mipmap.eyeoff.
	 */
	public final void setEyeState(boolean open,int id){
		isEyeOpen =open;
	   startButton.setImageResource(id);
	}
	public final ServiceConnection getServiceConnection() {
		return serviceConnection;
	}

	@Override
	public void onBackPressed() {
			// Unbinds before the activity finishes; the service keeps running because onCreate
			// also started it with startService.
			disconnectService();
			super.onBackPressed();
	}



	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// The passed animations are ignored; every transition started through this method uses the
		// same fixed exit and open animations.
		super.overridePendingTransition(R.anim.fragment_exit_anim, R.anim.activity_open);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId())
		{
			case R.id.main_layout:
				// Tapping the background backs out of the activity held in CurrentUi.activity,
				// which onCreate sets to this instance.
				CurrentUi.activity.  onBackPressed();
				break;
			case R.id.set_icon:
				intent = new Intent(ActivityMain.this,SetActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Sends the eye state and the settings icon's screen coordinates (x at index 0, y
				// at index 1) under the keys IsOpenEye and Postion.
				int []iconLocation =new int[2];
				setIconView.getLocationOnScreen(iconLocation);
				intent.putExtra("IsOpenEye",isEyeOpen);
				intent.putExtra("Postion",iconLocation);
				startActivity(intent);
				break;
			case R.id.pro_logo_layout:
				final PackageManager packageManager=getPackageManager();
				//点击事件
				EyeApp.getTracker().send(new  HitBuilders.EventBuilder()
						.setCategory("EyeCare")
						.setAction("lead")
						.setLabel("lead to iReader")
						.build()
				);
				// Three-way choice, each branch logged as an analytics event first: launch the
				// reader app if it is installed; otherwise open the link through ACTION_VIEW when
				// the store package is present; otherwise show the download dialog built from
				// CurrentUi.getDownloadUrl.
				if(DeviceUtils.isPackageInstalled(ActivityMain.this,"com.chaozh.iReader"))
				{
					EyeApp.getTracker().send(new  HitBuilders.EventBuilder()
							.setCategory("EyeCare")
							.setAction("iReaderBook")
							.setLabel("lead to iReaderAPP")
							.build()
					);
					Log.d("TAG", "The iReader is install");
					//应用程序的包名
					String readerPackage="com.chaozh.iReader";
					startActivity(packageManager.getLaunchIntentForPackage(readerPackage));
					// Leaves this screen after handing off to the other app.
					onBackPressed();
				}else if(DeviceUtils.isPackageInstalled(ActivityMain.this,"com.android.vending"))
				{
					EyeApp.getTracker().send(new  HitBuilders.EventBuilder()
							.setCategory("EyeCare")
							.setAction("googlplay")
							.setLabel("lead to googleplay")
							.build()
					);
					Log.d("TAG", "The GP is install");
					//goPlayStroe
					String url="http://app.appsflyer.com/com.chaozh.iReader?pid=ireader_tool&c=icare";
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					onBackPressed();
				}else{
					EyeApp.getTracker().send(new  HitBuilders.EventBuilder()
							.setCategory("EyeCare")
							.setAction("lead_to_download")
							.setLabel("lead to downloadAPK")
							.build()
					);
					CurrentUi.showDownloadDialog(ActivityMain.this, CurrentUi.getDownloadUrl(this));
				}
				break;
			case R.id.close_setPage_But:
				// Only logs; this id has no other action.
				Log.d("TAG", "============DIS THE DIALOGSET");
				break;
			default:break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		startButton = (ImageView) findViewById(R.id.start_but);
		setIconView = (ImageView) findViewById(R.id.set_icon);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
	     proLogoLayout= (LinearLayout) findViewById(R.id.pro_logo_layout);
		// Publishes this instance before anything that reads CurrentUi.activity, such as the
		// permission dialog shown below.
		CurrentUi.activity = this;
		CurrentUi.attach(this);
		// A null prefs object is treated as the first launch: the settings are saved and then
		// resetSettings is called; otherwise the stored values are kept.
		if((SettingsStore.prefs)==null)
		{
			Log.d("TAG", "First Sava DATA");
			SettingsStore.saveEyeSettings(settings);
			SettingsStore.resetSettings();

		}else
		{
			Log.d("TAG", " DATA is load");
		}
		SettingsStore.saveBoolean("ShowNofication",true);
		// FirstTime defaults to false, so this block runs until it is saved as true. It shows the
		// permission dialog, records today's day of month under Days for the shake schedule in
		// onResume, and clears DownApk.
		boolean firstTime=SettingsStore.getFlag("FirstTime",false);
		if(!firstTime)
		{
			Log.d("TAG", "=========First show");
			DeviceUtils.showMiuiPermissionDialog(CurrentUi.activity);
			SettingsStore.saveBoolean("FirstTime",true);
			String time=new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
			int day=Integer.parseInt(time);
			SettingsStore.saveInt("Days",day);
			SettingsStore.saveBoolean("DownApk",false);
		}
		mainLayout.setOnClickListener(this);
		setIconView.setOnClickListener(this);
		proLogoLayout.setOnClickListener(this);
		// Touch and seek-bar handling live in helper listener classes that receive this activity.
		startButton.setOnTouchListener(new ActivityTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new ActivitySeekBarListener(this));
		boolean isServiceRunning = DeviceUtils. isServiceRunning(ActivityMain.this,
				"com.dalralia.eyecare.service.ScreenFilterService");
		// Starting the service before binding keeps it alive after unbindService; a service that
		// is only bound with BIND_AUTO_CREATE ends when its last client unbinds.
		if(!isServiceRunning)
		{
			Log.d("TAG","Service is not running ,wo start is");
			startService(new Intent(ActivityMain.this,ScreenFilterService.class));
		}
		// The connection is reused if it is still present; disconnectService resets it to null.
		if(serviceConnection==null) {
			serviceConnection = new ActivityServiceConnection(this);
		}
		bindService(// 绑定服务。
				new Intent(ActivityMain.this, ScreenFilterService.class),
				serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer instance that has already replaced it
		// keeps its reference.
		if (CurrentUi.activity == this) {
			CurrentUi.activity = null;
		}
		disconnectService();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// filterMode 1 shows the open-eye image and 2 the closed one; any other value leaves the
		// button unchanged.
		if(ScreenFilterService.filterMode==1)
		{
			isEyeOpen =true;
			setEyeState(true, R.mipmap.eye);
		}else if (ScreenFilterService.filterMode==2)
		{
			isEyeOpen =false;
			setEyeState(false,R.mipmap.eyeoff);
		}
		// Two-digit day of the month, e.g. "07" becomes 7; it is compared with Days and DaySecond
		// below.
		String time=new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
		int day=Integer.parseInt(time);
		Log.d("TAGTIME","========"+day);
		int playTimes=SettingsStore.getInt("PlayTimes");
		Log.d("TAGTIME","========PLAY TIME"+playTimes);
		// PlayTimes counts shakes of the promo logo, up to three, each on a different day. Trace
		// with Days=5: on day 5 PlayTimes goes from 0 to 1; on day 6 it goes from 1 to 2 and
		// DaySecond becomes 6; on day 7, 7-6>0 with PlayTimes at 2 gives the third shake and sets
		// 3.
		if(playTimes<3) {
			if ( day- SettingsStore.getInt("Days")==0) {
				if(playTimes==0) {
					proLogoLayout.startAnimation(shakeAnim(3));
					SettingsStore.saveInt("PlayTimes", 1);
				}
			}else
			{
				if (day- SettingsStore.getInt("Days")>0) {
					if (playTimes==1) {
						proLogoLayout.startAnimation(shakeAnim(3));
						SettingsStore.saveInt("PlayTimes", 2);
						SettingsStore.saveInt("DaySecond", day);
					}
					Log.d("TAGTIME", "========22222222222" + SettingsStore.getInt("DaySecond"));
					Log.d("TAGTIME", "========22222222222" + (SettingsStore.getInt("DaySecond")!= 0));
					Log.d("TAGTIME", "========22222222222" +(day- SettingsStore.getInt("DaySecond")> 0));
				}
			}
			// Uses the local playTimes read on entry, so on the day the second shake is saved this
			// check still sees 1 and cannot fire a third shake in the same call.
			if((SettingsStore.getInt("DaySecond") != 0)&&(day- SettingsStore.getInt("DaySecond") > 0)){
				Log.d("TAGTIME", "========333333333333" +SettingsStore.getInt("DaySecond"));
				if (playTimes==2)
				{
					proLogoLayout.startAnimation(shakeAnim(3));
					SettingsStore.saveInt("PlayTimes", 3);
				}
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Reloads the settings whenever focus changes, so the seek bar shows the stored value at
		// index 1.
		settings=SettingsStore.getEyeSettings();
		seekBar.setProgress(settings[1]);
		super.onWindowFocusChanged(hasFocus);
	}


}
