/*
 * Enables the save button when the page that just finished downloading is the one on screen.
 * Downloads for other pages are picked up by the page-change listener.
 */
package com.ralretec.banbantong.ui;

/**下载状态*/
final class MultiImagePreviewDownloadStatusListener implements DownloadStatusListener {
	final MultiImagePreviewActivity activity;

	MultiImagePreviewDownloadStatusListener(MultiImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageDownloaded(int position) {
		if(position == activity.viewPager.getCurrentItem()) {//判断当前是否是当前下载项
			activity.saveButton.setEnabled(true);//恢复按钮状态
		}
	}
}
