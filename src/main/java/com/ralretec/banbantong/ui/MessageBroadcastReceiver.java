/*
 * Receives chat broadcasts and updates the chat activity according to the action. A pushed message
 * is appended, shown, scrolled to and summarised. A board update runs onAfterFinish. A message-get
 * reloads the count and history and then defers a scroll. A talk rename sets the title. Any other
 * action is ignored.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class MessageBroadcastReceiver extends BroadcastReceiver {
    final ChatBaseActivity activity;

    MessageBroadcastReceiver(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Requires the intent to carry an action, since equals is called on it.
        if (action.equals("com.ralretec.banbantong.action.ACTION_MESSAGE_PUSH")) {
            MessageRecord record = (MessageRecord) intent.getParcelableExtra("message");
            String senderDisplayName = intent.getStringExtra("sender_name");
            this.activity.messageList.add(record);
            this.activity.messageAdapter.notifyDataSetChanged();
            // The new record is shown and scrolled to before any summary is saved.
            ChatBaseActivity.scrollMessageList(this.activity);
            // Summary text depends on the record type: 0 uses the message text, while 1 and 2 each
            // use their own fixed placeholder. Any other type saves no summary.
            if (record.getType() == 0) {
                // Chat types 1 and 4 save a summary with the sender name through saveSummary. Type
                // 2 uses recordRecentSummary, which takes no sender. Any other chat type records
                // nothing.
                if (this.activity.chatType == 1 || this.activity.chatType == 4) {
                    this.activity.saveSummary(senderDisplayName, record.getText(), record.getSendTime(), this.activity.chatType);
                } else if (this.activity.chatType == 2) {
                    ChatBaseActivity.recordRecentSummary(this.activity, record.getText(), record.getSendTime());
                }
            } else if (record.getType() == 1) {
                if (this.activity.chatType != 1 && this.activity.chatType != 4) {
                    if (this.activity.chatType == 2) {
                        ChatBaseActivity.recordRecentSummary(this.activity, "[图片]", record.getSendTime());
                    }
                } else {
                    this.activity.saveSummary(senderDisplayName, "[图片]", record.getSendTime(), this.activity.chatType);
                }
            } else if (record.getType() == 2) {
                if (this.activity.chatType != 1 && this.activity.chatType != 4) {
                    if (this.activity.chatType == 2) {
                        ChatBaseActivity.recordRecentSummary(this.activity, "[语音]", record.getSendTime());
                    }
                } else {
                    this.activity.saveSummary(senderDisplayName, "[语音]", record.getSendTime(), this.activity.chatType);
                }
            }
        } else if (action.equals("com.ralretec.banbantong.action.ACTION_BOARD_UPDATE")) {
            this.activity.onAfterFinish();
        } else if (action.equals("com.ralretec.banbantong.action.ACTION_MESSAGE_GET")) {
            // Steps run in this order: read the total from MessageRecordStore, clear the list,
            // reload history, then notify the adapter.
            this.activity.totalMessageCount = MessageRecordStore.getInstance(this.activity).getTotalCount(this.activity.chatType, this.activity.chatId);
            this.activity.messageList.clear();
            this.activity.loadMoreHistory();
            this.activity.messageAdapter.notifyDataSetChanged();
            // Posting defers the task, which receives this receiver, until the UI work already
            // queued, including the adapter change, has run.
            this.activity.messageListView.post(new MessageScrollToBottomTask(this));
            this.activity.onAfterFinish();
        } else if (action.equals("com.ralretec.banbantong.action.ACTION_MODIFY_TALK_NAME")) {
            this.activity.titleView.setText(intent.getStringExtra("talk_name"));
        }
    }
}
