/*
 * When the apply-details dialog is cancelled, deletes the stored apply message whose id the
 * activity holds. It then closes the activity and dismisses the dialog.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

import com.ralretec.banbantong.storage.db.ApplyMessageDao;

/**
 * 对话框取消监听器
 */
final class ApplyDetailsCancelListener implements DialogInterface.OnCancelListener {

    final ApplyDetailsActivity activity;

    ApplyDetailsCancelListener(ApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // 删除数据库 并退出
        ApplyMessageDao.getInstance(activity).deleteApplyMessageById(activity.applyMessageId);
        activity.finish();
        dialog.dismiss();
    }
}
