/*
 * Passes written bytes straight through to the wrapped stream and reports the cumulative total
 * after each write to an optional ProgressListener.
 */
package com.ralretec.banbantong.task;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class ProgressOutputStream extends FilterOutputStream {
	private ProgressListener listener;
	/**
	 * Counts from zero for this stream instance, so each writeTo call starts a new total.
	 */
	private long bytesWritten = 0;

	public ProgressOutputStream(OutputStream out, ProgressListener listener) {
		super(out);
		this.listener = listener;
	}

	private void notifyProgress(long byteCount) {
		if (listener != null)
			listener.onProgress(byteCount);
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		bytesWritten += 1;
		notifyProgress(bytesWritten);
	}

	/**
	 * The bulk write forwards the whole range in one call and counts it once, instead of
	 * FilterOutputStream's default of writing byte by byte.
	 */
	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
		bytesWritten += length;
		notifyProgress(bytesWritten);
	}
}
