/*
 * Receives a message record after its upload progress has changed.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

public interface MessageProgressCallback {
	void onRecordProgress(MessageRecord msg);
}
