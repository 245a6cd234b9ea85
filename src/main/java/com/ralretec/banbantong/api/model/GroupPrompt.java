/*
 * Holds a group id with its prompt text, each read and written through plain final accessors with
 * no validation.
 */
package com.ralretec.banbantong.api.model;

public final class GroupPrompt {

	private int groupId;
	private String prompts;

	public final int getGroupId() {
		return groupId;
	}

	public final String getPrompts() {
		return prompts;
	}

	public final void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public final void setPrompts(String prompts) {
		this.prompts = prompts;
	}

}
