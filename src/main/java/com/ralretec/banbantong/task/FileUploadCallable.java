/*
 * Background task that posts the parameters with one file through HttpPostClient.postWithFile and
 * returns the server's reply text; HttpClient2.uploadFile queues it.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

import java.io.File;

final class FileUploadCallable implements RequestTask {

	private final String url;
	private final RequestParams params;
	private final File file;

	FileUploadCallable(String url,RequestParams params, File file ) {
		super();
		this.url = url;
		this.params = params;
		this.file = file;
	}

	@Override
	public final String call() throws AppException {
		return HttpPostClient.postWithFile(url, params, file);
	}

}
