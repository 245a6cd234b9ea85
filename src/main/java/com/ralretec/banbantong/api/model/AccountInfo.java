/*
 * Holds a user's full profile on top of the BaseAccount fields: contact details, an android
 * Address, a FriendList, group and chat lists, and scalar attributes such as points, title and
 * account type. Its methods are plain getters and setters, apart from isDataInvalid, which checks
 * the groups list. The gender pair overrides BaseAccount and keeps its value in this class's own
 * field. The list getters hand back the stored list itself, so a caller that adds to it changes
 * this object.
 */
package com.ralretec.banbantong.api.model;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的个人信息
 */
public class AccountInfo extends BaseAccount{
	
	private static final String TAG = AccountInfo.class.getSimpleName();
	/**
	 * 联系信息
	 */
	private ContactDetails contact;
	/**
	 * 地址信息
	 */
	private Address address;
	
	private FriendList relationship;
	/**
	 * 组列表
	 */
	private List<GroupInfo> groups = new ArrayList<GroupInfo>(0);

	/**
	 * 最近聊天
	 */
	private List<Organization> talks = new ArrayList<Organization>();
	/**
	 * 公共聊天
	 */
	private ArrayList<ChatMessage> publicMessages = new ArrayList<ChatMessage>();
	/**
	 * Backs the overridden gender accessors, so BaseAccount's own gender field is neither read nor
	 * written through this class's getGender or setGender.
	 */
	private int gender3;//性别
	
	private int interPlatformType;//互联平台类别
	
	private String titles;//职务
	/**
	 * 账号类型
	 */
	private int accountType;
	private int integral;//积分
	
	public int getAccountType() {
		return accountType;
	}

	public Address getAddress() {
		return address;
	}

	public ContactDetails getContact() {
		return contact;
	}


	@Override
	public int getGender() {
		return gender3;
	}
	
	public List<GroupInfo> getGroups() {
		return groups;
	}
	
	public int getIntegral() {
		return integral;
	}

	public int getInterPlatformType() {
		return interPlatformType;
	}

	
	public ArrayList<ChatMessage> getPublicMessages() {
		return publicMessages;
	}
	public FriendList getRelationship() {
		return relationship;
	}

	public List<Organization> getTalks() {
		return talks;
	}

	public String getTitles() {
		return titles;
	}

	/*
	 * 组列表为空时数据无效
	 */
	public boolean isDataInvalid() {
		// Only a null groups list counts as invalid; an empty list still returns false.
		boolean result = false;
		if (groups == null){
			result = true;
		}

		return result;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setContact(ContactDetails contact) {
		this.contact = contact;
	}

	
	@Override
	public void setGender(int gender) {
		this.gender3 = gender;
	}

	public void setGroups(List<GroupInfo> groups) {
		this.groups = groups;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setInterPlatformType(int interPlatformType) {
		this.interPlatformType = interPlatformType;
	}

	public void setPublicMessages(ArrayList<ChatMessage> publicMessages) {
		this.publicMessages = publicMessages;
	}

	public void setRelationship(FriendList relationship) {
		this.relationship = relationship;
	}

	public void setTalks(List<Organization> talks) {
		this.talks = talks;
	}

	
	public void setTitles(String titles) {
		this.titles = titles;
	}

}
