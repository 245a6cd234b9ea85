/*
 * Holds two school-level settings, parent chat acceptance and public info, both kept as raw
 * strings with no parsing or checking here.
 */
package com.ralretec.banbantong.api.model;

public class SchoolSettings {
	private String acceptParentChat;
	private String publicInfo;
	
	public String getAcceptParentChat() {
		return acceptParentChat;
	}
	public String getPublicInfo() {
		return publicInfo;
	}
	public void setAcceptParentChat(String acceptParentChat) {
		this.acceptParentChat = acceptParentChat;
	}
	public void setPublicInfo(String publicInfo) {
		this.publicInfo = publicInfo;
	}
	
}
