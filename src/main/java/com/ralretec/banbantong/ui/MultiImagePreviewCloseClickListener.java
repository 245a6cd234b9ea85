/*
 * Closes the image preview through finishWithResult on each click, rather than a plain finish.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**图片预览点击关闭监听器*/
final class MultiImagePreviewCloseClickListener implements View.OnClickListener {
	final MultiImagePreviewActivity activity;

	MultiImagePreviewCloseClickListener(MultiImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishWithResult();
	}
}
