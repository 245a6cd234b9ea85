/*
 * Base account record shared by the richer user classes: a numeric id, name, avatar, nickname,
 * gender, and teacher flags and titles. It implements Contact through getName and getAvatar, and
 * Serializable so that instances can be passed in serialized form. AccountInfo and UserInfo2
 * override the gender getter and setter with their own fields, so on their instances this class's
 * gender field is left untouched by getGender and setGender.
 */
package com.ralretec.banbantong.api.model;

import com.ralretec.banbantong.ui.adapter.Contact;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class BaseAccount implements Contact,Serializable{

    /**
     * 用户ID
     */
    private Integer id;
    /**
     * 用户名
     */
    private String name;

    /**
     * 头像
     */
    private String avatar;
    
    /**
     * 昵称
     */
    private String anotherName;
    /** * 性别 */ 
    private int gender;
    /**
     * 是否是老师
     */
    private boolean teacher;
    /**
     * 职位名称
     */
    private String teachings;
    /**
     * 职位别名称
     */
    private String teachSimpleName;
    
    /**
     * 是否是高级老师
     * */
    private boolean seniorTeacher = false;
    
    public String getAnotherName() {
		return anotherName;
	}

	@Override
	public String getAvatar() {
		return avatar;
	}

    public int getGender() {
		return gender;
	}

    /**
     * id is a boxed Integer that stays null until setId is called, so callers must check it before
     * unboxing.
     */
    public Integer getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getTeachSimpleName() {
		return teachSimpleName;
	}
    
    public String getTeachings() {
		return teachings;
	}
    
    public boolean isSeniorTeacher() {
		return seniorTeacher;
	}
    
    public boolean isTeacher() {
		return teacher;
	}
    
    public void setAnotherName(String anotherName) {
		this.anotherName = anotherName;
	}

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
		this.gender = gender;
	}

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

	public void setSeniorTeacher(boolean seniorTeacher) {
		this.seniorTeacher = seniorTeacher;
	}
    
    /**
     * Stores into teachSimpleName even though the parameter is named title; setTeachings uses the
     * same parameter name for a different field.
     */
    public void setTeachSimpleName(String title) {
		this.teachSimpleName = title;
	}

    public void setTeacher(boolean teacher) {
		this.teacher = teacher;
	}

    public void setTeachings(String title) {
		this.teachings = title;
	}

}
