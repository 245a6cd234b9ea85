package com.ralretec.banbantong.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.ui.MeInfoActivity;

/**
 * Opens MeInfoActivity from the adapter's activity when my own avatar in a chat row is tapped.
 */
final class SelfAvatarClickListener implements View.OnClickListener {
    SelfAvatarClickListener(ChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    final ChatAdapter chatAdapter;

    @Override
    public final void onClick(View view) {
        chatAdapter.activity.startActivity(new Intent(chatAdapter.activity, MeInfoActivity.class));
    }
}
