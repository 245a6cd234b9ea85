/*
 * Runnable that selects the last row of the activity's message list and then sets scrollToBottom.
 */
package com.ralretec.banbantong.ui;

/**
 * Scrolls to the bottom once a reload has finished laying out.
 */
final class MessageScrollToBottomTask implements Runnable {
    final MessageBroadcastReceiver receiver;

    MessageScrollToBottomTask(MessageBroadcastReceiver messageBroadcastReceiver) {
        this.receiver = messageBroadcastReceiver;
    }

    @Override
    public final void run() {
        // getCount() - 1 is the last row's index; with 20 rows it selects row 19.
        this.receiver.activity.messageListView.setSelection(this.receiver.activity.messageListView.getCount() - 1);
        this.receiver.activity.scrollToBottom = true;
    }
}
