/*
 * Receives the results of LoadServiceAccountsRunnable on the thread the handler belongs to. A what
 * 1 message carries the message list for showMessageList, what 2 shows a load-failure toast, and
 * other codes are ignored.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.model.InboxMessage;

import java.util.List;

final class ServiceAccountListHandler extends Handler {
    final OpServiceAccountListActivity activity;

    ServiceAccountListHandler(OpServiceAccountListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is dismissed for every message, including unknown codes, before the
        // switch runs.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                List<InboxMessage> messages = (List<InboxMessage>) msg.obj;
                activity.showMessageList(messages);
                break;
            case 2:
                ToastUtil.show(activity, "获取列表失败");
                break;
            default:
                break;
        }
    }
}
