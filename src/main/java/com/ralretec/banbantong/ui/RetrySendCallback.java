/*
 * Request callback for retrying a send, with the same flow as ResendMessageCallback. On success it
 * sets status 1 and hands the record to updateMessageStatus. On failure it finishes the activity
 * when CannotChatHandler.handleApiError returns true for the talk id. Otherwise it lets
 * showServerTip or a toast report the error and stores the failure status.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.CannotChatHandler;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.RequestTask2;

final class RetrySendCallback extends RequestTask2 {
    final ChatBaseActivity activity;
    private final MessageRecord record;
    private final Number talkId;

    RetrySendCallback(ChatBaseActivity activity2, MessageRecord messageRecord, Number tid) {
        this.activity = activity2;
        this.record = messageRecord;
        // talkId is read only through intValue, so any Number subclass can be passed.
        this.talkId = tid;
    }

    @Override
    protected final void onSuccess(Object result) {
        this.record.setStatus(1);
        ChatBaseActivity.updateMessageStatus(this.activity, this.record);
    }

    @Override
    protected final void onError(AppException exception) {
        // The failure status defaults to 2, and only error code 17011 replaces it. For example,
        // code 500 stores 2, while code 17011 stores 17011.
        int status = 2;
        if (CannotChatHandler.handleApiError(this.activity, exception, this.talkId.intValue())) {
            this.activity.finish();
            return;
        }
        if (exception.getExCode() == 17011) {
            status = exception.getExCode();
        }
        // showServerTip is tried first, and the generic toast shows only when it returns false.
        if (!ChatBaseActivity.showServerTip(this.activity, exception)) {
            ToastUtil.show(this.activity, "消息发送失败!");
        }
        this.record.setStatus(status);
        ChatBaseActivity.updateMessageStatus(this.activity, this.record);
    }
}
