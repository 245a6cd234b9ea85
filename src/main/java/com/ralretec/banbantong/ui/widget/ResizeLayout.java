package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天界面的根布局：高度变化（软键盘弹出或收起）时通知监听器
 */
public class ResizeLayout extends LinearLayout {

	private ScrollChangeListener resizeListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResizeListener(ScrollChangeListener listener) {
		this.resizeListener = listener;
	}

	/**
	 * Reports the old and the new height. The first layout (old height 0) is no resize and is not
	 * reported.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null && oldh != 0 && oldh != h) {
			resizeListener.onScrollChanged(oldh, h);
		}
	}
}
