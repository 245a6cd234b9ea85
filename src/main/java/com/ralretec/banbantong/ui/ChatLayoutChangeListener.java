/*
 * Reacts to scroll offsets reported by a chat widget. When the new offset is greater than the old
 * one, it closes the sliding drawer if open and sends message -3 to the UI handler; otherwise it
 * jumps the message list to its last row.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.ui.widget.ScrollChangeListener;

final class ChatLayoutChangeListener implements ScrollChangeListener {
    final ChatBaseActivity activity;

    ChatLayoutChangeListener(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    @Override
    public final void onScrollChanged(int oldScrollY, int currentScrollY) {
        if (oldScrollY < currentScrollY) {
            if (this.activity.slidingDrawer.isOpened()) {
                this.activity.slidingDrawer.close();
            }
            this.activity.uiHandler.sendMessage(this.activity.uiHandler.obtainMessage(-3));
            return;
        }
        // Reached when the offset shrank or stayed the same.
        this.activity.messageListView.setSelection(this.activity.messageAdapter.getCount() - 1);
    }
}
