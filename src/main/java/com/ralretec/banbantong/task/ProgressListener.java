/*
 * Receives the running total of bytes written so far.
 */
package com.ralretec.banbantong.task;

public interface ProgressListener {
	void onProgress(long byteCount);
}
