package com.ralretec.banbantong.storage.db.model;

import com.ralretec.banbantong.api.model.BaseAccount;

import java.util.List;

/**
 * 本地群成员基本信息
 * 
 */
public final class MemberRecord {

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
	 * 成员ID
	 */
	private int id;

	/*
	 * 成员姓名
	 */
	private String name;

	/*
	 * 成员昵称
	 */
	private String nickname;

	/*
	 * 成员头像地址
	 */
	private String avatar;

	/*
	 * 成员种类
	 */
	private int type;

	/*
	 * 成员所在群ID
	 */
	private int groupId;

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
	private MemberRecord(int id, String name, String nickname, String avatar, int type, int groupId) {
		this.id = id;
		this.name = name;
		this.nickname = nickname;
		this.avatar = avatar;
		this.type = type;
		this.groupId = groupId;
	}

	/*
	 * 带数据库ID的构造方法
	 */
	public MemberRecord(Long sqliteId, int id, String name, String nickname, String avatar, int type, int groupId) {
		this(id, name, nickname, avatar, type, groupId);
		this.sqliteId = sqliteId;
	}

	/*
	 * 公有方法
	 */
	public static MemberRecord fromPersonInfo(BaseAccount personInfo, int type, int groupId) {
		MemberRecord memberRecord = null;
		// Type 1 stores the name as name and the other name as nickname; type 2 swaps the two.
		if (type == 1) {
			memberRecord = new MemberRecord(personInfo.getId().intValue(), personInfo.getName(), personInfo.getAnotherName(),
					personInfo.getAvatar(), type, groupId);
		} else if (type == 2) {
			memberRecord = new MemberRecord(personInfo.getId().intValue(), personInfo.getAnotherName(), personInfo.getName(),
					personInfo.getAvatar(), type, groupId);
		}
		// Types other than 1 and 2 give null.
		return memberRecord;
	}

	/**
	 * Appends into the caller's lists without clearing them; a null input list leaves both
	 * unchanged, and types other than 1 and 2 are dropped.
	 */
	public static void getTeachersAndParents(List<MemberRecord> records, List<MemberRecord> teachers, List<MemberRecord> parents) {

		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				MemberRecord memberRecord = records.get(i);
				int recordType = memberRecord.getType();
				if (recordType == 1) {
					teachers.add(memberRecord);
				} else if (recordType == 2) {
					parents.add(memberRecord);
				}
			}
		}
	}

	/**
	 * @return the avatar
	 */
	public final String getAvatar() {
		return avatar;
	}

	/**
	 * @return the groupId
	 */
	public final int getGroupId() {
		return groupId;
	}

	/*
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

	/**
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

	/*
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
	 * @param groupId
	 *            the groupId to set
	 */
	public final void setGroupId(int groupId) {
		this.groupId = groupId;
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
