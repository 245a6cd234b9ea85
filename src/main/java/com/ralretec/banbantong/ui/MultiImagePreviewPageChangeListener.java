/*
 * On each page change this updates the indicator and decides whether saving is allowed. A local
 * image can be saved at once. A network image can be saved only once the tracker shows its page
 * has downloaded.
 */
package com.ralretec.banbantong.ui;

import android.support.v4.view.ViewPager;

/**图片预览页面改变监听器*/
final class MultiImagePreviewPageChangeListener implements ViewPager.OnPageChangeListener {
	final MultiImagePreviewActivity activity;

	MultiImagePreviewPageChangeListener(MultiImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int position) {
		activity.updatePageIndicator();//更新指示器
		String url = activity.adapter.getItemAtPosition(position);
		if(!url.toLowerCase().startsWith("http")) {//判断当前发送是http来的
			if(activity.saveButton != null) {
				activity.saveButton.setEnabled(true);
			}
		} else {
			if(activity.saveButton != null && activity.imageDownloader != null) {
				// The button is disabled first and re-enabled only if the image is already there.
				// A download that finishes later is handled by the download status listener.
				activity.saveButton.setEnabled(false);
				if(activity.imageDownloader.isDownload(position)) {
					activity.saveButton.setEnabled(true);
				}
			}
		}
	}
}
