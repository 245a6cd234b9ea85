/*
 * Opens the add-teacher screen from the add row of TalkMemberAdapter. How it launches depends on
 * whether the adapter is bound to an existing talk.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.ui.TalkAddTeacherActivity;
import com.ralretec.banbantong.ui.TalkInfoActivity;

final class AddTeacherClickListener implements View.OnClickListener {
    final TalkMemberAdapter adapter;
    
    AddTeacherClickListener(TalkMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        final Context context = adapter.context;
        intent.setClass(context, TalkAddTeacherActivity.class);
        // A talk id of 0 starts a plain launch with type 1. Otherwise type 2 and the talk id are
        // sent, and a result is expected under request code 1; the cast needs the context to be a
        // TalkInfoActivity.
        if (adapter.talkId == 0) {
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } else {
            intent.putExtra("type", 2);
            intent.putExtra("talk_id", adapter.talkId);
            ((TalkInfoActivity) context).startActivityForResult(intent, 1);
        }
    }
}
