/*
 * Address-book group holding a name, type, avatar and two separate member lists, parents and
 * teachers. Both lists start empty, so they can be read or appended to before any setter runs; the
 * setters replace the list reference instead of copying it.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录，分组
 * 
 */
public class ContactGroup2 {
	private String name;
	private List<Member> parents = new ArrayList<Member>();
	private int type;
	private String avatar;
	private List<Member> teachers = new ArrayList<Member>();

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public List<Member> getParents() {
		return parents;
	}

	/**
	 * Returns the live list, so adding to it changes this group.
	 */
	public List<Member> getTeachers() {
		return teachers;
	}

	public int getType() {
		return type;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParents(List<Member> parents) {
		this.parents = parents;
	}

	public void setTeachers(List<Member> teachers) {
		this.teachers = teachers;
	}

	public void setType(int type) {
		this.type = type;
	}
}
