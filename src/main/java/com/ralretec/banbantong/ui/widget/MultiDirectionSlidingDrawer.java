/*
 * Lays out a content view above a handle, with position as the handle's top. The content spans
 * position - contentHeight to position, so at 0 it lies above the drawer's bounds. Handle taps go
 * to DrawerClickListener and drags move both views through moveTo. open, close and a release start
 * the animation in doAnimation, which ends in finish.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/*******************************************************************************
名称		：MultiDirectionSlidingDrawer.java
描述		：滑动抽屉栏：第一个子视图是内容，第二个是把手；内容藏在把手上方，
		  点击或拖动把手时内容向下滑出（聊天界面的公告栏只用这一个方向）
********************************************************************************/
public class MultiDirectionSlidingDrawer extends ViewGroup {

	/**
	 * Speed of the open and close animation, in content heights per second.
	 */
	private static final float ANIMATION_SPEED = 4f;
	private static final int FRAME_MILLIS = 16;

	/**
	 * When set, a press on the handle never starts a drag.
	 */
	boolean locked;
	boolean expanded;
	private final Handler handler = new DrawerHandler(this);
	private final int touchSlop;
	private View content;
	private View handle;
	private DrawerOpenListener openListener;
	private DrawerSlideListener closeListener;
	/**
	 * Top of the handle: 0 when closed, the content height when open.
	 */
	private int position;
	private boolean animating;
	private boolean animatingOpen;
	private long animationTime;
	private boolean tracking;
	private float downY;
	private int downPosition;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * One step of the running animation, sent through the handler every frame until it ends.
	 */
	static void doAnimation(MultiDirectionSlidingDrawer drawer) {
		if (!drawer.animating) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Pixels per frame come from the elapsed time: 300-pixel content after 16 ms moves 16 *
		// 300 * 4 / 1000 = 19 pixels, so a full slide takes about 250 ms. The minimum of 1 keeps
		// the first frame, sent with almost no time elapsed, from stalling.
		int step = Math.max(1, (int) ((now - drawer.animationTime) * drawer.contentHeight() * ANIMATION_SPEED / 1000));
		drawer.animationTime = now;
		int target = drawer.animatingOpen ? drawer.contentHeight() : 0;
		// Steps toward the target from either side and clamps, so it lands exactly on the target,
		// which the next == target check needs.
		int next = drawer.position < target ? Math.min(target, drawer.position + step)
				: Math.max(target, drawer.position - step);
		drawer.moveTo(next);
		if (next == target) {
			drawer.animating = false;
			drawer.finish(drawer.animatingOpen);
		} else {
			// Only one frame is queued at a time; the chain stops once animating is false.
			drawer.handler.sendMessageAtTime(drawer.handler.obtainMessage(DrawerHandler.MSG_REPET_D),
					now + FRAME_MILLIS);
		}
	}

	public View getContent() {
		return content;
	}

	public boolean isOpened() {
		return expanded;
	}

	public void open() {
		animateTo(true);
	}

	public void close() {
		animateTo(false);
	}

	public void setOnDrawerOpenListener(DrawerOpenListener listener) {
		this.openListener = listener;
	}

	public void setOnDrawerCloseListener(DrawerSlideListener listener) {
		this.closeListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		handle = getChildAt(1);
		if (content == null || handle == null) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer needs a content and a handle child");
		}
		handle.setOnClickListener(new DrawerClickListener(this));
	}

	private int contentHeight() {
		return content.getMeasuredHeight();
	}

	/**
	 * Before the first layout the drawer only takes the new state; laid out, it slides there.
	 */
	private void animateTo(boolean open) {
		// A width of 0 means there has been no layout yet, so there is nothing to slide.
		if (getWidth() == 0) {
			animating = false;
			finish(open);
			return;
		}
		animating = true;
		// The relayout lets onMeasure include the content height while animating, so the sliding
		// content has room.
		requestLayout();
		animatingOpen = open;
		animationTime = SystemClock.uptimeMillis();
		// Drops any queued frame, so two animations never step the same position.
		handler.removeMessages(DrawerHandler.MSG_REPET_D);
		handler.sendEmptyMessage(DrawerHandler.MSG_REPET_D);
	}

	/**
	 * The listeners hear only of a change: a drag let go where it started reports nothing.
	 */
	private void finish(boolean open) {
		boolean changed = expanded != open;
		expanded = open;
		// The relayout shrinks the height back to the handle when closed and snaps position to the
		// settled state.
		requestLayout();
		if (!changed) {
			return;
		}
		if (open && openListener != null) {
			openListener.onSlideOpened();
		} else if (!open && closeListener != null) {
			closeListener.onSlideClosed();
		}
	}

	private void moveTo(int top) {
		int delta = top - position;
		position = top;
		// Both children move by the delta in place instead of through a new layout. position is
		// kept in step so that a later onLayout places them where they already are.
		content.offsetTopAndBottom(delta);
		handle.offsetTopAndBottom(delta);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChild(content, widthMeasureSpec, unspecified);
		measureChild(handle, widthMeasureSpec, unspecified);
		int height = handle.getMeasuredHeight()
				+ (expanded || animating || tracking ? content.getMeasuredHeight() : 0);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!animating && !tracking) {
			// During a slide or drag, position is left alone so that a layout in between doesn't
			// make the views jump.
			position = expanded ? contentHeight() : 0;
		}
		content.layout(0, position - contentHeight(), content.getMeasuredWidth(), position);
		handle.layout(0, position, handle.getMeasuredWidth(), position + handle.getMeasuredHeight());
	}

	/**
	 * A vertical drag that starts on the handle moves the drawer; a tap stays a click of the
	 * handle.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Rect frame = new Rect();
			handle.getHitRect(frame);
			tracking = false;
			// -1 marks a press that may not start a drag: one outside the handle, while locked, or
			// during an animation.
			downY = frame.contains((int) ev.getX(), (int) ev.getY()) && !locked && !animating ? ev.getY() : -1;
			downPosition = position;
			break;
		case MotionEvent.ACTION_MOVE:
			// The gesture is taken over only past the touch slop, so a plain tap still reaches the
			// handle's click listener.
			if (downY >= 0 && Math.abs(ev.getY() - downY) > touchSlop) {
				tracking = true;
				requestLayout();
			}
			break;
		}
		return tracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		// The handle follows the finger from where it was at the press, clamped to the range 0 to
		// contentHeight.
		int top = Math.max(0, Math.min(contentHeight(), downPosition + (int) (ev.getY() - downY)));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(top);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveTo(top);
			tracking = false;
			// Settles on the nearer side: with 300-pixel content a release at 200 opens, and one
			// at 150 closes because the test is strictly greater than half.
			animateTo(top > contentHeight() / 2);
			break;
		}
		return true;
	}
}
