/*
 * Lets the user choose one of three message options for a discussion group and toggle pinning it
 * to the top. Stored preferences are shown first, then the server setting is requested through a
 * callback that receives this activity. Client options are numbered 0 to 2 and server values 1 to
 * 3, converted by toClientSetting and updateTalkSetting.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.TalkRequests;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.MySwitchButton;

/**
 * 讨论组设置
 *
 */
public class TalkSettingActivity extends BaseActivity {

    int talkId;

    private ImageView option0Icon;
    private ImageView option1Icon;
    private ImageView option2Icon;
    private MySwitchButton topSwitch;

    private View.OnClickListener clickListener = new TalkSettingClickListener(this);

    /**
     * Converts a server value to a client option, for example 3 to 2; any value outside 1..3
     * becomes -1.
     */
    public static final int toClientSetting(int value) {
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Inverse of toClientSetting: client 0 goes to the server as 1, and any value outside 0..2 is
     * sent as -1.
     */
    void updateTalkSetting(int clientSetting) {
        // Client options 0..2 map to server values 1..3
        int serverSetting;
        switch (clientSetting) {
            case 0:
                serverSetting = 1;
                break;
            case 1:
                serverSetting = 2;
                break;
            case 2:
                serverSetting = 3;
                break;
            default:
                serverSetting = -1;
                break;
        }
        // The callback receives the client value, not the server one, so it can work directly with
        // updateSettingView's 0..2 range.
        TalkRequests.updateTalkSetting(this, talkId, serverSetting, new TalkSettingSetCallback(this, clientSetting));
    }

    final void updateSettingView(int value) {
        // Only values 0, 1 and 2 change the radio icons and the stored preference, always
        // together; any other value, such as -1, leaves both unchanged.
        if (value == 0) {
            option0Icon.setImageResource(R.drawable.chat_radio_on);
            option1Icon.setImageResource(R.drawable.chat_radio_off);
            option2Icon.setImageResource(R.drawable.chat_radio_off);
            UserPreferences.getInstance().setTalkMsgConfig(talkId, value);
        } else if (value == 1) {
            option0Icon.setImageResource(R.drawable.chat_radio_off);
            option1Icon.setImageResource(R.drawable.chat_radio_on);
            option2Icon.setImageResource(R.drawable.chat_radio_off);
            UserPreferences.getInstance().setTalkMsgConfig(talkId, value);
        } else if (value == 2) {
            option0Icon.setImageResource(R.drawable.chat_radio_off);
            option1Icon.setImageResource(R.drawable.chat_radio_off);
            option2Icon.setImageResource(R.drawable.chat_radio_on);
            UserPreferences.getInstance().setTalkMsgConfig(talkId, value);
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // Read only as an int extra, defaulting to 0 when it is missing.
        talkId = intent.getIntExtra("talk_id", 0);
    }

    private void getTalkSetting() {
        TalkRequests.getTalkSetting(this, talkId, new TalkSettingCallback(this));
    }

    @Override
    protected String getTAG() {
        return TalkSettingActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_talk_setting);

        getIntentValue();

        findViewById(R.id.titlebar_back).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("讨论组设置");

        LinearLayout option0Layout = (LinearLayout) findViewById(R.id.option_0_layout);
        LinearLayout option1Layout = (LinearLayout) findViewById(R.id.option_1_layout);
        LinearLayout option2Layout = (LinearLayout) findViewById(R.id.option_2_layout);
        option0Icon = (ImageView) findViewById(R.id.option_0_icon);
        option1Icon = (ImageView) findViewById(R.id.option_1_icon);
        option2Icon = (ImageView) findViewById(R.id.option_2_icon);
        topSwitch = (MySwitchButton) findViewById(R.id.to_top_switch_Button);

        option0Layout.setOnClickListener(clickListener);
        option1Layout.setOnClickListener(clickListener);
        option2Layout.setOnClickListener(clickListener);
        topSwitch.setOnSwitchChangeListener(new TalkSettingToTopListener(this));

        // The switch and options start from local preferences; the server request below runs
        // afterwards.
        boolean isToTop = UserPreferences.getInstance().isTalkMsgTop(talkId);
        topSwitch.setSwitchOn(isToTop);
        int settingValue = UserPreferences.getInstance().getTalkMsgConfig(talkId);
        updateSettingView(settingValue);
        getTalkSetting();
    }

}
