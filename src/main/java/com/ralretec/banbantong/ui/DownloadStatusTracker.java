/*
 * Keeps the set of pager positions whose images have downloaded and tells one listener each time a
 * position is marked.
 */
package com.ralretec.banbantong.ui;

import java.util.HashMap;
import java.util.Map;

final class DownloadStatusTracker {
	private Map<Integer, Boolean> downloadedPages = new HashMap<Integer, Boolean>();

	DownloadStatusTracker() {
	}

	public final void markDownloaded(int position) {
		this.downloadedPages.put(position, true);
		// The listener is called without a null check, so it must be set before the first mark.
		this.listener.onPageDownloaded(position);
	}
	
	public final boolean isDownload(int position) {
		// Only presence counts; every stored value is true.
		return this.downloadedPages.containsKey(position);
	}

	private DownloadStatusListener listener;
	public final void setOnDownloadStatusChangeListener(DownloadStatusListener listener) {
		this.listener = listener;
	}
}
