/*
 * School record of an int ID and a name, each read and written through its own getter and setter.
 */
package com.ralretec.banbantong.api.model;

public class School {
	private int schoolId;
	private String schoolName;

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
