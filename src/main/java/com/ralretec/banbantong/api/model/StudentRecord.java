/*
 * Mutable record of one student enrollment application, covering the student, the applying parent,
 * the school and class, and how and when the request was handled. Every member is a plain field
 * with a getter and setter; nothing is validated or derived, so int fields default to 0 and
 * strings and dates to null until set.
 */
package com.ralretec.banbantong.api.model;

import java.util.Date;

public class StudentRecord {
	/**
	 * Int ids start at 0, so an unset studentId, handlerId, parentId or classId cannot be told
	 * apart from a real id of 0.
	 */
	private int studentId;
	private String studentName;
	/**
	 * birthday, handleTime and applyTime are mutable java.util.Date objects; getters return the
	 * stored instance, so a caller that changes one changes this record too.
	 */
	private Date birthday;
	/**
	 * Kept as a plain string; no format or length check is done in this class.
	 */
	private String identityCardNumber;
	private String address;//登记地址
	private String imageUrl;
	private String parentName;
	/**
	 * The gender, profession and duty values are stored as raw strings; nothing here maps them to
	 * display text.
	 */
	private String parentGenderCode;
	private String phoneNumber;
	private String email;
	private String unit;//工作单位
	private String prefessionalCode;//职业
	private String dutyTypeCode;//职务
	private String schoolName;//所属学校
	private String className;//所属班级
	private String relation;
	private int validationType;//验证方式
	
	/**
	 * status and validationType are bare ints with no constants or range checks here; any value is
	 * accepted.
	 */
	private int status;// 处理状态
	private int handlerId;//处理人ID
	/**
	 * The accessors for this field are named getHangleTime and setHangleTime, so mappers that go
	 * by accessor names see a property spelled hangleTime, not handleTime.
	 */
	private Date  handleTime;//处理时间
	private int parentId;
	
	private int  classId;
	
	private String studentNumber;
	private String studentGender;
	private String birthplace;
	private Date applyTime;//申请时间
	private String produce;
	public String getAddress() {
		return address;
	}
	public Date getApplyTime() {
		return applyTime;
	}
	public Date getBirthday() {
		return birthday;
	}
	public String getBirthplace() {
		return birthplace;
	}
	public int getClassId() {
		return classId;
	}
	public String getClassName() {
		return className;
	}
	public String getDutyTypeCode() {
		return dutyTypeCode;
	}
	public String getEmail() {
		return email;
	}
	public int getHandlerId() {
		return handlerId;
	}
	/**
	 * Returns the handleTime field despite the different spelling in the accessor name.
	 */
	public Date getHangleTime() {
		return handleTime;
	}
	public String getIdentityCardNumber() {
		return identityCardNumber;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getParentGenderCode() {
		return parentGenderCode;
	}
	public int getParentId() {
		return parentId;
	}
	public String getParentName() {
		return parentName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getPrefessionalCode() {
		return prefessionalCode;
	}
	public String getProduce() {
		return produce;
	}
	public String getRelation() {
		return relation;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public int getStatus() {
		return status;
	}
	public String getStudentGender() {
		return studentGender;
	}
	public int getStudentId() {
		return studentId;
	}
	public String getStudentName() {
		return studentName;
	}
	public String getStudentNumber() {
		return studentNumber;
	}
	public String getUnit() {
		return unit;
	}
	public int getValidationType() {
		return validationType;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setDutyTypeCode(String dutyTypeCode) {
		this.dutyTypeCode = dutyTypeCode;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setHandlerId(int handlerId) {
		this.handlerId = handlerId;
	}
	/**
	 * Writes the handleTime field; the parameter follows the accessor's spelling.
	 */
	public void setHangleTime(Date hangleTime) {
		this.handleTime = hangleTime;
	}
	public void setIdentityCardNumber(String identityCardNumber) {
		this.identityCardNumber = identityCardNumber;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setParentGenderCode(String parentGenderCode) {
		this.parentGenderCode = parentGenderCode;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPrefessionalCode(String prefessionalCode) {
		this.prefessionalCode = prefessionalCode;
	}
	public void setProduce(String produce) {
		this.produce = produce;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStudentGender(String studentGender) {
		this.studentGender = studentGender;
	}
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setValidationType(int validationType) {
		this.validationType = validationType;
	}
	
	
}
