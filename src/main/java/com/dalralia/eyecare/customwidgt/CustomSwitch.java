package com.dalralia.eyecare.customwidgt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalralia.eyecare.R;

/**
 * The CustomSwitch is the custom switch view extends View implements on/off animation when
 * setting the eyecare pattern.
 */
public class CustomSwitch extends View {
    //alpha for the disabled view
    private static final int HALF_ALPHA = 0x7F;
    //alpha for the enabled view
    private static final int FULL_ALPHA = 0xFF;
    /**
     * offset is the drag distance from the resting place. Positive means rightward from off,
     * negative means leftward from on, and 0 means at rest.
     */
    private float currentX = 0;
    private boolean checked = true;
    private float downX = 0;
    private Rect bounds = null;
    private int offset = 0;
    private Paint paint = null;
    private SwitchListener listener = null;
    /**
     * Set when a move heads toward the side that is already selected. Cleared on a release with
     * offset 0.
     */
    private boolean dragBlocked = false;
    private boolean enabled = true;
    private int alpha = FULL_ALPHA;
    private boolean dragging = false;
    //The on_background Bitmap with a rounded rectangle with the color for on status not changed
    private Bitmap onBackground = BitmapFactory.decodeResource(getResources(), R.mipmap.on_back);
    //The off_background Bitmap with a rounded rectangle with the color for off status not changed
    private Bitmap offBackground = BitmapFactory.decodeResource(getResources(), R.mipmap.of_back);
    //The onThumb Bitmap for the switch view with eye care open
    private Bitmap onThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.thumb_on);
    //The offThumb Bitmap for the switch view with eye care close
    private Bitmap offThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.thumb_off);
    //The distance the thumb can travel between on end off positions
    private int thumbTravel = onBackground.getWidth() - onThumb.getWidth();

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //calculate the bounds
        bounds = new Rect(0, 0, onBackground.getWidth(), onBackground.getHeight());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(FULL_ALPHA);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * @param listener the listener notified when the switch is toggled
     */
    public final void setOnToggleListener(SwitchListener listener) {
        this.listener = listener;
    }

    /**
     * @param flag the new checked state
     */
    public final void setChecked(boolean flag) {
        this.checked = flag;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole switch is drawn into a layer with alpha 0xFF when enabled or 0x7F when
        // disabled, so all bitmaps fade together. The restore below pops this layer.
        canvas.saveLayerAlpha(new RectF(bounds), alpha, Canvas.MATRIX_SAVE_FLAG | Canvas
                .CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas
                .CLIP_TO_LAYER_SAVE_FLAG);
        if (!checked) {
            if (offset > 0) {
                // Past half the travel, the images of the target state are shown. With a travel of
                // 60, offset 29 draws the off images and 30 draws the on images.
                if (offset < (thumbTravel / 2)) {
                    canvas.drawBitmap(offBackground, 0, 0, null);
                    canvas.drawBitmap(offThumb, offset, 0, null);
                } else {
                    canvas.drawBitmap(onBackground, 0, 0, null);
                    canvas.drawBitmap(onThumb, offset, 0, null);
                }
                //default status view
            } else {
                canvas.drawBitmap(offBackground, 0, 0, null);
                canvas.drawBitmap(offThumb, 0, 0, null);
            }
        } else {
            //offset<0 and in opertaion animation
            if (offset < 0) {
                //offset -recording the offset value for animation drawing for the operation status
                if (Math.abs(offset) < (thumbTravel / 2)) {
                    canvas.drawBitmap(onBackground, 0, 0, null);
                    // The thumb x is travel + offset. With a travel of 60 and offset -20, x is 40.
                    canvas.drawBitmap(onThumb, thumbTravel + offset, 0, null);
                } else {
                    canvas.drawBitmap(offBackground, 0, 0, null);
                    canvas.drawBitmap(offThumb, thumbTravel + offset, 0, null);
                }
            }
            //drawing the default status
            else {
                canvas.drawBitmap(onBackground, 0, 0, null);
                canvas.drawBitmap(onThumb, thumbTravel, 0, null);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the view is always the size of the background.
        setMeasuredDimension(onBackground.getWidth(), onBackground.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch still consumes touches, so they do not reach parent views.
        if (!enabled) {
            return true;
        }
        switch (event.getAction()) {
            //record the coordinates when the down action of the view
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            //move the thumb with the finger while the move action of the view is triggered
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                // Pixels moved since ACTION_DOWN.
                offset = (int) (currentX - downX);
                // Movement over 3 px either way sets dragging. A smaller one ends as a tap on
                // ACTION_UP.
                if (Math.abs(offset) > 3) {
                    dragging = true;
                }
                // A checked switch only moves left and an unchecked one only moves right. Movement
                // the other way is held at 0.
                if ((checked && (offset > 0)) || (!checked && (offset < 0))) {
                    dragBlocked = true;
                    offset = 0;
                }
                //the thumb will move only according to the thumbleTravel
                if (Math.abs(offset) > thumbTravel) {
                    // Clamps the offset to ±thumbTravel so the thumb stays within the track.
                    offset = offset > 0 ? thumbTravel : -thumbTravel;
                }
                invalidate();
                break;
            //the up action of the view is triggered
            case MotionEvent.ACTION_UP:
                // A release without a drag toggles the state and notifies the listener.
                if (!dragging) {
                    offset = checked ? thumbTravel : -thumbTravel;
                    checked = !checked;
                    if (listener != null) {
                        listener.onToggle(this, checked);
                    }
                    this.invalidate();
                    offset = 0;
                } else {
                    dragging = false;
                    // Released before halfway, the thumb snaps back and the state is unchanged.
                    if ((Math.abs(offset) > 0) && (Math.abs(offset) < (thumbTravel / 2))) {
                        offset = 0;
                        this.invalidate();
                    } else if ((Math.abs(offset) >= (thumbTravel / 2)) && (Math.abs(offset) <= thumbTravel)) {
                        offset = offset > 0 ? thumbTravel : -thumbTravel;
                        checked = !checked;
                        if (listener != null) {
                            listener.onToggle(this, checked);
                        }
                        this.invalidate();
                        offset = 0;
                    } else if (offset == 0) {
                        if (dragBlocked) {
                            offset = 0;
                            dragBlocked = false;
                        }
                    }
                }
                break;
            // A parent took the gesture: the thumb goes back to rest.
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                dragging = false;
                break;
            default:
                break;
        }
        // Redraws after every event, including down and unhandled actions.
        this.invalidate();
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This local flag gates onTouchEvent. super.setEnabled keeps the View state in step.
        this.enabled = enabled;
        // Draw the switch at half alpha when it is disabled
        alpha = enabled ? FULL_ALPHA : HALF_ALPHA;
        Log.d("enabled", Boolean.toString(enabled));
        super.setEnabled(enabled);
        invalidate();
    }
}
