/*
 * Finishes leaving a talk once the server accepts it. It clears the talk's local data, lowers the
 * stored talk count by one, and returns RESULT_OK with type 3 to the caller. It then shows a toast
 * naming the talk and closes the screen.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.local.UserPreferences;

final class TalkInfoQuitCallback extends QuietApiCallback {
    final TalkInfoActivity activity;

    TalkInfoQuitCallback(TalkInfoActivity activity) {
        this.activity = activity;
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onSuccess(Object result) {
        // The name is fetched first and kept for the toast, which is shown after the local data is
        // cleared.
        String talkName = TalkStore.getInstance(this.activity).getNameById(this.activity.talkId);
        AppUtils.clearLocalData(this.activity, this.activity.talkId);
        UserPreferences userPreferences = UserPreferences.getInstance();
        userPreferences.setContactTalkCount(userPreferences.getContactTalkCount() - 1);
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        // -1 is Activity.RESULT_OK; the "type" extra of 3 marks which action finished.
        this.activity.setResult(-1, intent);
        ToastUtil.show(this.activity, "您已成功退出\"" + talkName + "\"");
        this.activity.finish();
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onError(AppException ex) {
        if (ex == null) {
            return;
        }
        ex.showErrorAndRelogin(this.activity);
    }
}
