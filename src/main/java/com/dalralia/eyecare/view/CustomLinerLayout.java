/*
 * LinearLayout that draws a ripple over the clickable, enabled child being touched. On
 * ACTION_DOWN, dispatchTouchEvent picks the first touchable child under the finger and records the
 * target, touch point, step and maximum radius. dispatchDraw then grows the radius each frame and
 * reschedules itself with postInvalidateDelayed until the ripple ends. ACTION_UP and ACTION_CANCEL
 * clear the pressed flag so the ripple can finish. Clicks on the layout itself are deferred:
 * performClick posts this Runnable, and run calls the real performClick 400 ms later.
 */
package com.dalralia.eyecare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalralia.eyecare.R;

import java.util.Iterator;
import java.util.List;

/**
 * 点击子控件时绘制波纹效果的LinearLayout
 */
public class CustomLinerLayout extends LinearLayout implements Runnable{

	/**
	 * 目标控件的宽度
	 */
	private int rippleWidth;
	/**
	 * 目标控件的高度
	 */
	private int rippleHeight;

	/**
	 * 最短的直径
	 */
	private int minSize;
	private float touchX;
	private float touchY;
	private int maxRadius;
	private int rippleRadius;
	View rippleTarget;
	/**
	 * Screen position of this layout, refreshed in onLayout and on each ripple frame; subtracting
	 * it turns a child's screen position into layout coordinates.
	 */
	private int[] targetLocation = new int[2];
	//步长
	private int radiusStep;
	/**
	 * 是否按下按钮
	 */
	private boolean pressed;
	/**
	 * 是否正在绘制波纹
	 */
	private boolean rippling;
	/**
	 * 刷新界面的延迟时间
	 */
	private int invalidateDelay;

	private Paint ripplePaint;
	private LayoutLongPressRunnable tapRunnable;

	/**
	 * Works in raw screen coordinates with inclusive edges, and rejects a non-clickable view
	 * whatever the position.
	 */
	static boolean isTouchInside(View view, int x, int y)
	{
		boolean inside = false;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getMeasuredWidth();
		int bottom = top + view.getMeasuredHeight();
		if (((view.isClickable()) && (y >= top) && (y <= bottom) && (x >= left)) && (x <= right))
		{
			inside = true;
		}
		return inside;
	}

	public CustomLinerLayout(Context context)
	{
		super(context);
		// 30 ms between ripple frames.
		this.invalidateDelay = 30;
		this.rippleRadius = 0;
		this.targetLocation = new int[2];
		this.rippling = false;
		this.pressed = false;
		this.ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.tapRunnable = new LayoutLongPressRunnable(this);
		initPaint();
	}

	public CustomLinerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.invalidateDelay = 30;
		this.rippleRadius = 0;
		this.targetLocation = new int[2];
		this.rippling = false;
		this.pressed = false;
		this.ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.tapRunnable = new LayoutLongPressRunnable(this);
		initPaint();
	}

	public CustomLinerLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.invalidateDelay = 30;
		this.rippleRadius = 0;
		this.targetLocation = new int[2];
		this.rippling = false;
		this.pressed = false;
		this.ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.tapRunnable = new LayoutLongPressRunnable(this);
		initPaint();
	}

	private void initPaint()
	{
		setWillNotDraw(false);
		this.ripplePaint.setColor(getResources().getColor(R.color.revel_color));
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if ((this.rippling) && (this.rippleWidth > 0) && (this.rippleTarget != null))
		{
			// The radius grows by minSize/8 until it passes half the smaller side, then four times
			// as fast. For an 80x40 target (step 5) it runs 0, 5, 10, 15, 20, 25, then 45, 65 and
			// so on.
			if (this.rippleRadius > this.minSize / 2)
			{
				this.rippleRadius += this.radiusStep * 4;
			}
			else
			{
				this.rippleRadius += this.radiusStep;
			}
			// Clips to the target's bounds in this layout's coordinates so the circle only paints
			// over the target.
			getLocationOnScreen(this.targetLocation);
			int[] location = new int[2];
			this.rippleTarget.getLocationOnScreen(location);
			int left = location[0] - this.targetLocation[0];
			int top = location[1] - this.targetLocation[1];
			int right = left + this.rippleTarget.getMeasuredWidth();
			int bottom = top + this.rippleTarget.getMeasuredHeight();
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			canvas.drawCircle(this.touchX, this.touchY, this.rippleRadius, this.ripplePaint);
			canvas.restore();
			// Animation continues while the radius is within maxRadius. Past it, a released finger
			// ends the ripple with one more redraw that no longer draws the circle. A held finger
			// leaves the last frame in place until UP or CANCEL invalidates.
			if (this.rippleRadius <= this.maxRadius)
			{
				postInvalidateDelayed(this.invalidateDelay, left, top, right, bottom);
			}else if (!this.pressed)
			{
				this.rippling = false;
				postInvalidateDelayed(this.invalidateDelay, left, top, right, bottom);
			}

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int rawX = (int)event.getRawX();
		int rawY = (int)event.getRawY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			List<View> touchableViews=getTouchables();
			Iterator<View> iterator = touchableViews.iterator();
            View targetView = null;

			// Stops at the first touchable whose bounds contain the point. A miss continues to the
			// next view; a hit or an exhausted iterator reaches the break below, with targetView
			// still null if nothing matched.
			while (true)
			{
				if (iterator.hasNext())
				{
					View view = iterator.next();
					if (!isTouchInside(view, rawX, rawY)) {
						continue;
					}
					targetView = view;
				}
				if (targetView != null)
				{
					if (!targetView.isClickable()) {
						break;
					}
					if (!targetView.isEnabled()) {
						break;
					}
					this.rippleTarget = targetView;
					this.touchX = event.getX();
					this.touchY = event.getY();
					this.rippleWidth = targetView.getMeasuredWidth();
					this.rippleHeight = targetView.getMeasuredHeight();
					this.minSize = Math.min(this.rippleWidth, this.rippleHeight);
					this.rippleRadius = 0;
					this.rippling = true;
					this.pressed = true;
					// Example: an 80x40 target gives minSize 40 and a step of 5.
					this.radiusStep = (this.minSize / 8);
					int[] location = new int[2];
					targetView.getLocationOnScreen(location);
					// maxRadius is the distance from the touch to the farther left or right edge
					// of the target. With the target at x=100 in this layout, 80 wide, and a touch
					// at x=120, that is 20 to the left and 60 to the right, so 60.
					int offsetX = location[0] - this.targetLocation[0];
					int leftDistance = (int)this.touchX - offsetX;
					int rightDistance = this.rippleWidth - leftDistance;
					this.maxRadius = Math.max(leftDistance, rightDistance);
					postInvalidateDelayed(this.invalidateDelay);
				}
				break;

			}
		}
		else{
			if (action == MotionEvent.ACTION_UP)
			{
				// The up event goes to tapRunnable, posted 40 ms later; returning true means
				// children never receive this up through super.dispatchTouchEvent.
				this.pressed = false;
				postInvalidateDelayed(this.invalidateDelay);
				this.tapRunnable.event = event;
				postDelayed(this.tapRunnable, 40L);
				return true;
			}
			if (action == MotionEvent.ACTION_CANCEL)
			{
				this.pressed = false;
				postInvalidateDelayed(this.invalidateDelay);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		getLocationOnScreen(this.targetLocation);
	}

	@Override
	public boolean performClick()
	{
		// Returns true at once; the real click runs 400 ms later through run().
		postDelayed(this, 400L);
		return true;
	}

	@Override
	public void run()
	{
		super.performClick();
	}


}
