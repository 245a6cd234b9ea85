/*
 * Maps taps in the talk settings screen to actions. Back closes the screen, and each of the three
 * option rows calls updateTalkSetting with the value 0, 1 or 2 that matches its layout.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class TalkSettingClickListener implements View.OnClickListener {
    final TalkSettingActivity activity;

    TalkSettingClickListener(TalkSettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                this.activity.finish();
                return;
            case R.id.option_0_layout:
                this.activity.updateTalkSetting(0);
                return;
            case R.id.option_1_layout:
                this.activity.updateTalkSetting(1);
                return;
            case R.id.option_2_layout:
                this.activity.updateTalkSetting(2);
                return;
            default:
                return;
        }
    }
}
