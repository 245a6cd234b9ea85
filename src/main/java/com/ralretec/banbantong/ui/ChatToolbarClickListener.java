/*
 * Handles clicks on the chat screen's title bar and input bar by switching on the clicked view's
 * id. Depending on the id, it closes the screen after a broadcast, toggles voice input, shows the
 * popup or hides the emoji panel, sends the typed text, or flips the input bar between a text
 * layout and a voice and camera layout. Ids without their own case go to
 * ChatBaseActivity.onExtraClick.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;

import java.util.Date;

final class ChatToolbarClickListener implements View.OnClickListener {
    final ChatBaseActivity activity;

    ChatToolbarClickListener(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    public final void onClick(View v) {
        Context context = v.getContext();
        switch (v.getId()) {
            case R.id.iv_back:
                // The broadcast is sent before finish, so any receiver for this action hears of
                // every close made through this view.
                this.activity.sendBroadcast(new Intent("com.ralretec.banbantong.ui.ACTION_CHAT_ACTIVITY_FINISHED"));
                this.activity.finish();
                return;
            case R.id.voice_text_toggle_button:
                ChatBaseActivity.onClickToggleVoice();
                return;
            case R.id.plus_toggle:
                // Hides the keyboard for both branches below, before the popup or panel changes.
                AppUtils.hideKeyboardForView(context, v);
                // 0 is View.VISIBLE. A missing or hidden emoji panel opens the popup window; a
                // visible panel is only hidden, and the popup is left alone.
                if (this.activity.emojiPanel == null || this.activity.emojiPanel.getVisibility() != 0) {
                    ChatBaseActivity.togglePopupWindow(this.activity);
                    return;
                } else {
                    this.activity.emojiPanel.setVisibility(View.GONE);
                    return;
                }
            // Despite its id, this case sends the typed text rather than toggling emoji.
            case R.id.emoji_toggle:
                String text = this.activity.inputEditText.getText().toString();
                // Blank input, such as three spaces, trims to empty and only shows a toast.
                // Otherwise the untrimmed text is sent with the current time.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    ToastUtil.show(context, "请输入信息！");
                    return;
                } else {
                    this.activity.sendText(text, new Date());
                    return;
                }
            case R.id.btn_chat_more:
                // Unlike the plus_toggle case, this expects emojiPanel to be set. A visible panel
                // is hidden before the layout switch.
                if (this.activity.emojiPanel.getVisibility() == 0) {
                    this.activity.emojiPanel.setVisibility(View.GONE);
                }
                // Switches to the voice and camera layout; btn_chat_camera reverses these
                // five visibilities.
                this.activity.voiceButton.setVisibility(View.VISIBLE);
                this.activity.cameraButton.setVisibility(View.VISIBLE);
                this.activity.emojiToggle.setVisibility(View.GONE);
                this.activity.moreButton.setVisibility(View.GONE);
                this.activity.inputEditText.setVisibility(View.GONE);
                AppUtils.hideKeyboardForView(context, v);
                return;
            case R.id.btn_chat_camera:
                this.activity.voiceButton.setVisibility(View.GONE);
                this.activity.cameraButton.setVisibility(View.GONE);
                this.activity.emojiToggle.setVisibility(View.VISIBLE);
                this.activity.moreButton.setVisibility(View.VISIBLE);
                this.activity.inputEditText.setVisibility(View.VISIBLE);
                this.activity.inputEditText.requestFocus();
                // Bring up the soft keyboard for the text input
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return;
            default:
                // Any id without its own case is handed to the static onExtraClick.
                ChatBaseActivity.onExtraClick();
                return;
        }
    }
}
