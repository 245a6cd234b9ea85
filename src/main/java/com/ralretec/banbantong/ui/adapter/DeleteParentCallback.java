/*
 * Completes the removal of a parent from a talk once the server accepts the delete. The Member is
 * looked up from adapter.members at construction, so the position must be valid when the request
 * is made. On success that object is removed rather than the index, so the right entry goes even
 * if the list has shifted in the meantime.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.storage.db.TalkMemberDao;

final class DeleteParentCallback extends QuietApiCallback {
	final TalkParentAdapter adapter;
	private final int accountId;
	private final Member member;

	DeleteParentCallback(TalkParentAdapter adapter,
			int accountId, int position) {
		this.adapter = adapter;
		this.accountId = accountId;
		this.member = adapter.members.get(position);
	}

	@Override
	public void onError(AppException exception) {
		// On failure the list and the selection are left unchanged.
		if (exception != null) {
			// A null exception shows nothing at all.
			exception.showErrorAndRelogin(this.adapter.context);
		}
	}

	@Override
	public void onSuccess(Object o) {
		// Removes the member from the stored talk, the list and the selection, then notifies the
		// listener before redrawing.
		TalkMemberDao memberDao = TalkMemberDao.getInstance(this.adapter.context);
		// The stored talk membership is deleted first, keyed by the adapter's talkId and this
		// account id.
		memberDao.deleteByTalkIdAndId(this.adapter.talkId, accountId);
		// remove(Object) drops the first entry equal to member, not the one at the original
		// position.
		adapter.members.remove(member);
		SelectedMemberManager.getInstance().removeMemberById(accountId);
		if (adapter.listener != null) {
			adapter.listener.onDelete();
		}
		adapter.notifyDataSetChanged();
	}
}
