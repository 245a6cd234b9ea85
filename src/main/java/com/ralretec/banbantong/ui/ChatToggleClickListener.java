/*
 * Toggles the emoji panel in ChatBaseActivity, first switching from voice controls back to text
 * input if the voice button is showing.
 */
package com.ralretec.banbantong.ui;

import android.os.Message;
import android.view.View;

final class ChatToggleClickListener implements View.OnClickListener {

	final ChatBaseActivity activity;

	ChatToggleClickListener(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.voiceButton.getVisibility() == View.VISIBLE) {
			activity.voiceButton.setVisibility(View.GONE);
			activity.cameraButton.setVisibility(View.GONE);
			activity.emojiToggle.setVisibility(View.VISIBLE);
			activity.moreButton.setVisibility(View.VISIBLE);
			activity.inputEditText.setVisibility(View.VISIBLE);
		}
		if (activity.emojiPanel.getVisibility() == View.VISIBLE) {
			activity.emojiPanel.setVisibility(View.GONE);
		} else {
			activity.emojiPanel.setVisibility(View.VISIBLE);
		}
		ChatBaseActivity.closePopupWindow(activity);
		// Message -3 makes ChatBaseHandler post ScrollToBottomTask after 100 ms.
		Message msg = activity.uiHandler.obtainMessage(-3);
		activity.uiHandler.sendMessage(msg);
	}
}
