/*
 * Represents one chat message kept in the local database and passed between Android components as
 * a Parcelable. Static factories build text, image, voice and forwarded messages with type 0, 1, 2
 * or 4. Each of these asks MessageRecordStore for the chat's last record shown with its time to
 * decide showSendTime. fromMessageData picks among them by the incoming content type, while
 * fromSharedContent builds chatType 5 records of type 3 whose showSendTime comes from the news
 * item. writeToParcel and the Parcel constructor must use the same field order, encoding a null
 * Date as -1.
 */
package com.ralretec.banbantong.storage.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.api.model.NewsItem;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.MessageInfo;
import com.ralretec.banbantong.storage.db.MessageRecordStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 信息记录类，会保存在本地数据库
 * 
 */
public class MessageRecord implements Parcelable {

	/* 私有属性 */
	private Long sqliteId; // SQLite ID
	private int chatType; // 会话类型
	private long chatId; // 会话ID
	private int isMyMessage; // 是否是我的消息
	private long senderId; // 消息的发送者ID
	private int type; // 消息类型：0文本、1图片、2语音、4转发
	private String text; // 消息内容
	private Date sendTime; // 消息发送时间
	private int duration; // 语音消息持续时间
	private String thumbnail; // 图片消息缩略图地址
	private String preview; // 图片消息大图地址
	private String recordName; // 语音消息名称
	private int isRead; // 消息是否已读
	private int status; // 消息状态
	private int showSendTime; // 是否显示时间，有两个值，1（显示）、2（不显示）
	private int progress; // 数据进度
	private String contentId; // 转发内容ID
	private String title; // 转发时的标题
	private Date createTime; // 转发内容的创建时间
	private Date updateTime; // 转发内容的最后更新时间
	private String contentUrl; // 转发时的文章路径
	private String coverUrl; // 转发时的缩略图路径

	/* 构造方法 */
	private MessageRecord(int chatType, long chatId, int isMyMessage, long senderId, int type, int status, Date sendTime, String text, String thumbnail,
			String preview, String recordName, int duration, int isRead, int showSendTime, int progress, String contentId, String title, Date createTime,
			Date updateTime, String contentUrl, String coverUrl) {

		// sqliteId is not set here and stays null; only the public overloads and the copy and
		// Parcel constructors assign it.
		this.chatType = chatType;
		this.chatId = chatId;
		this.isMyMessage = isMyMessage;
		this.senderId = senderId;
		this.type = type;
		this.text = text;
		this.sendTime = sendTime;
		this.duration = duration;
		this.thumbnail = thumbnail;
		this.preview = preview;
		this.recordName = recordName;
		this.status = status;
		this.isRead = isRead;
		this.showSendTime = showSendTime;
		this.progress = progress;
		this.contentId = contentId;
		this.title = title;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.contentUrl = contentUrl;
		this.coverUrl = coverUrl;
	}

	/* 从Parcel构造 */
	public MessageRecord(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them. Any field added or moved
		// must change both methods together, or later values land in the wrong fields. sqliteId
		// comes back boxed from a primitive long, so it is never null after unparcelling.
		sqliteId = in.readLong();
		chatType = in.readInt();
		chatId = in.readLong();
		isMyMessage = in.readInt();
		senderId = in.readLong();
		type = in.readInt();
		text = in.readString();
		// -1 marks a null Date, matching writeToParcel; the same rule applies to createTime and
		// updateTime below.
		long sendTimeTmp = in.readLong();
		if (sendTimeTmp != -1) {
			sendTime = new Date(sendTimeTmp);
		} else {
			sendTime = null;
		}
		duration = in.readInt();
		thumbnail = in.readString();
		preview = in.readString();
		recordName = in.readString();
		isRead = in.readInt();
		status = in.readInt();
		showSendTime = in.readInt();
		progress = in.readInt();
		contentId = in.readString();
		title = in.readString();
		long createTimeTmp = in.readLong();
		if (createTimeTmp != -1) {
			createTime = new Date(createTimeTmp);
		} else {
			createTime = null;
		}
		long updateTimeTmp = in.readLong();
		if (updateTimeTmp != -1) {
			updateTime = new Date(updateTimeTmp);
		} else {
			updateTime = null;
		}
		contentUrl = in.readString();
		coverUrl = in.readString();
	}

	/* 拷贝构造方法 */
	public MessageRecord(MessageRecord record) {
		// Unlike the ApplyRecord copy, this copies sqliteId as well. Date fields share the
		// source's objects rather than new ones.
		this.sqliteId = record.sqliteId;
		this.chatType = record.chatType;
		this.chatId = record.chatId;
		this.isMyMessage = record.isMyMessage;
		this.senderId = record.senderId;
		this.type = record.type;
		this.text = record.text;
		this.sendTime = record.sendTime;
		this.duration = record.duration;
		this.thumbnail = record.thumbnail;
		this.preview = record.preview;
		this.recordName = record.recordName;
		this.isRead = record.isRead;
		this.status = record.status;
		this.showSendTime = record.showSendTime;
		this.progress = record.getProgress();
		this.contentId = record.contentId;
		this.title = record.title;
		this.createTime = record.createTime;
		this.updateTime = record.updateTime;
		this.contentUrl = record.contentUrl;
		this.coverUrl = record.coverUrl;
	}

