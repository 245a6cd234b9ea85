/*
 * Runs when a reply is submitted from the popup. It builds a CommentInfo from the typed text, the
 * current account's id and name, and the replied-to comment's author and id. It then appends that
 * comment to the moment's comments and refreshes the adapter, without making any request itself.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.api.model.CommentInfo;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.widget.CommentInputListener;

final class ReplySubmitCallback implements CommentInputListener {
	final ReplyClickListener owner;

	ReplySubmitCallback(final ReplyClickListener replyClickListener) {
		this.owner = replyClickListener;
	}

	@Override
	public final void onCommentSubmitted(String text) {
		CommentInfo newCommentInfo = new CommentInfo();
		newCommentInfo.setCommentContent(text);
		newCommentInfo.setCommentUserId((long) AppPreferences
				.getInstance().getAccountId());
		newCommentInfo.setCommentUserName(AppPreferences
				.getInstance().getAccountName());
		newCommentInfo.setReplyUserName(owner.comment.getCommentUserName());
		newCommentInfo.setCommentUserId((long) AppPreferences
				.getInstance().getAccountId());
		newCommentInfo.setReplyId(owner.comment.getCommentId());
		owner.moment.getComments().add(newCommentInfo);
		owner.owner.notifyDataSetChanged();
	}

}
