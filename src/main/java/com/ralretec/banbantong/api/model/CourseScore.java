/*
 * One course's result within an exam report: the score as a String, the rank as an int and the
 * course average as a float.
 */
package com.ralretec.banbantong.api.model;

public final class CourseScore {

	private float averageScore;
	private String courseName;
	private int rank;
	/**
	 * Held as a String, unlike averageScore, so any text is kept; comparing it with the average
	 * needs a conversion by the reader.
	 */
	private String score;

	public final float getAverageScore() {
		return averageScore;
	}

	public final String getCourseName() {
		return courseName;
	}

	public final int getRank() {
		return rank;
	}

	public final String getScore() {
		return score;
	}

	public final void setAverageScore(float averageScore) {
		this.averageScore = averageScore;
	}

	public final void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setScore(String score) {
		this.score = score;
	}

}
