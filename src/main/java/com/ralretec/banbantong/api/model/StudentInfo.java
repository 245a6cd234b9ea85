/*
 * Child's record: class, grade and school, the parent's name, and the student's name, number,
 * gender code and guardian phone. Four accessor pairs use names that differ from their fields:
 * getJzsjh and setJzsjh use guardianPhone, getXbm and setXbm use genderCode, getXjh and setXjh use
 * studentNumber, and getXm and setXm use studentName.
 */
package com.ralretec.banbantong.api.model;

/**
 * 孩子的资料
 */
public final class StudentInfo {
	/** 班级ID */
	private int classesId;
	/** 孩子ID */
	private int id;
	/** 家长姓名 */
	private String parentName;
	/** 学校ID */
	private String schoolid;
	/** 班级名称 */
	private String className;
	/** 年级名称 */
	private String gradeName;
	/** 性别码 */
	private String genderCode;
	/**
	 * Reached only through getJzsjh and setJzsjh; no accessor carries the field's own name.
	 */
	private String guardianPhone;
	/** 学生姓名 */
	private String studentName;
	/**
	 * Reached only through getXjh and setXjh.
	 */
	private String studentNumber;

	public final String getClassName() {
		return className;
	}

	public final int getClassesId() {
		return classesId;
	}

	public final String getGradeName() {
		return gradeName;
	}

	public final int getId() {
		return id;
	}

	public final String getJzsjh() {
		return guardianPhone;
	}

	public final String getParentName() {
		return parentName;
	}

	/**
	 * The school ID is a String here while classesId is an int, so matching it against
	 * School.getSchoolId needs a conversion.
	 */
	public final String getSchoolid() {
		return schoolid;
	}

	/**
	 * Returns the gender code as a String; no set of allowed values is checked here.
	 */
	public final String getXbm() {
		return genderCode;
	}

	public final String getXjh() {
		return studentNumber;
	}

	public final String getXm() {
		return studentName;
	}

	public final void setClassName(String className) {
		this.className = className;
	}

	public final void setClassesId(int classesId) {
		this.classesId = classesId;
	}

	public final void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setJzsjh(String jzsjh) {
		this.guardianPhone = jzsjh;
	}

	public final void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public final void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	public final void setXbm(String xbm) {
		this.genderCode = xbm;
	}

	public final void setXjh(String xjh) {
		this.studentNumber = xjh;
	}

	public final void setXm(String xm) {
		this.studentName = xm;
	}
}
