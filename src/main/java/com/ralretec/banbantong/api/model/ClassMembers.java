/*
 * Class with its ID, its name (served through ClassNamed's getClassName) and its member list; the
 * list starts as an empty ArrayList, so getMembers returns null only after setMembers is given
 * null.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.List;

import com.ralretec.banbantong.common.ClassNamed;

public class ClassMembers implements ClassNamed{
	private int classId;
	private String className;
	private List<Member> members = new ArrayList<Member>();

	public int getClassId() {
		return classId;
	}

	@Override
	public String getClassName() {
		return className;
	}

	public List<Member> getMembers() {
		return members;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, and drops the old list.
	 */
	public void setMembers(List<Member> members) {
		this.members = members;
	}
}
