/*
 * Forwards the pull-down view's completion callback to the chat activity's onBeforeFinish and does
 * nothing else.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.ui.widget.PullDownCompleteListener;

final class ChatRefreshListener implements PullDownCompleteListener {
    final ChatBaseActivity activity;

    ChatRefreshListener(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    @Override
    public final void onComplete() {
        this.activity.onBeforeFinish();
    }
}
