/*
 * Chat member record made in one of two ways: from stored data through the public constructor,
 * which also takes a sqliteId, or from a Member through fromMember, which leaves sqliteId null.
 * The private constructor sets the six shared fields, and the public one chains to it before
 * adding the sqliteId.
 */
package com.ralretec.banbantong.api.model;

/**
 * 聊天的成员
 * 
 */
public final class ChatContact {
	private String anotherName;
	private String avatar;
	private int id;
	private String name;
	/**
	 * Boxed Long so it can be null; it stays null for every contact built by fromMember.
	 */
	private Long sqliteId;
	private int talkId;
	private int type;

	public ChatContact(Long sqliteId, int id, String name, String anotherName,
			String avatar, int type, int talkId) {
		// Chains to the private constructor for the six shared fields, then sets the one field
		// that only this path carries.
		this(id, name, anotherName, avatar, type, talkId);
		this.sqliteId = sqliteId;
	}

	private ChatContact(int id, String name, String anotherName,
			String avatar, int type, int talkId) {
		this.id = id;
		this.name = name;
		this.anotherName = anotherName;
		this.avatar = avatar;
		this.type = type;
		this.talkId = talkId;
	}

	/**
	 * Builds a contact only when type is 1 or 2, copying the Member's accountId into id; for any
	 * other type, for example 3, it returns null, so callers must check the result. A null member
	 * throws NullPointerException when type is 1 or 2.
	 */
	public static ChatContact fromMember(Member member, int type, int talkId){
		ChatContact contact = null;
		if(type == 1){
			contact = new ChatContact(member.getAccountId(), member.getName(), member.getAnotherName(), member.getAvatar(), type, talkId);
		} else if (type == 2){
			contact = new ChatContact(member.getAccountId(), member.getName(), member.getAnotherName(), member.getAvatar(), type, talkId);
		}
		return contact;
	}
	
	public final String getAnotherName() {
		return anotherName;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final Long getSqliteId() {
		return sqliteId;
	}

	public final int getTalkId() {
		return talkId;
	}

	public final int getType() {
		return type;
	}

	public final void setAnotherName(String anotherName) {
		this.anotherName = anotherName;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public final void setTalkId(int talkId) {
		this.talkId = talkId;
	}

	public final void setType(int type) {
		this.type = type;
	}
}
