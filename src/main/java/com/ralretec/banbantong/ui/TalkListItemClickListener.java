/*
 * Opens the chat screen for the tapped talk, passing the talk's id and name and the chat type 4.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.UserBrief;

final class TalkListItemClickListener implements AdapterView.OnItemClickListener {
    final TalkListActivity activity;

    TalkListItemClickListener(TalkListActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        UserBrief talk = (UserBrief) adapterView.getItemAtPosition(position);
        // A tap whose row item is null starts nothing.
        if (talk != null) {
            Intent intent = new Intent(this.activity, ChatActivity.class);
            intent.putExtra("id", talk.getId());
            intent.putExtra("name", talk.getName());
            intent.putExtra("type", 4);
            this.activity.startActivity(intent);
        }
    }
}
