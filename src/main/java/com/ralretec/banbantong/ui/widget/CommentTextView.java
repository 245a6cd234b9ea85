/*
 * Renders comment and praise lines as styled text, colouring user names white and attaching
 * clickable name spans. setupComment builds either "name回复name: content" or "name: content" and
 * places spans at the computed name offsets. setupPraise joins praise names after a leading icon,
 * and setup colours two ranges inside prebuilt content. Each call replaces the view's whole text.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.CommentInfo;
import com.ralretec.banbantong.api.model.PraiseUser;

import java.util.List;

public class CommentTextView extends TextView{
	
	/**
	 * Kept for building the ImageSpan icon in setupPraise.
	 */
	private Context context;
	
	public CommentTextView(Context context) {
		super(context);
		this.context = context;
	}
	
	public CommentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Offsets assume content begins with replyName, then two characters, then discussion: the
	 * first range is 0 to replyLength - 1 (end exclusive) and the second starts at replyLength +
	 * 2. setSpan throws if either range falls outside content.
	 */
	public void setup(String replyName, OnClickListener on1, String discussion, OnClickListener on2,
			String content) {
		int replyLength = replyName.length();
		int discussionLength = discussion.length();
		SpannableString spannableString = new SpannableString(content);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.white)), 0, replyLength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.white)), replyLength + 2, replyLength + 2
				+ discussionLength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(spannableString);
	}
	
	/**
	 * 格式：评论人回复被回复人: 内容
	 * @param commentInfo
	 */
	public void setupComment(CommentInfo commentInfo) {
		String commentUserName = commentInfo.getCommentUserName();
		String replyUserName = commentInfo.getReplyUserName();
		long replyId = commentInfo.getReplyId();
		int commentLength = commentUserName.length();
		SpannableString spannableString;
		//如果有回复存在
		if(replyId != 0){
			int replyLength = replyUserName.length();
			spannableString = new SpannableString(commentUserName + "回复" + replyUserName +": " + commentInfo.getCommentContent());
			spannableString.setSpan(nameSpan, 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.white)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The reply name starts after the commenter name plus the two characters of 回复: for
			// "Ann" replying to "Bo", the text "Ann回复Bo: hi" gets spans 0-3 for Ann and 5-7 for
			// Bo.
			spannableString.setSpan(new UserNameSpan(this), commentLength + 2, commentLength + 2
					+ replyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.white)), commentLength + 2, commentLength + 2
					+ replyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			spannableString = new SpannableString(commentUserName + ": " + commentInfo.getCommentContent());
			spannableString.setSpan(nameSpan, 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.white)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannableString);
	}
	
	/**
	 * 赞
	 * @param userNames
	 */
	public void setupPraise(List<PraiseUser> userNames){
		StringBuilder names = new StringBuilder();
		// Index 0 is a placeholder later covered by the like icon, and the two spaces put the
		// first name at index 3.
		names.append("#  ");
		for(int j = 0; j < userNames.size(); j++){
			if(j == (userNames.size() - 1)){
				names.append(userNames.get(j).getPraiseUserName());
			}else{
				names.append(userNames.get(j).getPraiseUserName()).append(", ");
			}
		}

		SpannableString spannableString = new SpannableString(names.toString());
		int endIndex = 3;
		// endIndex marks where each name starts, advancing by its length plus the two characters
		// of ", ": names Li and Wang give "#  Li, Wang" with spans 3-5 and 7-11. An empty list
		// leaves only the icon.
		for(int i = 0; i < userNames.size(); i++){
			int length = userNames.get(i).getPraiseUserName().length();
			if(i == (userNames.size() - 1)){//最后一个，特殊化处理
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.white)), endIndex, endIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(nameSpan, endIndex, endIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.white)), endIndex, endIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(nameSpan, endIndex, endIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				endIndex = endIndex + length + 2;
			}
		}
		// The icon covers only the first character.
		spannableString.setSpan(new ImageSpan(context, R.drawable.timeline_like_icon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(spannableString);
	}
	
	/**
	 * A single span instance is shared by the setup calls on this view; the reply name in
	 * setupComment gets its own instance.
	 */
	private ClickableSpan nameSpan = new UserNameSpan(this);
	
}
