/*
 * Item click handler for a list on the chat screen that passes only the tapped position to the
 * activity's onExtraInt; the view and the row id are ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final ChatBaseActivity activity;

    ChatItemClickListener(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.onExtraInt(position);
    }
}
