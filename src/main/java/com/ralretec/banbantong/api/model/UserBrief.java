/*
 * Lightweight user view with ID, name and avatar, built from stored chat contact records.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.List;

public class UserBrief {
	private String avatar;
	private int id;
	private String name;

	/**
	 * Copies id, name and avatar from each storage-layer ChatContact, a different class from the
	 * api model ChatContact, into a new UserBrief, keeping order. A null list gives null rather
	 * than an empty list, and an empty list gives an empty one.
	 */
	public static List<UserBrief> fromRecords(
			List<com.ralretec.banbantong.storage.db.model.ChatContact> records) {
		List<UserBrief> members = null;
		if (records != null) {
			// Pre-sized to the record count, since exactly one entry is added per record.
			members = new ArrayList<UserBrief>(records.size());
			for (int i = 0, size = records.size(); i < size; i++) {
				com.ralretec.banbantong.storage.db.model.ChatContact record = records
						.get(i);
				UserBrief member = new UserBrief();
				member.setId(record.getId());
				member.setName(record.getName());
				member.setAvatar(record.getAvatar());
				members.add(member);
			}
		}
		return members;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
