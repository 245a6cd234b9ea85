/*
 * Post in a class feed: sender details, subject and text (both plain and as a JSON string),
 * picture and voice lists, a creation time, a praise count with the praising users and the current
 * praise flag, comments, and share data. All fields are independent; nothing keeps praiseCount,
 * praiseUsers and isPraise in step, so changing one leaves the others as they were.
 */
package com.ralretec.banbantong.api.model;

import java.util.List;

/**
 * 班级说客
 */
public class Moment {

	/**
	 * The list fields start null, so a post without comments, pictures, voices or praise users may
	 * read as null rather than as an empty list.
	 */
	private List<CommentInfo> comments;
	private String content;
	/**
	 * A second form of the content as a JSON string; nothing here parses it or keeps it in step
	 * with content.
	 */
	private String contentJson;
	/**
	 * Primitive long, so an unset value reads as 0; this class fixes no unit for it.
	 */
	private long createDate;
	private boolean isPraise;
	private List<String> pics;
	/**
	 * Stored on its own and not derived from the size of praiseUsers.
	 */
	private int praiseCount;
	private List<PraiseUser> praiseUsers;
	private String sendUserIcon;
	/**
	 * Boxed Long, so it can be null when no sender ID was set, unlike the primitive sendUserType.
	 */
	private Long sendUserId;
	private String sendUserName;
	private int sendUserType;
	private Long shareId;
	private int shareType;
	private String subject;
	private List<String> voices;

	public List<CommentInfo> getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getContentJson() {
		return contentJson;
	}

	public long getCreateDate() {
		return createDate;
	}

	public boolean getIsPraise() {
		return isPraise;
	}

	public List<String> getPics() {
		return pics;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public List<PraiseUser> getPraiseUsers() {
		return praiseUsers;
	}

	public String getSendUserIcon() {
		return sendUserIcon;
	}

	public Long getSendUserId() {
		return sendUserId;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public int getSendUserType() {
		return sendUserType;
	}

	public Long getShareId() {
		return shareId;
	}

	public int getShareType() {
		return shareType;
	}

	public String getSubject() {
		return subject;
	}

	public List<String> getVoices() {
		return voices;
	}

	public void setComments(List<CommentInfo> comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	/**
	 * Writes the same isPraise field as setIsPraise, so either setter name changes the flag.
	 */
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setPraiseUsers(List<PraiseUser> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public void setSendUserIcon(String sendUserIcon) {
		this.sendUserIcon = sendUserIcon;
	}

	public void setSendUserId(Long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public void setSendUserType(int sendUserType) {
		this.sendUserType = sendUserType;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setVoices(List<String> voices) {
		this.voices = voices;
	}

}
