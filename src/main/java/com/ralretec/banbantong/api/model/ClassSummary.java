/*
 * Light, serializable summary of a class: its id, logo, name and head teacher's name.
 */
package com.ralretec.banbantong.api.model;

import com.ralretec.banbantong.common.ClassNamed;

import java.io.Serializable;

public class ClassSummary implements ClassNamed,Serializable{
	
	/**
	 * 班级ID
	 */
	private Integer id;
	/**
	 * 班级LOGO
	 */
	private String logo;
	/**
	 * 班级名称
	 */
	private String name;
	/**
	 * 班主任姓名
	 */
	private String headTeacherName;

	/**
	 * Returns the same name field as getName, so callers through ClassNamed and direct callers see
	 * one value, and setName changes both.
	 */
	@Override
	public String getClassName() {
		return name;
	}
	
	public String getHeadTeacherName() {
		return headTeacherName;
	}

	public Integer getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}
	
	public void setHeadTeacherName(String headTeacherName) {
		this.headTeacherName = headTeacherName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

}
