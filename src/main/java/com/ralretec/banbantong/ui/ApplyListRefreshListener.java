package com.ralretec.banbantong.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.k;

/**
 * Pull-to-refresh listener for the apply list; every refresh gesture reloads the apply messages.
 */
final class ApplyListRefreshListener implements k<ListView> {
    final ApplyListActivity activity;

    ApplyListRefreshListener(ApplyListActivity activity) {
        this.activity = activity;
    }

    @Override // com.handmark.pulltorefresh.library.k
    public final void a() {
        // Each pull triggers a fresh request; nothing here guards against overlapping refreshes.
        this.activity.getApplyMessage();
    }
}
