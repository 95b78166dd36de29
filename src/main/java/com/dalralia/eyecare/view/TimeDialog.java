/*
 * Dialog for choosing a reminder interval of 120, 60 or 30 minutes, or none. onCreate binds the
 * views, makes the dialog the click listener of the four option rows and the close button, posts
 * TouchAreaTask to widen the close button's touch area, and reads the CloseEye setting. Each
 * option click saves the choice and starts or cancels the alarm at once. dismiss may restart the
 * alarm from the saved Time when CloseEye was set, then hands Time to DialogTimeTextTask so the
 * settings screen shows the new value.
 */
package com.dalralia.eyecare.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.model.CurrentUi;
import com.dalralia.eyecare.util.ReminderAlarm;
import com.dalralia.eyecare.util.SettingsStore;

/**
 * Dialog for choosing the reminder time.
 */
public final class TimeDialog extends EyeDialog implements View.OnClickListener {
    public TimeDialog(Context context, int style) {
        super(context, R.style.time_Dialog);
        this.context = context;
        // One ReminderAlarm obtained from the given context serves both the option clicks and the
        // restart in dismiss.
        alarmScheduler = ReminderAlarm.getInstance(context);
    }

    /**
     * Package-visible so DialogTimeTextTask can read the R.string.hou text through it.
     */
    Context context;
    /**
     * Package-visible because TouchAreaTask widens its touch area from outside this class.
     */
    ImageView closeButton;
    private ImageView check120;
    private ImageView check30;
    private ImageView checkNo;
    private ImageView check60;
    private LinearLayout timeLayout;
    private RelativeLayout control120Layout;
    private RelativeLayout control60Layout;
    private RelativeLayout control30Layout;
    private RelativeLayout controlNoLayout;
    /**
     * Copied from the CloseEye setting in onCreate and not reread, so dismiss acts on the value
     * seen when the dialog was created; it stays false until then.
     */
    private boolean closeEye;
    private ReminderAlarm alarmScheduler;

    @Override
    public final void dismiss() {
        super.dismiss();

        if (closeEye) {
            Log.d("ALARM", "======close eye start alarm");
            // The alarm is restarted only when StartAlarm is also true, using the minute count
            // last saved under Time.
            if (SettingsStore.getBoolean("StartAlarm")) {
                int time = SettingsStore.getInt("Time");
                alarmScheduler.startAlarm(time);
            }
        }

        // Time is read again here whether or not closeEye is set, so the text is refreshed on
        // every dismiss while the settings screen exists.
        int time = SettingsStore.getInt("Time");
        if (CurrentUi.setActivity != null) {
            CurrentUi.setActivity.runOnUiThread(new DialogTimeTextTask(this,
                    time));
        }
    }

    @Override
    public final void onClick(View v) {
        // Each option shows only its own check mark and hides the other three. It saves the choice
        // at once, so the choice stays even if the dialog closes another way, and starts the
        // reminder alarm for that many minutes (no time cancels it).
        switch (v.getId()) {
            case R.id.time_control_120:
                check120.setVisibility(View.VISIBLE);
                check120.setImageResource(R.mipmap.setchecked);
                check60.setVisibility(View.INVISIBLE);
                check30.setVisibility(View.INVISIBLE);
                checkNo.setVisibility(View.INVISIBLE);
                SettingsStore.saveAlarm(true, 120);
                alarmScheduler.startAlarm(120);
                break;
            case R.id.time_control_60:
                check60.setVisibility(View.VISIBLE);
                check60.setImageResource(R.mipmap.setchecked);
                check120.setVisibility(View.INVISIBLE);
                check30.setVisibility(View.INVISIBLE);
                checkNo.setVisibility(View.INVISIBLE);
                SettingsStore.saveAlarm(true, 60);
                alarmScheduler.startAlarm(60);
                break;
            case R.id.time_control_30:
                check30.setVisibility(View.VISIBLE);
                check30.setImageResource(R.mipmap.setchecked);
                check120.setVisibility(View.INVISIBLE);
                check60.setVisibility(View.INVISIBLE);
                checkNo.setVisibility(View.INVISIBLE);
                SettingsStore.saveAlarm(true, 30);
                alarmScheduler.startAlarm(30);
                break;
            case R.id.time_control_no:
                checkNo.setImageResource(R.mipmap.setchecked);
                checkNo.setVisibility(View.VISIBLE);
                check120.setVisibility(View.INVISIBLE);
                check30.setVisibility(View.INVISIBLE);
                check60.setVisibility(View.INVISIBLE);
                SettingsStore.saveAlarm(false, 0);
                alarmScheduler.cancelAlarm();
                break;
            // Closing goes through dismiss, so the alarm restart and the text refresh there also
            // run for the close button.
            case R.id.time_close:
                dismiss();
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find none of
        // these views.
        setContentView(R.layout.time_set_dialog);
        check120 = (ImageView) findViewById(R.id.check_120);
        check60 = (ImageView) findViewById(R.id.check_60);
        check30 = (ImageView) findViewById(R.id.check_30);
        checkNo = (ImageView) findViewById(R.id.check_no);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        closeButton = (ImageView) findViewById(R.id.time_close);
        control120Layout = (RelativeLayout) findViewById(R.id.time_control_120);
        control60Layout = (RelativeLayout) findViewById(R.id.time_control_60);
        control30Layout = (RelativeLayout) findViewById(R.id.time_control_30);
        controlNoLayout = (RelativeLayout) findViewById(R.id.time_control_no);

        //increase touch area
        timeLayout.post(new TouchAreaTask(this));

        // All five views share this listener, and onClick tells them apart by view id.
        closeButton.setOnClickListener(this);
        control120Layout.setOnClickListener(this);
        control60Layout.setOnClickListener(this);
        control30Layout.setOnClickListener(this);
        controlNoLayout.setOnClickListener(this);
        closeEye = SettingsStore.getBoolean("CloseEye");
    }
}
