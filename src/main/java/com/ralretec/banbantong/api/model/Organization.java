/*
 * Organization with an ID, type, name and logo; getLogo turns a null or empty logo into an empty
 * string.
 */
package com.ralretec.banbantong.api.model;

import android.text.TextUtils;

public class Organization {
	private int id;
	private String logo;
	private String name;
	private int type;

	public int getId() {
		return id;
	}

	/**
	 * TextUtils.isEmpty is true for both null and an empty string, so callers get "" rather than
	 * null here; getName has no such guard.
	 */
	public String getLogo() {
		return TextUtils.isEmpty(logo) ? "" : logo;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}
}
