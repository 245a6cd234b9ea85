/*
 * When a pull-down completes, this listener requests more history for the activity's account.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.ui.widget.PullDownCompleteListener;

final class HistoryLoadMoreListener implements PullDownCompleteListener {
    final OpenPlatformHistoryActivity activity;

    HistoryLoadMoreListener(OpenPlatformHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onComplete() {
        // With no messages it sends "-1" and type 1, which asks for a first page. Otherwise it
        // sends the first message's content id with type 2. Example: a first item with id "57"
        // gives loadMoreMessages(accountId, "57", 2).
        String str = "-1";
        int i = 1;
        if (!this.activity.messages.isEmpty()) {
            str = this.activity.messages.get(0).getContentId();
            i = 2;
        }
        OpenPlatformHistoryActivity.loadMoreMessages(this.activity, this.activity.accountId, str, i);
    }
}
