/*
 * Notification settings screen with three switch rows: receive notifications, sound and vibration.
 * Each row's switch gets its own listener, and the starting positions come from UserPreferences.
 * The vibration row is always hidden. When notifications are off, the sound row is hidden too, and
 * the notification row uses the single-item background because it is then the only visible row.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.MySwitchButton;

/**
 * 消息提醒设置界面
 */
public class RemindActivity extends BaseActivity {

    View receiveNotifyItem;
    View voiceItem;
    View vibrateItem;




    @Override
    protected String getTAG() {
        return RemindActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        setupActionbar();
        setupViews();
    }

    /**
     * Each row layout reuses the same label_txt and iphone_style_btn IDs, so lookups are done on
     * the row view rather than on the activity.
     */
    private void setItem(View item, String s) {
        TextView text = (TextView) item.findViewById(R.id.label_txt);
        text.setText(s);
    }

    private void setupActionbar() {
        ((TextView) findViewById(R.id.title_txt)).setText("消息提醒");
        findViewById(R.id.action_close).setOnClickListener(new RemindCloseListener(this));
        findViewById(R.id.action_btn).setVisibility(View.GONE);
    }

    private void setupViews() {
        receiveNotifyItem = findViewById(R.id.receive_notify_item);
        setItem(receiveNotifyItem, "接收新消息提醒");
          MySwitchButton receiveNotifySwitch=(MySwitchButton)receiveNotifyItem.findViewById(R.id.iphone_style_btn);
                receiveNotifySwitch.setOnSwitchChangeListener(new ReceiveNotifySwitchListener(this));
        voiceItem = findViewById(R.id.voice_item);
        setItem(voiceItem, "声音");
        MySwitchButton voiceSwitch = (MySwitchButton) voiceItem.findViewById(R.id.iphone_style_btn);
        voiceSwitch.setOnSwitchChangeListener(new VoiceSwitchListener(this));
        vibrateItem = findViewById(R.id.vibrate_item);
        setItem(vibrateItem, "振动");
        // Hidden whatever the stored preference is, but its switch is still wired and set below.
        vibrateItem.setVisibility(View.GONE);
        MySwitchButton vibrateSwitch=(MySwitchButton)vibrateItem.findViewById(R.id.iphone_style_btn);
        vibrateSwitch.setOnSwitchChangeListener(new ShakeSwitchListener(this));
        // 初始化状态
        if (UserPreferences.getInstance().isReceiveNotify()) {
        	receiveNotifySwitch.setSwitchOn(true);
        } else {
			// With notifications off, the row stands alone, so it gets the single-item background
			// instead of the grouped one.
			receiveNotifySwitch.setSwitchOn(false);
			receiveNotifyItem.setBackgroundResource(R.drawable.bg_chat_info_single);
			voiceItem.setVisibility(View.GONE);
            vibrateItem.setVisibility(View.GONE);
		}
        // Sound and vibration are set from their own preferences even when their rows are hidden,
        // so they show the right state once they become visible.
        voiceSwitch.setSwitchOn(UserPreferences.getInstance().isVoiceOpen());
        vibrateSwitch.setSwitchOn(UserPreferences.getInstance().isShakeOpen());
    }
}
