/*
 * Holds one chat contact: a server id, a name, a numeric type, an avatar and an optional SQLite
 * row id that stays null until it is set. Contacts are built either directly or from Organization
 * objects, whose logo becomes the avatar.
 */
package com.ralretec.banbantong.storage.db.model;

import com.ralretec.banbantong.api.model.Organization;

import java.util.ArrayList;
import java.util.List;

public final class ChatContact {
	public ChatContact(int id, String name, int type, String avatar) {
		sqliteId = null;
		this.id = id;
		this.name = name;
		this.type = type;
		this.avatar = avatar;
	}

	/**
	 * Used for rows already stored locally. It delegates to the four-argument constructor first,
	 * which nulls sqliteId, and then overwrites it with the given value.
	 */
	public ChatContact(Long sqliteId, int id, String name, int type, String avatar) {
		this(id, name, type, avatar);
		this.sqliteId = sqliteId;
	}

	public static ChatContact fromOrganization(Organization organization) {
		return new ChatContact(organization.getId(), organization.getName(), organization.getType(), organization.getLogo());
	}

	/**
	 * Maps each organization through fromOrganization, so the new list keeps the input's size and
	 * order. An empty input gives an empty list.
	 */
	public static ArrayList<ChatContact> fromOrganizations(List<Organization> organizations) {
		ArrayList<ChatContact> contacts = new ArrayList<ChatContact>();
		for (int i = 0; i < organizations.size(); i++) {
			contacts.add(fromOrganization(organizations.get(i)));
		}

		return contacts;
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

	public final int getType() {
		return type;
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

	public final void setType(int type) {
		this.type = type;
	}

	private String avatar;
	private int id;
	private String name;
	private Long sqliteId;
	private int type;
}
