/*
 * Models one inbox entry that can be stored locally and serialized: category, id, avatar, title,
 * text, unread count, time and three extra fields for content, type and id. Static factories turn
 * other records into entries. Apply results become category 3 with unread 2 and additional type 2
 * or 3. Group records become category 1, and chat contacts become category 4, both with zero
 * unread and no time. getTime fills in a missing time lazily.
 */
package com.ralretec.banbantong.storage.db.model;

import com.ralretec.banbantong.common.MessageInfo;
import com.ralretec.banbantong.common.Timed;

import java.io.Serializable;
import java.util.Date;

public final class InboxMessage implements Serializable, Timed {
	public InboxMessage() {
		sqliteId = null;
	}

	/**
	 * Parameter names differ from the fields: avatarUrl goes to avatar, content to
	 * additinalContent, type to additionalType and name to contentId. sqliteId stays null, which
	 * marks an entry not yet stored.
	 */
	public InboxMessage(int category, long id, String avatarUrl, String title, String text, int unread, Date time, String content, int type, String name) {
		sqliteId = null;
		this.category = category;
		this.id = id;
		this.avatar = avatarUrl;
		this.title = title;
		this.text = text;
		this.unread = unread;
		this.time = time;
		this.additinalContent = content;
		this.additionalType = type;
		this.contentId = name;
	}

	public InboxMessage(Long sqliteId, int category, long id, String avatarUrl, String title, String text, int unread, Date time, String content, int type, String name) {
		this(category, id, avatarUrl, title, text, unread, time, content, type, name);
		this.sqliteId = sqliteId;
	}

	/**
	 * The approved and rejected factories differ only in their fixed text and in additionalType,
	 * which is 2 here and 3 for rejections. The apply id becomes the entry id and the apply time
	 * becomes its time.
	 */
	public static InboxMessage fromApplyApproved(MessageInfo applicatonMessage) {
		return new InboxMessage(3, applicatonMessage.getApplyId(), "", applicatonMessage.getSubject(), "\u60A8\u7684\u7533\u8BF7\u5DF2\u901A\u8FC7", 2, applicatonMessage.getApplyTime(), applicatonMessage.getContent(), 2, "");
	}

	public static InboxMessage fromApplyRejected(MessageInfo applyMessage) {
		return new InboxMessage(3, applyMessage.getApplyId(), "", applyMessage.getSubject(), "\u60A8\u7684\u7533\u8BF7\u5DF2\u62D2\u7EDD", 2, applyMessage.getApplyTime(), applyMessage.getContent(), 3, "");
	}

	/**
	 * The group record's simple name is passed in the avatar slot, and its name becomes the title.
	 */
	public static InboxMessage fromChildInfo(GroupRecord child) {
		return new InboxMessage(1, child.getId(), child.getSimpleName(), child.getName(), "", 0, null, null, child.getType(), "");
	}

	public static InboxMessage fromContact(ChatContact contact) {
		return new InboxMessage(4, contact.getId(), contact.getAvatar(), contact.getName(), "", 0, null, null, contact.getType(), "");
	}

	public final String getAdditinalContent() {
		return additinalContent;
	}

	public final int getAdditionalType() {
		return additionalType;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final int getCategory() {
		return category;
	}

	public final String getContentId() {
		return contentId;
	}

	public final long getId() {
		return id;
	}

	public final Long getSqliteId() {
		return sqliteId;
	}

	public final String getText() {
		return text;
	}

	/**
	 * On an entry built without a time, the first call stores the current date. Later calls return
	 * that same stored value, not a fresh one. Calling setTime(null) brings back the lazy fill on
	 * the next read.
	 */
	@Override
	public final Date getTime() {
		if (time == null) {
			time = new Date();
		}
		return time;
	}

	public final String getTitle() {
		return title;
	}

	public final int getUnread() {
		return unread;
	}

	public final void setAdditinalContent(String content) {
		additinalContent = content;
	}

	public final void setAdditionalType(int type) {
		additionalType = type;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setCategory(int category) {
		this.category = category;
	}

	public final void setContentId(String name) {
		contentId = name;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setTime(Date date) {
		time = date;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUnread(int unread) {
		this.unread = unread;
	}

	private int category;
	private String additinalContent;
	private int additionalType;
	private String avatar;
	private String contentId;
	private long id;
	private Long sqliteId;
	private String text;
	private Date time;
	private String title;
	private int unread;
}
