/*
 * Pairs a class name with a course name and exposes the class name to ClassNamed.
 */
package com.ralretec.banbantong.api.model;

import com.ralretec.banbantong.common.ClassNamed;

import java.io.Serializable;

/**
 * 班级名称+课程名称
 */
public final class CourseItem implements ClassNamed, Serializable {
       
    /**
     * 班级名称
     */
    private String classesName;

    /**
     * 课程名称
     */
    private String courseName;

    @Override
	public final String getClassName() {
		return classesName;
	}

	public final String getClassesName() {
        return classesName;
    }

    public final String getCourseName() {
        return courseName;
    }

    public final void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public final void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
