/*
 * Exam report for one student, pairing header data (exam time and type, send time, total score and
 * rank, a comment) with a list of CourseScore entries, one per course. Fields are set and read
 * through plain accessors with no checks.
 */
package com.ralretec.banbantong.api.model;

import java.util.Date;
import java.util.List;

/**
 * 成绩报告
 */
public class ExamReport {

	private String comment;
	/**
	 * Starts null, unlike the lists that Grade and ClassMembers set up, so readers must handle a
	 * report that has no details.
	 */
	private List<CourseScore> detail;
	/**
	 * Exam time is a String while sendTime is a Date; the two are not tied together here.
	 */
	private String examTime;
	private String examType;
	private int id;
	private Date sendTime;
	private String studentName;
	private int totalRank;
	/**
	 * Total score and totalRank are each set on their own; nothing here sums the detail scores
	 * into them.
	 */
	private float totalScore;

	public String getComment() {
		return comment;
	}

	public List<CourseScore> getDetail() {
		return detail;
	}

	public String getExamTime() {
		return examTime;
	}

	public String getExamType() {
		return examType;
	}

	public int getId() {
		return id;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public String getStudentName() {
		return studentName;
	}

	public int getTotalRank() {
		return totalRank;
	}

	public float getTotalScore() {
		return totalScore;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDetail(List<CourseScore> detail) {
		this.detail = detail;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setTotalRank(int totalRank) {
		this.totalRank = totalRank;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}

}
