/*
 * Routes taps in the parent-picking screen by view id, with talkType choosing what each button
 * does. Back clears the shared selection and returns home for types 0, 1 and 3, but only closes
 * the screen for type 2. The bottom and finish buttons open the completion screen for types 0 and
 * 3, close the screen for type 1, and add the chosen members to the talk for type 2.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.SelectedMemberManager;

final class TalkAddParentClickListener implements View.OnClickListener {
    final TalkAddParentActivity activity;

    TalkAddParentClickListener(TalkAddParentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_Title_Right_Text /* R.id.base_Title_Right_Text */:
                this.activity.goBack();
                return;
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
                this.activity.getParentsSession();
                return;
            case R.id.talk_add_bottom_button:
            // Both ids share one branch, so the bottom button and the finish button act the same.
            case R.id.action_finish_btn:
                if (this.activity.talkType == 0 || this.activity.talkType == 3) {
                    this.activity.startActivity(new Intent(this.activity, TalkAddCompletedActivity.class));
                    AppManager.getAppManager();
                    // Any open TalkAddTeacherActivity is closed through AppManager, in addition to
                    // this activity.
                    AppManager.finishActivity(TalkAddTeacherActivity.class);
                    this.activity.finish();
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
