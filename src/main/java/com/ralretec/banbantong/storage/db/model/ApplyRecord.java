/*
 * Holds one leave request as stored locally, with an optional SQLite row id kept beside the
 * request's own id. The two static factories turn an incoming ChatMessage or MessageInfo into a
 * record. Each factory starts the record with status 1, content "待审核" and isRead 2. The
 * constructors that take a sqliteId wrap the others and set it last. getTime fills a missing time
 * with the current time on first read, so Timed callers never see null.
 */
package com.ralretec.banbantong.storage.db.model;

import com.ralretec.banbantong.api.model.ChatMessage;
import com.ralretec.banbantong.common.MessageInfo;
import com.ralretec.banbantong.common.Timed;

import java.io.Serializable;
import java.util.Date;

/**
 * 本地请假记录基本信息
 * 
 */
public final class ApplyRecord implements Timed, Serializable {
	/*
	 * -------------------------------------------------------------------------
	 * 属性定义区
	 * ---------------------------------------------------
	 * ----------------------
	 */

	/*
	 * SQLite ID
	 */
	private Long sqliteId = null;

	/*
	 * 请假ID
	 */
	private int id;

	/*
	 * 请假主题
	 */
	private String subject;

	/*
	 * 请假状态
	 */
	private int status;

	/*
	 * 请假内容
	 */
	private String content;

	/*
	 * 班级ID
	 */
	private int classId;

	/*
	 * 家长ID
	 */
	private int parentId;

	/*
	 * 学生ID
	 */
	private int studentId;

	/*
	 * 时间
	 */

	private Date time;

	/*
	 * 是否已读标记
	 */
	private int isRead;

	/*
	 * 
	 * -------------------------------------------------------------------------
	 * 方法定义区
	 * ---------------------------------------------------
	 * ----------------------
	 */
	/*
	 * 构造方法
	 */
	private ApplyRecord(int id, String subject, int status, String content, int classId, int parentId, int studentId, Date time, int isRead) {
		// The private constructor leaves sqliteId at its null initializer, so records built by the
		// factories look unsaved until a row id is set.
		this.id = id;
		this.time = time;
		this.subject = subject;
		this.status = status;
		this.content = content;
		this.classId = classId;
		this.parentId = parentId;
		this.studentId = studentId;
		this.time = time;
		this.isRead = isRead;
	}

	/*
	 * 构造方法
	 */
	public ApplyRecord(Long sqliteId, int id, String subject, int status, String content, int classId, int parentId, int studentId, Date time, int isRead) {
		this(id, subject, status, content, classId, parentId, studentId, time, isRead);
		this.sqliteId = sqliteId;
	}

	/*
	 * 拷贝构造方法
	 */
	public ApplyRecord(ApplyRecord record) {
		// Copies every field except sqliteId, which stays null, so the copy looks unsaved. time
		// refers to the same Date object as the source.
		this.id = record.id;
		this.subject = record.subject;
		this.status = record.status;
		this.content = record.content;
		this.classId = record.classId;
		this.parentId = record.parentId;
		this.studentId = record.studentId;
		this.time = record.time;
		this.isRead = record.isRead;
	}

	/*
	 * 拷贝构造方法
	 */
	public ApplyRecord(Long sqliteId, ApplyRecord record) {
		// Use this form to keep or replace the row id when copying, since the one-argument copy
		// drops it.
		this(record);
		this.sqliteId = sqliteId;
	}

	/*
	 * 公有方法
	 */
	public static ApplyRecord fromApprovalItem(ChatMessage approvalItem) {
		// The content must hold at least two comma-separated integers: the first becomes parentId,
		// the second studentId, and any further parts are ignored. For example "12,34" gives
		// parentId 12 and studentId 34. "12" alone throws ArrayIndexOutOfBoundsException, and a
		// non-number throws NumberFormatException. classId is fixed to 0, and the message text
		// becomes the subject.
		String[] contentStr = approvalItem.getContent().split(",");
		ApplyRecord applyRecord = new ApplyRecord(approvalItem.getId(), approvalItem.getText(), 1, "待审核", 0, Integer
				.parseInt(contentStr[0]), Integer.parseInt(contentStr[1]), approvalItem.getTime(), 2);
		return applyRecord;
	}

	public static ApplyRecord fromMessageData(MessageInfo messageData) {
		// Unlike fromApprovalItem, this takes classId, parentId and studentId straight from
		// message fields. It uses the message content as the subject and the apply time as the
		// record time.
		int id = messageData.getApplyId();
		int classId = messageData.getClassId();
		int parentId = messageData.getParentId();
		int studentId = messageData.getStudentId();
		Date applyTime = messageData.getApplyTime();
		String content = messageData.getContent();
		ApplyRecord applyRecord = new ApplyRecord(id, content, 1, "待审核", classId, parentId, studentId, applyTime,
				2);
		return applyRecord;
	}

	/*
	 * @return the classId
	 */
	public final int getClassId() {
		return classId;
	}

	/*
	 * @return the content
	 */
	public final String getContent() {
		return content;
	}

	/**
	 * @return the id
	 */
	public final int getId() {
		return id;
	}

	/**
	 * @return the isRead
	 */
	public final int getIsRead() {
		return isRead;
	}

	/*
	 * @return the parentId
	 */
	public final int getParentId() {
		return parentId;
	}

	/*
	 * 获得SQLite自动生成ID
	 */
	public final Long getSqliteId() {
		return sqliteId;
	}

	/*
	 * @return the status
	 */
	public final int getStatus() {
		return status;
	}

	/*
	 * @return the studentId
	 */
	public final int getStudentId() {
		return studentId;
	}

	/*
	 * @return the subject
	 */
	public final String getSubject() {
		return subject;
	}

	@Override
	public final Date getTime() {
		// Lazily sets a null time to now and stores it, so repeated calls return the same instant;
		// this getter changes state.
		if (time == null) {
			this.time = new Date();
		}
		return time;
	}

	/**
	 * @param classId
	 *            the classId to set
	 */
	public final void setClassId(int classId) {
		this.classId = classId;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * @param isRead
	 *            the isRead to set
	 */
	public final void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	/**
	 * @param parentId
	 *            the parentId to set
	 */
	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/*
	 * 设置SQLite自动生成ID
	 */
	public final void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public final void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param studentId
	 *            the studentId to set
	 */
	public final void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public final void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Setting null here makes the next getTime call pick the current time.
	 */
	public final void setTime(Date time) {
		this.time = time;
	}
}
