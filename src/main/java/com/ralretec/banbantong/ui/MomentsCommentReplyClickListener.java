/*
 * Opens the comment popup in reply mode for one comment of a moment. The callback passed in keeps
 * this listener, so it can reach the moment, the comment and the activity.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.api.model.CommentInfo;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.storage.local.AppPreferences;

/**校园说说回复评论监听器*/
final class MomentsCommentReplyClickListener implements View.OnClickListener {
	
	final MomentsDetailActivity activity;

	/**说说对象*/
	Moment news;

	/**评论对象*/
	CommentInfo comment;

	/**是否跳过自己的评论*/
	private boolean skipOwnComment;

	public MomentsCommentReplyClickListener(MomentsDetailActivity activity, Moment news, CommentInfo comment, boolean skipOwnComment) {
		this.activity = activity;
		this.news = news;
		this.comment = comment;
		this.skipOwnComment = skipOwnComment;
	}

	@Override
	public final void onClick(View v) {
		// When skipOwnComment is set, a tap on a comment written by the logged-in account does
		// nothing.
		if(skipOwnComment && comment.getCommentUserId() == AppPreferences.getInstance().getAccountId()) {//如果设置了跳过自己的评论（点击自己的评论时无反应）
			return;
		}
		// Reply mode is switched on before the popup is given its data.
		activity.commentPopup.setReplyMode(true);//设置回复评论
		// The answered user's name is passed last, and the callback that will add the reply is
		// passed just before it.
		activity.commentPopup.setupDate(news.getShareId(), 0, comment.getCommentId(), null, new MomentsCommentReplyCallback(this), comment.getCommentUserName());
	}

}
