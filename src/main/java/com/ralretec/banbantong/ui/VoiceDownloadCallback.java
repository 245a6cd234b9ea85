/*
 * Updates a chat voice message record when its download ends: status 2 plus a failure toast on
 * error, and status 1 on success. Each change is passed to ChatBaseActivity.updateMessageStatus.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.RequestTask2;

final class VoiceDownloadCallback extends RequestTask2 {

	final ChatBaseActivity activity;
	private final MessageRecord record;

	VoiceDownloadCallback(ChatBaseActivity activity, MessageRecord record) {
		this.activity = activity;
		this.record = record;
	}

	@Override
	protected final void onError(AppException exception) {
		record.setStatus(2);
		ChatBaseActivity.updateMessageStatus(activity, record);
		ToastUtil.show(activity, "语音下载失败");
	}

	@Override
	protected final void onSuccess(Object item) {
		record.setStatus(1);
		ChatBaseActivity.updateMessageStatus(activity, record);
		// While history is loading, the list is moved to its last row and flagged as scrolled to
		// the bottom.
		if (activity.loadingHistory) {
			activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
			activity.scrollToBottom = true;
		}
	}

}
