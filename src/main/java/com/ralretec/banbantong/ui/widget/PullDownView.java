/*
 * Stacks a text top view above the content child and shows or hides it by scrolling: a scrollY of
 * headerHeight hides it and 0 shows it. A pull at the top of the content is caught in
 * onInterceptTouchEvent and dragged in onTouchEvent. A full pull that is released calls refresh,
 * which sets loadingData. onRefreshComplete later clears the flag and scrolls the top view away.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/*******************************************************************************
名称		：PullDownView.java
描述		：内容下拉视图：列表上方有一个顶部视图，列表在顶部时下拉（或调用refresh）
		  显示它并加载更早的内容，加载完成后再隐藏
********************************************************************************/
public class PullDownView extends ViewGroup {

	private static final String TEXT_PULL = "下拉加载更多";
	private static final String TEXT_RELEASE = "松开加载更多";
	private static final String TEXT_LOADING = "正在加载...";

	final Handler handler = new PullDownHandler(this);
	/**
	 * Height of the top view; the view rests scrolled down by this much, which hides it.
	 */
	final int headerHeight;
	PullDownCompleteListener refreshListener;
	private final TextView topView;
	private final int touchSlop;
	private boolean topViewInitialize;
	private boolean isNeedStartThread = true;
	private boolean allowRefresh;
	/**
	 * Set in refresh and cleared only in onRefreshComplete; while it is true, no new refresh or
	 * pull starts.
	 */
	private boolean loadingData;
	/**
	 * While set, layouts leave the scroll position alone.
	 */
	private boolean pulling;
	private float downY;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		topView = new TextView(context);
		topView.setGravity(Gravity.CENTER);
		topView.setTextColor(0xFF666666);
		topView.setText(TEXT_PULL);
		// Index 0; the content from the layout is added after it.
		addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
	}

	/**
	 * Ends a refresh: called through the handler once the load is done.
	 */
	static void onRefreshComplete(PullDownView view) {
		view.loadingData = false;
		view.topView.setText(TEXT_PULL);
		view.scrollTo(0, view.headerHeight);
	}

	/**
	 * With true the top view starts hidden (scrolled away) after each layout.
	 */
	public void setTopViewInitialize(boolean topViewInitialize) {
		this.topViewInitialize = topViewInitialize;
	}

	/**
	 * With true refresh() runs the listener on a worker thread and ends by itself; with false it
	 * runs it on the calling thread and the caller ends the refresh with stopRefresh().
	 */
	public void setIsNeedStartThread(boolean isNeedStartThread) {
		this.isNeedStartThread = isNeedStartThread;
	}

	public void setAllowRefersh(boolean allowRefresh) {
		this.allowRefresh = allowRefresh;
	}

	public void setOnRefreshAdapterDataListener(PullDownCompleteListener listener) {
		this.refreshListener = listener;
	}

	public boolean isLoadingData() {
		return loadingData;
	}

	public int getTopViewHeight() {
		return headerHeight;
	}

	/**
	 * Shows the top view and loads, unless refreshing is not allowed or a load is running.
	 */
	public void refresh() {
		if (!allowRefresh || loadingData) {
			return;
		}
		loadingData = true;
		topView.setText(TEXT_LOADING);
		// Shows the whole top view for the duration of the load.
		scrollTo(0, 0);
		if (isNeedStartThread) {
			new Thread(new PullDownRunnable(this)).start();
		} else if (refreshListener != null) {
			// Until the refresh is ended, loadingData stays true and further refresh calls return
			// at once.
			refreshListener.onComplete();
		}
	}

	public void stopRefresh() {
		// Only queues a message to the handler instead of changing the view here.
		handler.obtainMessage(0xFF00).sendToTarget();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		topView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		// Children after index 0 are content and each gets the whole view's size.
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * The top view lies above the content, which fills the whole view below it.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		topView.layout(0, 0, r - l, headerHeight);
		for (int i = 1; i < getChildCount(); i++) {
			// Because the content sits below the top view, the resting scroll of headerHeight
			// makes it fill the view exactly.
			getChildAt(i).layout(0, headerHeight, r - l, headerHeight + b - t);
		}
		// Only on a size change, and never while a load or a pull holds the top view shown.
		if (changed && topViewInitialize && !loadingData && !pulling) {
			scrollTo(0, headerHeight);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Downward only, past the slop, and only when the content can't scroll up any further.
			if (allowRefresh && !loadingData && ev.getY() - downY > touchSlop && isContentAtTop()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	/**
	 * While pulling, the top view follows the finger at half speed; released fully shown, it
	 * starts a refresh.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half of the finger's travel uncovers the top view: with headerHeight 100, a
			// 120-pixel pull gives an offset of 100 - 60 = 40, and 200 pixels or more gives 0 with
			// the release text.
			int offset = Math.max(0, headerHeight - (int) Math.max(0, (ev.getY() - downY) / 2));
			scrollTo(0, offset);
			topView.setText(offset == 0 ? TEXT_RELEASE : TEXT_PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Only a release with the top view fully shown refreshes; a cancel always hides it.
			if (ev.getAction() == MotionEvent.ACTION_UP && getScrollY() == 0) {
				refresh();
			} else {
				topView.setText(TEXT_PULL);
				scrollTo(0, headerHeight);
			}
			break;
		}
		return true;
	}

	private boolean isContentAtTop() {
		if (getChildCount() < 2) {
			return false;
		}
		View content = getChildAt(1);
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as at the top; otherwise the first item must be visible and not
			// scrolled under the top padding.
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		// Other content counts as at the top when it is not scrolled.
		return content.getScrollY() == 0;
	}
}
