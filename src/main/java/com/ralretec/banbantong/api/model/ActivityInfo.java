/*
 * Data holder for one activity: its id, name, type code, points, image, content, detail URL and
 * publish time. The class and its accessors are final, so it cannot be subclassed. toString
 * renders the whole object through JsonUtils.toJson instead of the default identity string.
 */
package com.ralretec.banbantong.api.model;

import com.json.parser.JsonUtils;

/**
 * 活动
 */
public final class ActivityInfo {

	/**
	 * 活动ID
	 */
	private int id;

	/**
	 * 活动名
	 */
	private String activityName;

	/**
	 * 活动类型
	 */
	private int activityType;

	/**
	 * 活动积分
	 */
	private int score;

	/**
	 * 活动图片
	 */
	private String image;

	/**
	 * 活动内容
	 */
	private String activityContent;

	/**
	 * 活动描述
	 */
	private String activityDetailUrl;

	/**
	 * 活动发布时间
	 */
	private String publishTime;

	public final String getActivityContent() {
		return activityContent;
	}

	public final String getActivityDetailUrl() {
		return activityDetailUrl;
	}

	public final String getActivityName() {
		return activityName;
	}

	public final int getActivityType() {
		return activityType;
	}

	public final int getId() {
		return id;
	}

	public final String getImage() {
		return image;
	}

	/**
	 * publishTime is kept as a plain string rather than a parsed date, so no time-zone or format
	 * handling happens in this class.
	 */
	public final String getPublishTime() {
		return publishTime;
	}

	public final int getScore() {
		return score;
	}

	public final void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public final void setActivityDetailUrl(String activityDetailUrl) {
		this.activityDetailUrl = activityDetailUrl;
	}

	public final void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public final void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	@Override
	public final String toString() {
		// Lets a logged or printed instance show its JsonUtils JSON form rather than a class name
		// and hash.
		return JsonUtils.toJson(this);
	}

}
