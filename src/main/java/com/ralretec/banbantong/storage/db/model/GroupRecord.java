package com.ralretec.banbantong.storage.db.model;

import com.ralretec.banbantong.api.model.GroupInfo;

/**
 * 本地群组基本信息
 * 
 */
public final class GroupRecord {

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
	 * 群组ID
	 */
	private int id;

	/*
	 * 群组名字
	 */
	private String name;

	/*
	 * 群组类型
	 */
	private int type;

	/*
	 * 群组缩写名
	 */
	private String simpleName;

	/*
	 * 是否跨平台群组的标记
	 */
	private int isInterPlatformType;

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
	public GroupRecord(int id, String name, int type, String simpleName, int isInterPlatformType) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.simpleName = simpleName;
		this.isInterPlatformType = isInterPlatformType;
	}

	/*
	 * 带数据库ID的构造方法
	 */
	public GroupRecord(Long sqliteId, int id, String name, int type, String simpleName, int isInterPlatformType) {
		this(id, name, type, simpleName, isInterPlatformType);
		this.sqliteId = sqliteId;
	}

	/*
	 * 公有方法
	 */
	public static GroupRecord fromGroupInfo(GroupInfo groupInfo) {
		// The group ID is unboxed to int and throws if it is null.
		GroupRecord groupRecord = new GroupRecord(groupInfo.getId().intValue(), groupInfo.getName(), groupInfo.getGroupType(), groupInfo.getGroupSimpleName(),
				groupInfo.getIsInterPlatformGroup());
		return groupRecord;
	}

	/*
	 * @return the id
	 */
	public final int getId() {
		return id;
	}

	/**
	 * @return the isInterPlatformType
	 */
	public final int getIsInterPlatformType() {
		return isInterPlatformType;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/*
	 * @return the simpleName
	 */
	public final String getSimpleName() {
		return simpleName;
	}

	/*
	 * 获得SQLite自动生成ID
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
	 * @param id
	 *            the id to set
	 */
	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * @param isInterPlatformType
	 *            the isInterPlatformType to set
	 */
	public final void setIsInterPlatformType(int isInterPlatformType) {
		this.isInterPlatformType = isInterPlatformType;
	}

	/*
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @param simpleName
	 *            the simpleName to set
	 */
	public final void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	/*
	 * 设置SQLite自动生成ID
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
