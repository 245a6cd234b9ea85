/*
 * Turns cumulative byte counts into a whole percentage and reports it through the record and the
 * callback, limited in how often it reports.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class UploadProgressListener implements ProgressListener {

	private int lastPercent;
	private long lastNotifyTime;
	private final long totalLength;
	private final MessageProgressCallback callback;
	private final MessageRecord record;
	private final long minIntervalMillis;

	UploadProgressListener(long totalLength, MessageProgressCallback callback, MessageRecord record) {
		this.totalLength = totalLength;
		this.callback = callback;
		this.record = record;

		this.lastNotifyTime = -1;
		this.minIntervalMillis = 10000;
	}

	@Override
	public final void onProgress(long byteCount) {
		// For example, 250 of 1000 bytes gives floor(25.0) = 25.
		int newPercent = (int) Math.floor((double) byteCount * 1.0D / (double) totalLength * 100.0D);

		// Because lastNotifyTime starts at -1, the elapsed-time test passes on the first call.
		// Later reports need more than 10 seconds since the last one, a jump of more than 20
		// points, or 100 percent.
		boolean notify = (newPercent != 0 && lastNotifyTime == -1) || System.currentTimeMillis() - lastNotifyTime > minIntervalMillis;
		notify = notify || (newPercent - lastPercent > 20);
		notify = notify || (newPercent == 100);

		if (notify) {
			lastNotifyTime = System.currentTimeMillis();
		} else {
			return;
		}

		// The timer has already been reset, so an unchanged percentage restarts the wait without a
		// report.
		if (lastPercent == newPercent)
			return;

		lastPercent = newPercent;

		if (callback != null) {
			record.setProgress(newPercent);
			callback.onRecordProgress(record);
		}
	}
}
