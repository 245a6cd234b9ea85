/*
 * Groups one class's id and name with its member accounts and with its parents arranged in
 * LetterGroup entries; getClassName implements ClassNamed.
 */
package com.ralretec.banbantong.api.model;

import com.ralretec.banbantong.common.ClassNamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 班级 - 老师 - 家长
 */
public class ClassDetail implements ClassNamed {

	private Integer classId;
	
	private String className;
	
	/**
	 * accounts is a LinkedList, so indexed access walks the list from one end; iterate it when
	 * reading every entry.
	 */
	private List<BaseAccount> accounts = new LinkedList<BaseAccount>();

	/**
	 * Starts as an empty ArrayList, so getParentInfos returns a usable list before any setter
	 * runs.
	 */
	private List<LetterGroup> parentInfos  = new ArrayList<LetterGroup>();

	public List<BaseAccount> getAccounts() {
		return accounts;
	}

	public Integer getClassId() {
		return classId;
	}

	@Override
	public String getClassName() {
		return className;
	}

	public List<LetterGroup> getParentInfos() {
		return parentInfos;
	}

	public void setAccounts(List<BaseAccount> accounts) {
		this.accounts = accounts;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setParentInfos(List<LetterGroup> parentInfos) {
		this.parentInfos = parentInfos;
	}
	
}
