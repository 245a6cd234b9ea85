/*
 * Address-book member with account ID, role, names, avatar, phone number and a contact flag, plus
 * a converter from ChatContact lists. accountId starts at -1, so an unset ID reads as -1 rather
 * than 0.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.List;

public class Member {
	/** 成员ID */
	private int accountId = -1;
	/** 角色 */
	private int accountType;
	private String anotherName;
	private String avatar;
	/**
	 * Boolean.valueOf(false) is unboxed into the primitive field, so the start value is plain
	 * false.
	 */
	private boolean contact = Boolean.valueOf(false);
	private String name;
	private String phoneNum;

	/**
	 * Returns a new list with one Member per ChatContact, in the same order: id becomes accountId
	 * and type becomes accountType, while phoneNum and contact keep their defaults. An empty input
	 * gives an empty list; a null input throws NullPointerException on size().
	 */
	public static List<Member> fromChatContacts(List<ChatContact> chatContacts) {
		List<Member> members = new ArrayList<Member>();
		for (int i = 0; i < chatContacts.size(); i++) {
			ChatContact chatContact = chatContacts.get(i);
			Member member = new Member();
			member.setAccountId(chatContact.getId());
			member.setAccountType(chatContact.getType());
			member.setAvatar(chatContact.getAvatar());
			member.setAnotherName(chatContact.getAnotherName());
			member.setName(chatContact.getName());
			members.add(member);
		}
		return members;
	}
	
	public int getAccountId() {
		return accountId;
	}

	public int getAccountType() {
		return accountType;
	}

	public String getAnotherName() {
		return anotherName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public boolean isContact() {
		return contact;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setAnotherName(String anotherName) {
		this.anotherName = anotherName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContact(boolean contact) {
		this.contact = contact;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
