/*
 * Opens the comment popup in reply mode for a tapped comment. It passes the moment's share id, the
 * comment's id and author name, and a ReplySubmitCallback.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.api.model.CommentInfo;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.storage.local.AppPreferences;

final class ReplyClickListener implements View.OnClickListener {
	final MomentsAdapter owner;
	Moment moment;
	CommentInfo comment;
	private boolean canDelete;

	public ReplyClickListener(final MomentsAdapter momentsAdapter,
			Moment moment2, CommentInfo commentInfo, boolean canDelete2) {
		owner = momentsAdapter;
		moment = moment2;
		comment = commentInfo;
		canDelete = canDelete2;
	}

	@Override
	public final void onClick(View v) {
		// The popup is skipped only when canDelete is true and the comment's author is the current
		// account; in every other case the reply popup opens.
		if (!canDelete
				|| comment.getCommentUserId().longValue() != AppPreferences
						.getInstance().getAccountId()) {
			owner.popupMenu.setReplyMode(true);
			owner.popupMenu.setupDate(moment.getShareId(), 0,
					comment.getCommentId(), null, new ReplySubmitCallback(
							this), comment.getCommentUserName());
		}
	}

}
