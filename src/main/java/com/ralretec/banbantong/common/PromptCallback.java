/*
 * Receives the prompt status after the user confirms a prompt dialog.
 */
package com.ralretec.banbantong.common;

import com.ralretec.banbantong.api.model.PromptStatus;

public interface PromptCallback {
	public void onResult(PromptStatus status);
}
