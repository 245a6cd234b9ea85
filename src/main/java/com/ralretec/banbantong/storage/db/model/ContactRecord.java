package com.ralretec.banbantong.storage.db.model;

/**
 * 联系人记录基本信息
 * 
 */
public final class ContactRecord {

	/*
	 * -------------------------------------------------------------------------
	 * 属性定义区
	 * ---------------------------------------------------
	 * ----------------------
	 */

	/*
	 * SQLite ID
	 */
	private Long sqliteId;

	/*
	 * 联系人ID
	 */
	private int id;

	/*
	 * 联系人名字
	 */
	private String name;

	/*
	 * 联系人头像地址
	 */
	private String avatar;

	/*
	 * 联系人类型
	 */
	private int type;

	/*
	 * 联系人昵称
	 */
	private String nickname;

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
	public ContactRecord(int id, String name, String avatar, int type, String nickname) {
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.type = type;
		this.nickname = nickname;
	}

	/*
	 * 带数据库ID的构造方法
	 */
	public ContactRecord(Long sqliteId, int id, String name, String avatar, int type, String nickname) {
		// Used for rows already in the database, so the ID is set after the plain fields.
		this(id, name, avatar, type, nickname);
		this.sqliteId = sqliteId;
	}

	/*
	 * 公有方法
	 */
	/**
	 * @return the avatar
	 */
	public final String getAvatar() {
		return avatar;
	}

	/**
	 * @return the id
	 */
	public final int getId() {
		return id;
	}

	/*
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/*
	 * @return the nickname
	 */
	public final String getNickname() {
		return nickname;
	}

	/**
	 * @return the sqliteId
	 */
	public final Long getSqliteId() {
		return sqliteId;
	}

	/**
	 * @return the type
	 */
	public final int getType() {
		return type;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param sqliteId
	 *            the sqliteId to set
	 */
	public final void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public final void setType(int type) {
		this.type = type;
	}
}
