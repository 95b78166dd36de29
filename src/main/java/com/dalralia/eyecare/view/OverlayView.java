/*
 * Draws a full-screen tint as a system overlay window. show and showWithColor add the view to the
 * window manager, or update it if it is already added. hide removes it, while conceal and reveal
 * only toggle visibility while it stays attached. Window params are built on the first show and
 * reused. The tint runs from red to yellow: its green channel follows the colour temperature and
 * its alpha follows brightness, with a black layer on top for dimness.
 */
package com.dalralia.eyecare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class OverlayView extends View {
    private WindowManager.LayoutParams layoutParams;
    private Paint paint = new Paint();
    private WindowManager windowManager;
    /**
     * isAttached tracks whether the view is added to the window manager, and isShown whether it is
     * also visible; isShowing needs both.
     */
    private boolean isAttached = false;
    private boolean isShown = false;

    private int colorTemp = 1500;
    private float brightness = 25;
    private int dimness = 5;


    public OverlayView(Context c,int temp,int bright,int dark) {
        super(c);
        this.colorTemp=temp;
        this.brightness=bright;
        this.dimness=dark;
    }

    private void initLayoutParams() {
        if (windowManager == null) {
            windowManager = (WindowManager) super.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // Params are created once and reused, so later calls only look up the window manager if it
        // is missing.
        if (layoutParams != null) {
            return;
        }

        // On one device brand the window uses FLAG_FULLSCREEN in place of FLAG_LAYOUT_INSET_DECOR.
        // Both variants are untouchable and unfocusable, so touches go to the windows below.
        if(!TextUtils.isEmpty(Build.BRAND) && ("Meizu".equalsIgnoreCase(Build.BRAND))){
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        }else {

            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    PixelFormat.TRANSLUCENT);
        }
    }

    public final void show() {
        initLayoutParams();
        // The parent check stops a view that is already in a window from being added twice; in
        // that case its layout is refreshed in place.
        if (!this.isAttached && this.getParent() == null) {
            this.windowManager.addView(this, layoutParams);
            this.isAttached = true;
        } else {
            this.windowManager.updateViewLayout(this, layoutParams);
        }

        //show the screen filter
        this.setVisibility(View.VISIBLE);
        isShown = true;

        //Redraw the view
        this.invalidate();
    }

    /**
     * Like show() but takes new values first.
     */
    public final void showWithColor(int temp,int bright,int dark) {
        initLayoutParams();

        this.colorTemp = temp;
        this.brightness = bright;
        this.dimness = dark;

        if (!this.isAttached && this.getParent() == null) {
            this.windowManager.addView(this, layoutParams);
            this.isAttached = true;
        } else {
            this.setLayoutParams(layoutParams);
            this.windowManager.updateViewLayout(this, layoutParams);
        }

        this.setVisibility(View.VISIBLE);
        isShown = true;

        //Redraw the view
        this.invalidate();
    }
    /**
     * hide detaches the view entirely, unlike conceal, so the next show or showWithColor must add
     * it again.
     */
    public final void hide() {
        if (this.isAttached) {
            this.windowManager.removeView(this);
        }
        this.isAttached = false;
        this.isShown = false;
    }
    public final void updateColor(int temp,int bright,int dark) {
        this.colorTemp = temp;
        this.brightness = bright;
        this.dimness = dark;

        this.invalidate();
    }
    public final void conceal() {
        if (this.isAttached) {
            this.setVisibility(View.INVISIBLE);
            this.isShown = false;
        }
    }

    /**
     * reveal does nothing on a detached view, so show must come first.
     */
    public final void reveal() {
        if (this.isAttached && ! this.isShown) {
            this.setVisibility(View.VISIBLE);
            this.isShown = true;
        }
    }

    public final boolean isShowing() {
        return this.isAttached && this.isShown;
    }

    //先按色温铺一层颜色，再按暗度叠加黑色
    @Override
    protected final void onDraw(Canvas canvas) {
        // Example with the defaults 1500, 25 and 5: alpha = round(15.0) = 15 and green =
        // round(500/3500*255) = 36, giving a faint red-orange, while the black layer gets alpha
        // round(12.75) = 13. A temperature of 4500 gives green 255, which is yellow.
        int alpha = Math.round(this.brightness *0.6f);

        int red = 255;
        int green = Math.round((this.colorTemp - 1000) / 3500f * 255f);
        int blue = 0;
        int color = Color.argb(alpha, red, green, blue);
        canvas.drawColor(color);

        if (this.dimness > 0) {
            paint.setColor(Color.argb(Math.round(this.dimness / 100f * 255f), 0, 0, 0));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }

    }





}
