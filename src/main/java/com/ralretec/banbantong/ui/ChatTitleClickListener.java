/*
 * Title click handler that opens a detail screen chosen by the chat activity's chatType and passes
 * chatId as that screen's key extra. Each branch uses its own request code (13, 14 or 15), so the
 * activity can tell the returns apart. The intent is built with the clicked view's context.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ChatTitleClickListener implements View.OnClickListener {
    final ChatBaseActivity activity;

    ChatTitleClickListener(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        Context context = v.getContext();
        switch (this.activity.chatType) {
            case 1:
                intent.setClass(context, ClassMemberActivity.class);
                intent.putExtra("groupId", this.activity.chatId);
                intent.putExtra("isInterPlatformGroup", this.activity.interPlatformGroup);
                this.activity.startActivityForResult(intent, 13);
                return;
            case 4:
                intent.setClass(context, TalkInfoActivity.class);
                intent.putExtra("talk_id", this.activity.chatId);
                this.activity.startActivityForResult(intent, 14);
                return;
            case 5:
                intent.setClass(context, OpenPlatformAccountInfoActivity.class);
                intent.putExtra("account_id", this.activity.chatId);
                intent.putExtra("account_name", this.activity.chatTitle);
                intent.putExtra("from", 3);
                this.activity.startActivityForResult(intent, 15);
                return;
            // Any chatType other than 1, 4 or 5 does nothing, and the empty intent is dropped.
            default:
                return;
        }
    }
}
