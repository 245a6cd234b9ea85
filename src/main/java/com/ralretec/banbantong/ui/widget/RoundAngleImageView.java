package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片控件: a RoundedImageView with a fixed corner radius of 5 dp.
 */
public final class RoundAngleImageView extends RoundedImageView {

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCornerRadius(5 * context.getResources().getDisplayMetrics().density);
	}
}
