package com.ralretec.banbantong.storage.db.model;

import com.ralretec.banbantong.api.model.BoardItem;
import com.ralretec.banbantong.common.MessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息记录类，一条消息记录，将保存在本地数据库
 * 
 */
public final class BoardRecord implements Serializable {

	/* 私有属性 */
	private Long sqliteId; // SQLite ID
	private String id; // 消息ID
	private int relationId; // 关联ID
	private String title; // 消息标题
	private String body; // 消息内容
	private Date time; // 消息时间
	private String images; // 消息图片
	private String records; // 消息语音
	private String senderName; // 消息的作者
	private int senderId; // 消息作者的ID
	private Date updateTime; // 消息的更新时间
	private int boardType; // 消息类型
	private int isRead; // 消息是否已读
	private int status; // 消息状态

	/* 构造方法 */
	public BoardRecord() {

	}

	public BoardRecord(String id, int relationId, String title, String body, Date time, String images, String records, String senderName, int senderId,
			Date updateTime, int boardType, int isRead, int status) {
		this.id = id;
		this.relationId = relationId;
		this.title = title;
		this.body = body;
		this.time = time;
		this.images = images;
		this.records = records;
		this.senderName = senderName;
		this.senderId = senderId;
		this.updateTime = updateTime;
		this.boardType = boardType;
		this.isRead = isRead;
		this.status = status;
	}

	public BoardRecord(Long sqliteId, String id, int relationId, String title, String body, Date time, String images, String records, String senderName,
			int senderId, Date updateTime, int boardType, int isRead, int status) {
		this(id, relationId, title, body, time, images, records, senderName, senderId, updateTime, boardType, isRead, status);
		this.sqliteId = sqliteId;
	}

	/* 公有方法 */
	public static BoardRecord fromMessageData(MessageInfo messageData, int boardType, int status) {
		// Records built from pushed messages are marked isRead 2, while those from board items use
		// 1.
		BoardRecord record = new BoardRecord(messageData.getContentId(),// id
				messageData.getGroupId(), // groupId
				messageData.getSubject(), // subject
				messageData.getContent(), // content
				messageData.getCreateTime(), // createTime
				messageData.getImages(), // images
				messageData.getVoices(), // voices
				messageData.getSenderName(), // senderName
				messageData.getFromId().intValue(), // senderId
				messageData.getUpdateTime(), // updateTime
				boardType, // boardType
				2, // isRead
				status); // status

		return record;
	}

	public static ArrayList<BoardRecord> fromBoardItems(List<BoardItem> items) {
		ArrayList<BoardRecord> records = new ArrayList<BoardRecord>();
		for (int i = 0; i < items.size(); i++) {
			BoardItem item = items.get(i);
			// boardType is taken from each item, unlike fromMessageData where the caller passes it
			// in.
			int boardType = items.get(i).getBoardType();
			BoardRecord record = new BoardRecord(item.getContentId(),// id
					item.getRelationId().intValue(), // relationId
					item.getSubject(), // subject
					item.getContent(), // content
					item.getCreateTime(), // createTime
					item.getImages(), // images
					item.getVoices(), // voices
					item.getSenderName(), // senderName
					item.getSenderId().intValue(), // senderId
					item.getUpdateTime(), // updateTime
					boardType, // boardType
					1, // isRead
					item.getStatus()); // status
			records.add(record);

		}
		return records;
	}

	public final int getBoardType() {
		return boardType;
	}

	public final String getBody() {
		return body;
	}

	public final String getId() {
		return id;
	}

	/*
	 * @return the images
	 */
	public final String getImages() {
		return images;
	}

	/**
	 * @return the isRead
	 */
	public final int getIsRead() {
		return isRead;
	}

	/*
	 * @return the records
	 */
	public final String getRecords() {
		return records;
	}

	/**
	 * @return the relationId
	 */
	public final int getRelationId() {
		return relationId;
	}

	/**
	 * @return the senderId
	 */
	public final int getSenderId() {
		return senderId;
	}

	public final String getSenderName() {
		// Collapses a doubled "老师" suffix and stores the result back into the field; throws if
		// senderName is null.
		senderName = senderName.replace("老师老师", "老师");
		return senderName;
	}

	/*
	 * 获得SQLite自动生成ID
	 */
	public final Long getSqliteId() {
		return sqliteId;
	}

	/**
	 * @return the status
	 */
	public final int getStatus() {
		return status;
	}

	public final Date getTime() {
		return time;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the updateTime
	 */
	public final Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param boardType
	 *            the boardType to set
	 */
	public final void setBoardType(int boardType) {
		this.boardType = boardType;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * @param images
	 *            the images to set
	 */
	public final void setImages(String images) {
		this.images = images;
	}

	/**
	 * @param isRead
	 *            the isRead to set
	 */
	public final void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	/**
	 * @param records
	 *            the records to set
	 */
	public final void setRecords(String records) {
		this.records = records;
	}

	/**
	 * @param relationId
	 *            the relationId to set
	 */
	public final void setRelationId(int relationId) {
		this.relationId = relationId;
	}

	/**
	 * @param senderId
	 *            the senderId to set
	 */
	public final void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	/**
	 * @param senderName
	 *            the senderName to set
	 */
	public final void setSenderName(String senderName) {
		this.senderName = senderName;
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

	public final void setTime(Date time) {
		this.time = time;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
