/*
 * Mutable record for one group: id, name, logo, blackboard text, unread count, update time, type,
 * short name and an int flag for inter-platform groups. Every value is read and written only
 * through final getters and setters that store what they are given.
 */
package com.ralretec.banbantong.api.model;

import java.util.Date;

public final class GroupInfo {

	/**
	 * Boxed Integer, so getId returns null until setId is called, and callers that unbox it must
	 * set it first.
	 */
	private Integer groupId;
	private String name;
	private String logo;
	private String blackboard;

	private int unread;
	private Date updateTime;

	private int groupType;
	private String groupSimpleName;
	/**
	 * Kept as an int rather than a boolean and stored as given, with no range check.
	 */
	private int isInterPlatformGroup;

	public final String getBlackboard() {
		return blackboard;
	}

	public final String getGroupSimpleName() {
		return groupSimpleName;
	}

	public final int getGroupType() {
		return groupType;
	}

	public final Integer getId() {
		return groupId;
	}

	public final int getIsInterPlatformGroup() {
		return isInterPlatformGroup;
	}

	public final String getLogo() {
		return logo;
	}

	public final String getName() {
		return name;
	}

	public final int getUnread() {
		return unread;
	}

	public final Date getUpdateTime() {
		return updateTime;
	}

	public final void setBlackboard(String blackboard) {
		this.blackboard = blackboard;
	}

	public final void setGroupSimpleName(String groupSimpleName) {
		this.groupSimpleName = groupSimpleName;
	}

	public final void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	/**
	 * The accessor pair is named getId/setId although the field is groupId.
	 */
	public final void setId(Integer groupId) {
		this.groupId = groupId;
	}

	public final void setIsInterPlatformGroup(int isInterPlatformGroup) {
		this.isInterPlatformGroup = isInterPlatformGroup;
	}

	public final void setLogo(String logo) {
		this.logo = logo;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUnread(int unread) {
		this.unread = unread;
	}

	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
