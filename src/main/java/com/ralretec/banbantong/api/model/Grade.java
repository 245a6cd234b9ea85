/*
 * A grade with its ID, name and list of ClassSummary entries; the list starts as an empty
 * ArrayList.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.List;

public class Grade {
	private List<ClassSummary> classesList = new ArrayList<ClassSummary>();
	private int gradeId;
	private String gradeName;

	public List<ClassSummary> getClassesList() {
		return classesList;
	}

	public int getGradeId() {
		return gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	/**
	 * Stores the given list reference itself; passing null makes getClassesList return null.
	 */
	public void setClassesList(List<ClassSummary> classesList) {
		this.classesList = classesList;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