	public MessageRecord(Long sqliteId, int chatType, long chatId, int isMyMessage, long senderId, int type, int status, Date sendTime, String text,
			String thumbnail, String preview, String recordName, int duration, int isRead, int showSendTime, int progress, String contentId, String title,
			Date createTime, Date updateTime, String contentUrl, String coverUrl) {
		this(chatType, chatId, isMyMessage, senderId, type, status, sendTime, text, thumbnail, preview, recordName, duration, isRead, showSendTime, progress,
				contentId, title, createTime, updateTime, contentUrl, coverUrl);
		this.sqliteId = sqliteId;
	}

	public MessageRecord(Long sqliteId, MessageRecord record) {
		// Copies everything, then replaces the row id, which may be null.
		this(record);
		this.sqliteId = sqliteId;
	}

	/* 私有方法 */
	private static int computeShowSendTime(int chatType, long chatId, Date sendTime) {
		// If the chat has no earlier record shown with its time, the time is shown.
		int showSendTime = 1; // 默认都显示时间

		// Each call queries the store singleton through the application context. Every factory
		// below that computes showSendTime therefore performs a database lookup and needs
		// BanbantongApp to be available.
		MessageRecord lastRecord = MessageRecordStore.getInstance(BanbantongApp.getInstance().getApplicationContext())
				.getLastShowSendTimeRecord(chatType, chatId);
		if (lastRecord != null) {
			Date d1 = lastRecord.getSendTime();
			Date d2 = sendTime;
			// Whole minutes between the two send times, truncated by integer division. Example:
			// last shown at 10:00:00 and new at 10:02:59 gives 179000 ms, or 2 minutes, so the
			// time is hidden; 10:03:00 gives 3 and it is shown. A new time earlier than the last
			// gives a negative interval and is also hidden. sendTime must not be null here, while
			// lastRecord's time is filled in by getSendTime.
			long interval = (d2.getTime() - d1.getTime()) / 1000 / 60;
			if (interval < 3) {
				showSendTime = 2; // 不显示
			}
		}

		return showSendTime;
	}

	/* 公有方法 */
	public static MessageRecord fromMessageData(int chatType, MessageInfo messageData, String voiceLocalPath) {
		long newChatId = 0;
		MessageRecord record = null;

		int chatId = messageData.getToId();
		int contentType = messageData.getContentType();
		Number senderId = messageData.getFromId();
		Date sendTime = messageData.getSendTime();
		String content = messageData.getContent();

		// For chatType 1 or 4 the record is keyed by the receiving id; for any other chat type it
		// is keyed by the sender's id.
		if (chatType == 1 || chatType == 4) {
			newChatId = chatId;
		} else {
			newChatId = senderId.longValue();
		}

		// 此处只处理文本、图片、语音、转发信息
		if (contentType == 0) { // 文本
			// Every incoming message gets isMyMessage 2 and isRead 2. Text and share records get
			// status 1, image and voice records status 3.
			record = MessageRecord.getTextMessage(chatType, newChatId, 2, senderId.longValue(), sendTime, 1, content, 2);
		} else if (contentType == 1) { // 图片
			// Thumbnail and preview addresses append a suffix to the content, so content "p"
			// yields "p!150.jpg" and "p!1024.jpg". The content itself is kept as the text.
			String smallImageUrl = content + "!150.jpg";
			String largeImageUrl = content + "!1024.jpg";
			record = MessageRecord.getImageMessage(chatType, newChatId, 2, senderId.longValue(), sendTime, 3, content,
					smallImageUrl, largeImageUrl, 2);
		} else if (contentType == 2) { // 语音
			// Duration is derived from the content string by DateUtil, and the local voice path is
			// stored as recordName.
			int duration = DateUtil.getDuration(content);
			record = MessageRecord.getRecordMessage(chatType, newChatId, 2, senderId.longValue(), sendTime, 3, content,
					voiceLocalPath, duration, 2);
		} else if (contentType == 4) { // 转发
			DateUtil.getDuration(content);
			record = MessageRecord.getShareMessage(chatType, newChatId, 2, senderId.longValue(), sendTime, 1, content, 2);
		}
		// Any other content type leaves record null, so callers must handle a null result.
		return record;
	}

