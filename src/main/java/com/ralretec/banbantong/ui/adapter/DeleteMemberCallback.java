/*
 * Completes the removal of one member from an existing talk after the server accepts it. On
 * success it deletes the row from the local talk-member table, drops the member from the adapter
 * and from SelectedMemberManager, notifies the delete listener and refreshes. On failure it only
 * shows the error through AppException.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.storage.db.TalkMemberDao;

final class DeleteMemberCallback extends QuietApiCallback {
    private final int accountId;
    private final Member member;
    final TalkMemberAdapter adapter;
    
    DeleteMemberCallback(TalkMemberAdapter adapter, int id, int position) {
        this.adapter = adapter;
        this.accountId = id;
        // The member is looked up when the callback is built at click time, while the position
        // still matches the bound row.
        this.member = adapter.members.get(position);
    }

    @Override
    public void onError(AppException e) {
        if (e != null) {
            e.showErrorAndRelogin(adapter.context);
        }
    }

    @Override
    public void onSuccess(Object data) {
        final Context context = adapter.context;
        TalkMemberDao talkMemberDao = TalkMemberDao.getInstance(context);
        talkMemberDao.deleteByTalkIdAndId(adapter.talkId, accountId);

        // Removes the member captured when the row was bound, so a shifted list still loses the right row.
        adapter.members.remove(member);
        SelectedMemberManager.getInstance().removeMemberById(accountId);
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onDelete();
        }
        adapter.notifyDataSetChanged();
    }
}
