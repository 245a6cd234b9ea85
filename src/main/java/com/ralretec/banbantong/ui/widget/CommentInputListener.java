package com.ralretec.banbantong.ui.widget;

/**
 * 评论输入监听: CommentPopup calls it once the comment or reply has been posted.
 */
public interface CommentInputListener {

	/**
	 * @param content the text that was posted
	 */
	void onCommentSubmitted(String content);
}
