/*
 * Shows two privacy switches, fills them from stored settings and then from a server request, and
 * sends their state to the server when the user leaves with the back key after a change. Both
 * switches share one listener, and savePrivacy turns their on/off state into "1"/"0" strings for
 * BanbantongApi.setPrivacy.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.SchoolSettings;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.DrawerToggleListener;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.MySwitchButton;

public class PrivacyActivity extends BaseActivity {

    private MySwitchButton parentChatSwitch; // 允许家长单聊
    private MySwitchButton publicInfoSwitch; // 允许查看我的资料
    /**
     * Shared by both switches, so one listener instance handles changes to either.
     */
    private DrawerToggleListener switchListener = new PrivacySwitchListener(
            this);
    LoadingDialog loadingDialog;
    /**
     * Cleared in onCreate; onKeyDown saves only when it is true.
     */
    boolean settingsChanged;

    final void savePrivacy() {
        // Each switch maps to "1" when on and "0" when off; PrivacySaveTask is given the same
        // strings.
        String parentChat = "0";
        if (parentChatSwitch.getIsOn()) {
            parentChat = "1";
        }
        String publicInfo = "0";
        if (publicInfoSwitch.getIsOn()) {
            publicInfo = "1";
        }
        BanbantongApi.setPrivacy(this, parentChat, publicInfo,
                new PrivacySaveTask(this, parentChat, publicInfo));
    }

    final void setCheckBox(SchoolSettings school) {
        // Only "0" and "1" change a switch; null or any other value leaves it as it was. Calling
        // equals on the literal keeps a null field from throwing.
        if ("0".equals(school.getAcceptParentChat())) {
            parentChatSwitch.setSwitchOn(false);
        } else if ("1".equals(school.getAcceptParentChat())) {
            parentChatSwitch.setSwitchOn(true);
        }
        if ("0".equals(school.getPublicInfo())) {
            publicInfoSwitch.setSwitchOn(false);
        } else if ("1".equals(school.getPublicInfo())) {
            publicInfoSwitch.setSwitchOn(true);
        }
    }

    private void setItem(View v, String text) {
        TextView textView = (TextView) v.findViewById(R.id.comm_item_text); // setting
        // item
        textView.setText(text);
    }

    private void setupActionbar() {
        TextView textView = (TextView) findViewById(R.id.ab_title);
        textView.setText("隐私设置");
        findViewById(R.id.ab_back_btn).setOnClickListener(new PrivacyCloseListener(this));
        findViewById(R.id.ab_right_btn).setVisibility(View.GONE);
    }

    private void setupViews() {
        View item = findViewById(R.id.parent_chat);
        // Row wording differs between teacher and other builds; the switch behaviour is the same.
        if (BanbantongApp.isTeacherVersion()) {
            setItem(item, "允许家长与我单聊");
        } else {
            setItem(item, "允许其他家长与我单聊");
        }
        parentChatSwitch = (MySwitchButton) item
                .findViewById(R.id.switch_btn);
        parentChatSwitch.setOnSwitchChangeListener(switchListener);
        item = findViewById(R.id.public_school);
        // The icon is hidden only on this second row.
        item.findViewById(R.id.comm_item_icon).setVisibility(View.GONE);
        if (BanbantongApp.isTeacherVersion()) {
            setItem(item, "允许家长查看我的资料");
        } else {
            setItem(item, "允许其他家长查看我的资料");
        }
        publicInfoSwitch = (MySwitchButton) item
                .findViewById(R.id.switch_btn);
        publicInfoSwitch
                .setOnSwitchChangeListener(switchListener);
        // Stored settings fill the switches at once, before the server reply requested in onCreate
        // arrives.
        setCheckBox(AppPreferences.getInstance().getPrivacy());
    }

    @Override
    protected String getTAG() {
        return PrivacyActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts false, so leaving without a change sends nothing.
        settingsChanged = false;
        setContentView(R.layout.activity_privacy);
        setupActionbar();
        setupViews();
        BanbantongApi.getPrivacy(PrivacyActivity.this,
                new PrivacyLoadTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The save request is only started; super still handles the key, so the activity closes
        // without waiting for the reply.
        if (keyCode == KeyEvent.KEYCODE_BACK && settingsChanged) {
            savePrivacy();
        }
        return super.onKeyDown(keyCode, event);
    }
}
