/*
 * Routes taps in the teacher-picking screen by view id, with talkType choosing the action. Back
 * clears the shared selection and returns home for types 0, 1 and 3, and only closes the screen
 * for type 2. The bottom button moves on to the parent picker for types 0 and 3, closes the screen
 * for type 1, and adds the chosen members to the talk for type 2.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.SelectedMemberManager;

final class TalkAddTeacherClickListener implements View.OnClickListener {
    final TalkAddTeacherActivity activity;

    TalkAddTeacherClickListener(TalkAddTeacherActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_view:
                if (this.activity.talkType == 3 || this.activity.talkType == 0 || this.activity.talkType == 1) {
                    SelectedMemberManager.getInstance().clear();
                    AppManager.getAppManager();
                    AppManager.popToHome();
                    return;
                } else if (this.activity.talkType == 2) {
                    this.activity.finish();
                    return;
                } else {
                    return;
                }
            case R.id.header_right_view:
                this.activity.getTeachersSession();
                return;
            case R.id.talk_add_bottom_button:
                if (this.activity.talkType == 0 || this.activity.talkType == 3) {
                    Intent intent = new Intent();
                    intent.setClass(this.activity, TalkAddParentActivity.class);
                    // The parent picker is opened with type 0 here, even when this screen's
                    // talkType is 3.
                    intent.putExtra("type", 0);
                    this.activity.startActivity(intent);
                    return;
                } else if (this.activity.talkType == 1) {
                    this.activity.finish();
                    return;
                } else if (this.activity.talkType == 2) {
                    this.activity.addMembersToTalk();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
