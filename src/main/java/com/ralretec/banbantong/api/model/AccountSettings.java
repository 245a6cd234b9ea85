/*
 * Serializable holder of an account ID and two int-valued settings, each read and written only
 * through its own final getter and setter; all three fields are ints, so they start at 0 and all
 * go into the serialized form.
 */
package com.ralretec.banbantong.api.model;

import java.io.Serializable;

/**
 * 账户设置
 * 
 */
public final class AccountSettings implements Serializable {
	/** 账户ID */
	private int accountId;
	/** 接受家长信息订阅 */
	private int isAcceptParent;
	/** 公开个人信息 */
	private int isPubSelfInfo;

	public final int getAccountId() {
		return accountId;
	}

	public final int getIsAcceptParent() {
		return isAcceptParent;
	}

	public final int getIsPubSelfInfo() {
		return isPubSelfInfo;
	}

	public final void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	/**
	 * Stored as a plain int rather than a boolean, and no range is checked, so any int value is
	 * kept as given.
	 */
	public final void setIsAcceptParent(int isAcceptParent) {
		this.isAcceptParent = isAcceptParent;
	}

	public final void setIsPubSelfInfo(int isPubSelfInfo) {
		this.isPubSelfInfo = isPubSelfInfo;
	}

}
