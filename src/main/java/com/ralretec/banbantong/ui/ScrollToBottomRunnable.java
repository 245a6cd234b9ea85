/*
 * Runnable for the UI thread that selects the message list's last row and sets scrollToBottom, so
 * the flag matches the jump it just made.
 */
package com.ralretec.banbantong.ui;

final class ScrollToBottomRunnable implements Runnable {
    final ChatBaseActivity activity;

    ScrollToBottomRunnable(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    @Override
    public final void run() {
        this.activity.messageListView.setSelection(this.activity.messageListView.getCount() - 1);
        this.activity.scrollToBottom = true;
    }
}
