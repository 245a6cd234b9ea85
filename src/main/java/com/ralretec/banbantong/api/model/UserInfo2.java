/*
 * Extends BaseAccount with a user's address, phone number, title, payment code, points, class
 * list, children, courses and privacy settings. Gender is kept in gender2 through overridden
 * accessors rather than in the BaseAccount field. The lists and the settings object start
 * non-null, so code can read them on a freshly built instance without null checks.
 */
package com.ralretec.banbantong.api.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 用户信息：班级、孩子、课程列表.
 */
public class UserInfo2 extends BaseAccount implements Serializable{
	
	private String address;//地址
	private String phoneNumber;//手机号码
	private String titles;//职务
	private String payNumber;//交费码
	
	private int integral;//积分
	
	private int gender2;//性别
	
	private List<ClassSummary> classesList = new ArrayList<>();//所在的班级列表
	
	private List<UserInfo> childrens = new LinkedList<UserInfo>();//所有孩子
	private List<CourseItem> courses = new LinkedList<CourseItem>();//所有课程
	
	/**
	 * Starts as a new AccountSettings, so getUserPrivacyDto returns non-null until a setter stores
	 * null.
	 */
	private AccountSettings userPrivacyDto = new AccountSettings();

	public String getAddress() {
		return address;
	}

	public List<UserInfo> getChildrens() {
		return childrens;
	}

	public List<ClassSummary> getClassesList() {
		return classesList;
	}
	
	public List<CourseItem> getCourses() {
		return courses;
	}

	@Override
	public int getGender() {
		return gender2;
	}

	public int getIntegral() {
		return integral;
	}

	public String getPayNumber() {
		return payNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getTitles() {
		return titles;
	}

	public AccountSettings getUserPrivacyDto() {
		return userPrivacyDto;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChildrens(List<UserInfo> childrens) {
		this.childrens = childrens;
	}

	public void setClassesList(List<ClassSummary> classesList) {
		this.classesList = classesList;
	}

	public void setCourses(List<CourseItem> courses) {
		this.courses = courses;
	}

	@Override
	public void setGender(int gender) {
		this.gender2 = gender;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setPayNumber(String payNumber) {
		// TextUtils.isEmpty turns both null and an empty string into an empty string, so after
		// this call getPayNumber never returns null; before any call the field is still null.
		this.payNumber = TextUtils.isEmpty(payNumber)?"":payNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}

	public void setUserPrivacyDto(AccountSettings userPrivacyDto) {
		this.userPrivacyDto = userPrivacyDto;
	}

}
