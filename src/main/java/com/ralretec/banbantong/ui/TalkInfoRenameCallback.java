/*
 * Completes a talk rename after the server accepts it. It closes the dialog if it is still
 * showing, writes the new name to the local talk store and updates the screen. It then broadcasts
 * ACTION_MODIFY_TALK_NAME with the name under "talk_name", and shows a success toast.
 */
package com.ralretec.banbantong.ui;

import android.app.Dialog;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.TalkStore;

final class TalkInfoRenameCallback extends QuietApiCallback {
    final TalkInfoActivity activity;
    private final Dialog dialog;
    private final String newName;

    TalkInfoRenameCallback(TalkInfoActivity activity, Dialog dialog, String newName) {
        this.activity = activity;
        this.dialog = dialog;
        this.newName = newName;
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onSuccess(Object result) {
        // The rename button already dismisses the dialog before the request starts, so checking
        // isShowing avoids a second dismiss.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        TalkStore.getInstance(this.activity).updateTalkName(this.activity.talkId, this.newName);
        this.activity.onTalkRenamed(this.newName);
        Intent intent = new Intent("com.ralretec.banbantong.action.ACTION_MODIFY_TALK_NAME");
        intent.putExtra("talk_name", this.newName);
        this.activity.sendBroadcast(intent);
        ToastUtil.show(this.activity, "修改组名成功");
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onError(AppException ex) {
        if (ex == null) {
            return;
        }
        // On error, the local name and the screen title are left unchanged.
        ex.showErrorAndRelogin(this.activity);
    }
}
