/*
 * Describes one news message: its id, title, summary, timestamps, content link and cover image.
 * There are two ways to build one. The no-argument constructor is for filling fields through
 * setters, and the eight-argument constructor sets every field except showSendTime.
 */
package com.ralretec.banbantong.api.model;

import java.util.Date;

/**
 * 新闻消息
 */
public class NewsItem {
	/**
	 * 消息ID
	 */
	private String contentId;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 缩略内容
	 */
	private String shortContent;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 更新时间
	 */
	private Date updateTime;

	/**
	 * 发送时间
	 */
	private Date sendTime = new Date();

	/**
	 * URL地址
	 */
	private String contentUrl;

	/**
	 * 封面URL
	 */
	private String coverUrl;

	/**
	 * Neither constructor sets it, so it stays 0 unless setShowSendTime is called; this class does
	 * not interpret its values.
	 */
	private int showSendTime;

	/**
	 * Leaves sendTime at the moment of construction, from its field initializer, while createTime
	 * and updateTime stay null.
	 */
	public NewsItem() {
	}

	public NewsItem(String contentId, String title, String shortContent,
			Date createTime, Date updateTime, Date sendTime, String contentUrl,
			String coverUrl) {
		super();
		this.contentId = contentId;
		this.title = title;
		this.shortContent = shortContent;
		this.createTime = createTime;
		this.updateTime = updateTime;
		// Overwrites the default sendTime, so passing null here leaves sendTime null rather than
		// set to the current time.
		this.sendTime = sendTime;
		this.contentUrl = contentUrl;
		this.coverUrl = coverUrl;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public String getShortContent() {
		return shortContent;
	}

	public int getShowSendTime() {
		return showSendTime;
	}

	public String getTitle() {
		return title;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public void setShowSendTime(int showSendTime) {
		this.showSendTime = showSendTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
