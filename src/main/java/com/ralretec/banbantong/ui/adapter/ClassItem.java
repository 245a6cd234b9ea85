/*
 * Plain holder for one row built by ClassAdapter: class and grade names, class id and head teacher
 * name, copied from a ClassSummary and its Grade.
 */
package com.ralretec.banbantong.ui.adapter;

public final class ClassItem {
    String className;
    String gradeName;
    int classId;
    String headTeacherName;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHeadTeacherName() {
        return headTeacherName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHeadTeacherName(String headTeacherName) {
        this.headTeacherName = headTeacherName;
    }

}
