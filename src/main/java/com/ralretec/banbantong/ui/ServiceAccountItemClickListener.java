/*
 * Opens the chat for a tapped service-account row. If the activity has no adapter yet, or the
 * adapter returns null for that position, the tap is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.storage.db.model.InboxMessage;

final class ServiceAccountItemClickListener implements AdapterView.OnItemClickListener {
    final OpServiceAccountListActivity activity;

    ServiceAccountItemClickListener(OpServiceAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, 
    		int position, long id) {
    	InboxMessage inboxMessage = 
    			activity.adapter == null ? null : activity.adapter.getItem(position);
    	if (inboxMessage != null) {
    		activity.openChat(activity, inboxMessage);
    	}
    }
}
