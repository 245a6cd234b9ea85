/*
 * A ListView that passes its over-scroll and touch events to two helper listeners sharing its
 * fields. A pull stretches headerView between defaultHeight and maxHeight, and a release may call
 * refreshListener.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 下拉拉伸顶部图片的ListView
 * Pulling down at the top of the list stretches the parallax image (ParallaxOverScrollListener);
 * releasing springs it back and, when pulled far enough, starts a refresh (ParallaxTouchListener).
 */
public final class ParallaxScrollListView extends ListView {

	/** The stretched image. */
	ImageView headerView;
	/** Height of the image at rest, and the most it may grow to; both set by setViewsBounds. */
	int defaultHeight;
	int maxHeight;
	PullDownRefreshListener refreshListener;
	private final OverScrollListener overScrollListener = new ParallaxOverScrollListener(this);
	private final TouchListener touchListener = new ParallaxTouchListener(this);

	public ParallaxScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParallaxImageView(ImageView imageView) {
		this.headerView = imageView;
	}

	/**
	 * The image's laid-out height becomes its rest height, and it may grow to zoomRatio times that.
	 * Set once, the first time the image has a height (the screen calls this on every focus change).
	 */
	public void setViewsBounds(double zoomRatio) {
		// defaultHeight of 0 means unset, and the image's height stays 0 until it is laid out, so
		// early calls do nothing. For example, a 300-pixel image with a ratio of 1.5 may grow to
		// 450.
		if (defaultHeight == 0 && headerView.getHeight() > 0) {
			defaultHeight = headerView.getHeight();
			maxHeight = (int) (defaultHeight * zoomRatio);
		}
	}

	public void setOnRefreshListener(PullDownRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// When the listener takes the over-scroll, the list's own over-scroll handling is skipped.
		return overScrollListener.onOverScroll(deltaY, isTouchEvent)
				|| super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
						maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		touchListener.onTouch(ev);
		// The listener only watches; the list still handles every event itself.
		return super.onTouchEvent(ev);
	}
}
