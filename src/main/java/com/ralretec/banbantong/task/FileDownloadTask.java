/*
 * Background task that downloads the URL into the given file through HttpUtils and returns null,
 * so TaskRunnable passes no reply to the callback.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

import java.io.File;

final class FileDownloadTask implements RequestTask {
	private final String url;
	private final File file;

	FileDownloadTask(String url,File file) {
		super();
		this.url = url;
		this.file = file;
	}

	@Override
	public final String call() throws AppException {
		HttpUtils.download(url, file);
		return null;
	}
}
