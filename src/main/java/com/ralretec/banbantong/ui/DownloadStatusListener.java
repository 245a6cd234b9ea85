/*
 * Callback that receives the pager position of each page whose image has finished downloading.
 */
package com.ralretec.banbantong.ui;

/**下载状态监听器*/
interface DownloadStatusListener {
	void onPageDownloaded(int position);
}
