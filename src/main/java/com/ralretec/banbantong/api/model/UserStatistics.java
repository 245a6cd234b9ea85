/*
 * Holds five user counts: official, parent, service, discussion circle and teacher users. Each is
 * an int that starts at 0 and is set on its own, and no total is kept or derived here.
 */
package com.ralretec.banbantong.api.model;

public class UserStatistics {
	
	private int officialOpCount;//官方用户数
	private int parentCount;//家长用户数
	private int serviceOpCount;//服务用户数
	private int talkCount;//讨论圈用户数
	private int teacherCount;//老师用户数
		
	public int getOfficialOpCount() {
		return officialOpCount;
	}
	
	public int getParentCount() {
		return parentCount;
	}
	
	public int getServiceOpCount() {
		return serviceOpCount;
	}
	
	public int getTalkCount() {
		return talkCount;
	}
	
	public int getTeacherCount() {
		return teacherCount;
	}

	public void setOfficialOpCount(int officialOpCount) {
		this.officialOpCount = officialOpCount;
	}

	public void setParentCount(int parentCount) {
		this.parentCount = parentCount;
	}

	public void setServiceOpCount(int serviceOpCount) {
		this.serviceOpCount = serviceOpCount;
	}

	public void setTalkCount(int talkCount) {
		this.talkCount = talkCount;
	}

	public void setTeacherCount(int teacherCount) {
		this.teacherCount = teacherCount;
	}

}
