/*
 * Serializable data holder pairing a numeric id and a name with a list of AccountProfile entries;
 * plain getters and setters move values in and out with no checks.
 */
package com.ralretec.banbantong.api.model;

import java.io.Serializable;
import java.util.List;

public class ClassfyInfo implements Serializable {

	private long classfyId;

	private String classfyName;

	/**
	 * Null until set; the getter returns the same list reference the setter was given.
	 */
	private List<AccountProfile> educationAccounts;

	public static long getSerialversionuid() {
		return -2543252676419352216L;
	}

	public long getClassfyId() {
		return classfyId;
	}

	public String getClassfyName() {
		return classfyName;
	}

	public List<AccountProfile> getEducationAccounts() {
		return educationAccounts;
	}

	public void setClassfyId(long classfyId) {
		this.classfyId = classfyId;
	}

	public void setClassfyName(String classfyName) {
		this.classfyName = classfyName;
	}

	public void setEducationAccounts(List<AccountProfile> educationAccounts) {
		this.educationAccounts = educationAccounts;
	}
	
}
