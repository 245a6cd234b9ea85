/*
 * Updates a chat message record once its image download ends. On error the status becomes 2; on
 * success the thumbnail path is set and the status becomes 1. Either way,
 * ChatBaseActivity.updateMessageStatus applies the change.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.RequestTask2;

final class ImageDownloadCallback extends RequestTask2 {

	final ChatBaseActivity activity;
	private final MessageRecord record;
	private final String thumbnailPath;

	ImageDownloadCallback(ChatBaseActivity activity, MessageRecord record, String thumbnailPath) {
		this.activity = activity;
		this.record = record;
		this.thumbnailPath = thumbnailPath;
	}

	@Override
	protected final void onError(AppException exception) {
		record.setStatus(2);
		ChatBaseActivity.updateMessageStatus(activity, record);
	}

	@Override
	protected final void onSuccess(Object item) {
		record.setThumbnail(thumbnailPath);
		record.setStatus(1);
		ChatBaseActivity.updateMessageStatus(activity, record);
		// While history is loading, the list jumps to its last row and scrollToBottom is set.
		if (activity.loadingHistory) {
			activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
			activity.scrollToBottom = true;
		}
	}

}
