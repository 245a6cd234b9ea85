/*
 * Minimal account record of id, name, avatar and account type, which exposes name and avatar
 * through the Contact interface. equals and hashCode both use exactly these four fields.
 */
package com.ralretec.banbantong.api.model;

import com.ralretec.banbantong.common.ObjectUtils;
import com.ralretec.banbantong.ui.adapter.Contact;

/**
 * 用户基本信息
 */
public class AccountSummary implements Contact {

	/**
	 * 用户ID
	 */
	private long accountId;
	/**
	 * 用户名
	 */
	private String name;

	/**
	 * 头像
	 */
	private String avatar;

	/**
	 * 用户类型
	 */
	private Integer accountType;

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null || !(o instanceof AccountSummary)) {
			return result;
		}
		AccountSummary other = (AccountSummary) o;
		if (ObjectUtils.equalsNullSafe(accountId, other.accountId)
				&& ObjectUtils.equalsNullSafe(name, other.name)
				&& ObjectUtils.equalsNullSafe(avatar, other.avatar)
				&& ObjectUtils.equalsNullSafe(accountType, other.accountType)) {
			result = true;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its high and low halves. For id 5 with name,
		// avatar and type all null, the steps give 5, then 155, 4805 and finally 148955.
		int result = (int) (accountId ^ (accountId >>> 32));
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
		result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
		return result;
	}

	public long getAccountId() {
		return accountId;
	}

	public Integer getAccountType() {
		return accountType;
	}

	@Override
	public String getAvatar() {
		return avatar;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setName(String name) {
		this.name = name;
	}

}
