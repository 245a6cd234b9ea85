/*
 * Pairs an int status with a prompts string, the same two fields that AppConfig also carries.
 */
package com.ralretec.banbantong.api.model;

public class PromptStatus {
	private String prompts;
	private int status;

	public String getPrompts() {
		return prompts;
	}

	public int getStatus() {
		return status;
	}

	public void setPrompts(String prompts) {
		this.prompts = prompts;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
