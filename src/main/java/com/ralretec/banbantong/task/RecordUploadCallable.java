/*
 * Background task that uploads one file with its parameters through
 * HttpPostClient.postWithProgress, passing the message record and progress listener along with it.
 * HttpClient2.uploadRecord queues it, and the reply text goes to the callback.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.storage.db.model.MessageRecord;

import java.io.File;

final class RecordUploadCallable implements RequestTask {
	private final MessageProgressCallback progressListener;
	private final String url;
	private final RequestParams params;
	private final File file;
	private final MessageRecord message;

	RecordUploadCallable(String url, RequestParams params, File file, MessageRecord message,
			MessageProgressCallback listener) {
		super();
		this.url = url;
		this.params = params;
		this.file = file;
		this.message = message;
		this.progressListener = listener;
	}

	@Override
	public final String call()
			throws AppException {
		return HttpPostClient.postWithProgress(url, params, file, message,
				progressListener);
	}
}
