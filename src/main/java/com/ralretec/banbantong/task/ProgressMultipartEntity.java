/*
 * MultipartEntity that reports upload progress by wrapping the output stream in a
 * ProgressOutputStream each time writeTo runs; the listener may be null.
 */
package com.ralretec.banbantong.task;

import java.io.IOException;
import java.io.OutputStream;

final class ProgressMultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
	private ProgressListener listener = null;

	public ProgressMultipartEntity() {
	}

	public void setUploadDataSizeChangedListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}
}
