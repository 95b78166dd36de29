/*
 * Builds a dialog centred on screen with a custom window animation. Content set by layout id or by
 * view is laid out at 93% of the screen width and wraps its own height.
 */
package com.dalralia.eyecare.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalralia.eyecare.R;
import com.dalralia.eyecare.model.CurrentUi;

public class EyeDialog extends Dialog {
    public EyeDialog(Context context, int theme) {
        super(context, theme);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.window_aime);
    }
    @Override
    public void setContentView(int layoutResID) {
        // 设置窗口的内容界面并设置宽高，宽度取屏幕的百分比
        View v=LayoutInflater.from(getContext()).inflate(layoutResID,null);
        // Inflating with a null parent drops the layout root's own size, so these params supply
        // it; for example, a 1080 px wide screen gives (int) 1004.4 = 1004 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (int)(CurrentUi.getScreenWidth() * 0.93), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(v, params);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (int)(CurrentUi.getScreenWidth() * 0.93), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(view, params);
    }
}
