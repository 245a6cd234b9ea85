/*
 * Draws a rounded track in one of two colours with a circular thumb bitmap made in onSizeChanged.
 * placeThumb puts the thumb at the left edge for off and the right edge for on. A touch either
 * toggles on a tap or drags the thumb between padding and maxThumbX, then settles by its side;
 * only these touch changes reach the DrawerToggleListener.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*******************************************************************************
名称		：MySwitchButton.java
描述		：开关按钮：绿色为开、灰色为关，白色圆形滑块可点击或拖动切换，
		  切换后通知监听器（setSwitchOn不通知）
********************************************************************************/
public class MySwitchButton extends View {

	private static final int COLOR_ON = 0xFF43A047;
	private static final int COLOR_OFF = 0xFFBDBDBD;

	private final SwitchThumb thumb = new SwitchThumb(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	/**
	 * Gap between the track edge and the thumb: 2 dp, which is 4 pixels at density 2.
	 */
	private final int padding;
	private DrawerToggleListener listener;
	private boolean isOn;
	private boolean dragging;
	private boolean moved;
	private float downX;
	private int downThumbX;

	public MySwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding = (int) (2 * getResources().getDisplayMetrics().density);
	}

	public boolean getIsOn() {
		return isOn;
	}

	/**
	 * Sets the state without telling the listener.
	 */
	public void setSwitchOn(boolean on) {
		isOn = on;
		placeThumb();
		invalidate();
	}

	public void setOnSwitchChangeListener(DrawerToggleListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default is 52 x 30 dp; resolveSize lets an exact or smaller size from the parent
		// win.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	/**
	 * The thumb is a white circle as high as the view less the padding.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// At least 1 pixel, so createBitmap never gets a zero size; a 60-pixel-high view with
		// 4-pixel padding gives a 52-pixel thumb.
		int size = Math.max(1, h - 2 * padding);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint.setColor(0xFFFFFFFF);
		new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, thumbPaint);
		thumb.setSwitchBitmap(bitmap);
		thumb.setY(padding);
		track.set(0, 0, w, h);
		// A new width moves the right end of the travel, so the thumb is placed again.
		placeThumb();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (thumb.bitmap == null) {
			return;
		}
		// While dragging, the colour follows the side the thumb is on.
		paint.setColor((dragging ? thumbOnRight() : isOn) ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, track.height() / 2, track.height() / 2, paint);
		SwitchThumb.draw(thumb, canvas);
	}

	/**
	 * A tap toggles; a drag of the thumb sets the state by the side it is let go on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || thumb.bitmap == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downThumbX = thumb.x;
			dragging = thumb.contains(event.getX(), event.getY());
			moved = false;
			// Keeps a scrolling parent from taking over the gesture while the thumb is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				int x = downThumbX + (int) (event.getX() - downX);
				// A drag that never moves the thumb is still treated as a tap.
				moved |= x != downThumbX;
				thumb.setX(Math.max(padding, Math.min(maxThumbX(), x)));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap, or a press off the thumb, flips the state; a drag that moved sets it by the
			// side the thumb ends on.
			boolean on = dragging && moved ? thumbOnRight() : !isOn;
			boolean changed = on != isOn;
			dragging = false;
			setSwitchOn(on);
			if (changed && listener != null) {
				listener.onToggle(on);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// A cancelled gesture keeps the state and snaps the thumb back to its side.
			setSwitchOn(isOn);
			break;
		}
		return true;
	}

	private int maxThumbX() {
		return getWidth() - padding - thumb.getWidth();
	}

	private boolean thumbOnRight() {
		// True past the middle of the travel: in a 104-pixel view with padding 4 and a 52-pixel
		// thumb, maxThumbX is 104 - 4 - 52 = 48, so x must be above 26.
		return thumb.x * 2 > padding + maxThumbX();
	}

	private void placeThumb() {
		if (thumb.bitmap != null) {
			// Does nothing before onSizeChanged has made the thumb; the state is applied there.
			thumb.setX(isOn ? maxThumbX() : padding);
		}
	}
}
