/*
 * Dispatches taps on the talk details screen by view id. Back closes the screen, the rename and
 * quit rows open their dialogs, and the settings row opens TalkSettingActivity for the current
 * talk.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.R;

final class TalkInfoClickListener implements View.OnClickListener {
    final TalkInfoActivity activity;

    TalkInfoClickListener(TalkInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                this.activity.finish();
                return;
            case R.id.rl_modifyname_intro /* R.id.rl_modifyname_intro */:
                this.activity.showRenameDialog();
                return;
            case R.id.rl_seting_intro /* R.id.rl_seting_intro */:
                Intent intent = new Intent();
                intent.setClass(this.activity, TalkSettingActivity.class);
                // The talk is passed as the activity's int talkId under the "talk_id" extra.
                intent.putExtra("talk_id", this.activity.talkId);
                this.activity.startActivity(intent);
                return;
            case R.id.delete_btn:
                this.activity.showQuitDialog();
                return;
            default:
                return;
        }
    }
}
