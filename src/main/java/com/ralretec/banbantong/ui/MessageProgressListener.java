/*
 * Persists progress updates for message records. When a record belongs to the open chat, the
 * listener copies its progress into the matching list item and sends what 1 so that
 * ChatBaseHandler refreshes the adapter.
 */
package com.ralretec.banbantong.ui;

import android.os.Message;

import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.MessageProgressCallback;

final class MessageProgressListener implements MessageProgressCallback {

	final ChatBaseActivity activity;

	MessageProgressListener(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRecordProgress(MessageRecord record) {
		MessageRecordStore.getInstance().saveRecord(record);
		if (record.getChatId() == activity.chatId && record.getChatType() == activity.chatType) {
			for (MessageRecord item : activity.messageList) {
				// Items are matched by SQLite id and only the first match is updated. Records of
				// other chats are saved without a refresh.
				if (record.getSqliteId() == item.getSqliteId()) {
					item.setProgress(record.getProgress());
					Message msgObj = activity.uiHandler.obtainMessage();
					msgObj.what = 1;
					activity.uiHandler.sendMessage(msgObj);
					break;
				}
			}
		}
	}

}
