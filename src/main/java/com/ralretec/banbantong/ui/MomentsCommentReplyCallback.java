/*
 * Runs when a reply is submitted from the comment popup. It builds a local comment from the
 * current account and the comment being answered, appends it to the moment's comment list, and has
 * the activity rebind the moment.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.CommentInfo;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.widget.CommentInputListener;

/**小说说回复评论回调方法*/
final class MomentsCommentReplyCallback implements CommentInputListener {
	final MomentsCommentReplyClickListener parent;

	MomentsCommentReplyCallback(MomentsCommentReplyClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onCommentSubmitted(String content) {
		CommentInfo stub = new CommentInfo();
		stub.setCommentContent(content);
		stub.setCommentUserId((long)AppPreferences.getInstance().getAccountId());
		stub.setCommentUserName(AppPreferences.getInstance().getAccountName());
		// The answered name and id come from the comment held by the listener that opened the
		// popup.
		stub.setReplyUserName(this.parent.comment.getCommentUserName());//这里 把回复的名字设置成评论人
		stub.setCommentUserId((long)AppPreferences.getInstance().getAccountId());//得到当前的用户id
		stub.setReplyId(this.parent.comment.getCommentId());//把回复的id设置成评论的id
		// The list returned by getComments is changed in place, so bindMoment sees the new entry.
		this.parent.news.getComments().add(stub);//把评论加入到评论列表中
		this.parent.activity.bindMoment();//调用动态绑定数据
	}
	
}