	public static MessageRecord fromSharedContent(long sharedContentId, long currentUserId, NewsItem newsItem) {
		// Uses chatType 5 with the shared content id as chatId, type 3, status 1 and the current
		// time. Media fields are empty strings, and showSendTime is copied from the news item
		// instead of computed, so no store lookup happens.
		MessageRecord messageRecord = new MessageRecord(5, sharedContentId, 2, currentUserId,
				3, 1, new Date(), newsItem.getShortContent(), "", "", "", 0, 2,
				newsItem.getShowSendTime(), 0, newsItem.getContentId(), newsItem.getTitle(), newsItem.getCreateTime(), newsItem.getUpdateTime(),
				newsItem.getContentUrl(), newsItem.getCoverUrl());
		return messageRecord;
	}

	public static List<MessageRecord> fromSharedContents(long sharedContentId, long currentUserId, List<NewsItem> newsItems) {
		List<MessageRecord> messageRecords = new ArrayList<MessageRecord>();
		// Keeps the input order; an empty list gives an empty result.
		for (int i = 0; i < newsItems.size(); i++) {
			messageRecords.add(MessageRecord.fromSharedContent(sharedContentId, currentUserId, newsItems.get(i)));
		}
		return messageRecords;
	}

	public static MessageRecord getImageMessage(int chatType, long chatId, int isMyMessage, long senderId, Date sendTime, int status, String text,
			String thumbnail, String preview, int isRead) {

		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);

		// sqliteId is null because the record is not saved yet. Forwarding fields are empty
		// strings and null dates, and progress starts at 0.
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 1, status, sendTime, text, thumbnail, preview,
				null, 0, isRead, showSendTime, 0, "", "", null, null, "", "");
	}

	public static MessageRecord getRecordMessage(int chatType, long chatId, int isMyMessage, long senderId, Date sendTime, int status, String text,
			String recordName, int duration, int isRead) {

		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);

		// Voice records carry no thumbnail or preview; recordName and duration describe the audio.
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 2, status, sendTime, text, null, null,
				recordName, duration, isRead, showSendTime, 0, "", "", null, null, "", "");
	}

	public static MessageRecord getShareMessage(int chatType, long chatId, int isMyMessage, long senderId, Date sendTime, int status, String text, int isRead) {

		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);

		// Share records built here leave contentId, title, the two urls and both dates empty; only
		// text carries the shared content.
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 4, status, sendTime, text, null, null, null,
				0, isRead, showSendTime, 0, "", "", null, null, "", "");
	}

	public static MessageRecord getTextMessage(int chatType, long chatId, int isMyMessage, long senderId, Date sendTime, int status, String text, int isRead) {

		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);

		// Text records leave every media and forwarding field empty.
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 0, status, sendTime, text, null, null, null,
				0, isRead, showSendTime, 0, "", "", null, null, "", "");
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so this returns 0.
		return 0;
	}

	public long getChatId() {
		return chatId;
	}

	public int getChatType() {
		return chatType;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public int getDuration() {
		return duration;
	}

	public int getIsMyMessage() {
		return isMyMessage;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getPreview() {
		return preview;
	}

	public int getProgress() {
		return progress;
	}

	public String getRecordName() {
		return recordName;
	}

	public Date getSendTime() {
		// Lazily fills a null send time with now and keeps it, so later parcelling and interval
		// checks see this same instant.
		if (sendTime == null) {
			sendTime = new Date();
		}
		return sendTime;
	}

	public long getSenderId() {
		return senderId;
	}

	public int getShowSendTime() {
		return showSendTime;
	}

	public Long getSqliteId() {
		return sqliteId;
	}

	public int getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setChatId(long chatId) {
		this.chatId = chatId;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setIsMyMessage(int isMyMessage) {
		this.isMyMessage = isMyMessage;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public void setShowSendTime(int showSendTime) {
		this.showSendTime = showSendTime;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// sqliteId is unboxed here, so a record must have a non-null row id before it is
		// parcelled. The order of writes below is the layout the Parcel constructor reads back.
		dest.writeLong(sqliteId);
		dest.writeInt(chatType);
		dest.writeLong(chatId);
		dest.writeInt(isMyMessage);
		dest.writeLong(senderId);
		dest.writeInt(type);
		dest.writeString(text);
		if (sendTime == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(sendTime.getTime());
		}
		dest.writeInt(duration);
		dest.writeString(thumbnail);
		dest.writeString(preview);
		dest.writeString(recordName);
		dest.writeInt(isRead);
		dest.writeInt(status);
		dest.writeInt(showSendTime);
		dest.writeInt(progress);
		dest.writeString(contentId);
		dest.writeString(title);
		if (createTime == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(createTime.getTime());
		}
		if (updateTime == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(updateTime.getTime());
		}
		dest.writeString(contentUrl);
		dest.writeString(coverUrl);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild records from a Parcel.
	 */
	public static final Parcelable.Creator<MessageRecord> CREATOR = new MessageRecordCreator();

}
