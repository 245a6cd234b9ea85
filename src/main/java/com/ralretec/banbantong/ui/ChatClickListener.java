/*
 * Opens a chat with the teacher shown on a TeacherInfoActivity when clicked, unless the activity's
 * acceptParentSetting is 0, in which case only a toast is shown. The chat title is the activity's
 * remarkName when one is set, otherwise the teacher's own name.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.ToastUtil;

final class ChatClickListener implements View.OnClickListener {

    final TeacherInfoActivity activity;
    private final UserInfo2 teacher;

    ChatClickListener(TeacherInfoActivity activity, UserInfo2 teacher) {
        this.activity = activity;
        this.teacher = teacher;
    }

    @Override
    public void onClick(View v) {
        int acceptParentSetting = activity.acceptParentSetting;
        // Only the exact value 0 blocks the chat; any other value, including a negative one, opens
        // it.
        if (acceptParentSetting == 0) {
            ToastUtil.show(activity, "对方已屏蔽");
            return;
        } else {
            Intent chatIntent = new Intent(activity, ChatActivity.class);
            chatIntent.putExtra("id", activity.userId);
            // A null or empty remark falls back to the teacher's name, so an unset remark never
            // gives a blank title.
            if(TextUtils.isEmpty(activity.remarkName)){
                chatIntent.putExtra("name", teacher.getName());
            }else{
                chatIntent.putExtra("name", activity.remarkName);
            }

            chatIntent.putExtra("type", 2);
            activity.startActivity(chatIntent);
        }
    }

}
