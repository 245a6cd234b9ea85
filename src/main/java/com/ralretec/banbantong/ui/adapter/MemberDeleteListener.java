/*
 * Handles a tap on a member's delete icon in TalkMemberAdapter. Without a talk id, the member is
 * removed from the list and from the selection at once. With a talk id, a server request is sent,
 * and DeleteMemberCallback does the removal only on success.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.request.TalkRequests;
import com.ralretec.banbantong.SelectedMemberManager;

final class MemberDeleteListener implements View.OnClickListener {
    private final Member member;
    private final int position;
    final TalkMemberAdapter adapter;
    
    MemberDeleteListener(TalkMemberAdapter adapter, Member member, int position) {
        this.adapter = adapter;
        this.member = member;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        int id = member.getAccountId();
        final Context context = adapter.context;
        if (adapter.talkId == 0) {
            // The local path removes by the position captured at bind time, then updates the
            // selection and listener before redrawing.
            adapter.members.remove(position);
            SelectedMemberManager.getInstance().removeMemberById(id);
            if (adapter.deleteListener != null) {
                adapter.deleteListener.onDelete();
            }
            adapter.notifyDataSetChanged();
        } else {
            TalkRequests.removeMembers(context, String.valueOf(adapter.talkId),
                    String.valueOf(id), new DeleteMemberCallback(adapter, id, position));
        }
    }
}
