/*
 * Links a parent id to one StudentInfo, with a relation code and a validation sign.
 */
package com.ralretec.banbantong.api.model;

public final class ParentStudentLink {

    /**
     * 家长ID
     */
    private int parentId;

    /**
     * 与学生的关系
     */
    private int relation;

    /**
     * 学生信息
     */
    private StudentInfo student;

    /**
     * 验证标记
     */
    private int validationSign;

    public final int getParentId() {
        return parentId;
    }

    public final int getRelation() {
        return relation;
    }

    public final StudentInfo getStudent() {
        return student;
    }

    /**
     * The accessor is spelled getValidatioinSign while the field is validationSign, and the setter
     * uses the same spelling; callers must use the accessor names exactly as written.
     */
    public final int getValidatioinSign() {
        return validationSign;
    }

    public final void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public final void setRelation(int relation) {
        this.relation = relation;
    }

    public final void setStudent(StudentInfo student) {
        this.student = student;
    }

    public final void setValidatioinSign(int validatioinSign) {
        this.validationSign = validatioinSign;
    }
}
