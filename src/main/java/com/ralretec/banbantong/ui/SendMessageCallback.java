/*
 * Request callback for sending a new message record. Both outcomes write a status through
 * updateMessageStatus, then jump the list to its last row and set scrollToBottom. Success uses
 * status 1 and also refreshes the adapter. Failure finishes the activity when
 * CannotChatHandler.handleApiError returns true; otherwise it stores status 2 or 17011 after a
 * server tip or toast.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.CannotChatHandler;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.RequestTask2;

final class SendMessageCallback extends RequestTask2 {
    final ChatBaseActivity activity;
    private final MessageRecord record;

    SendMessageCallback(ChatBaseActivity activity2, MessageRecord messageRecord) {
        this.activity = activity2;
        this.record = messageRecord;
    }

    @Override
    protected final void onSuccess(Object result) {
        this.record.setStatus(1);
        ChatBaseActivity.updateMessageStatus(this.activity, this.record);
        this.activity.messageAdapter.notifyDataSetChanged();
        this.activity.messageListView.setSelection(this.activity.messageListView.getCount() - 1);
        this.activity.scrollToBottom = true;
    }

    @Override
    protected final void onError(AppException exception) {
        // For example, error code 17011 stores 17011, and any other code stores 2.
        int status = 2;
        // The chat id comes from the record itself, whereas the resend and retry callbacks carry a
        // separate talk id.
        if (CannotChatHandler.handleApiError(this.activity, exception, this.record.getChatId())) {
            this.activity.finish();
            return;
        }
        if (exception.getExCode() == 17011) {
            status = exception.getExCode();
        }
        if (!ChatBaseActivity.showServerTip(this.activity, exception)) {
            ToastUtil.show(this.activity, "消息发送失败!");
        }
        this.record.setStatus(status);
        ChatBaseActivity.updateMessageStatus(this.activity, this.record);
        // The list is moved to its last row on failure too, so the record with its failure status
        // stays in view.
        this.activity.messageListView.setSelection(this.activity.messageListView.getCount() - 1);
        this.activity.scrollToBottom = true;
    }
}
