/*
 * Receives loaded history messages for OpenPlatformHistoryActivity. requestType decides the
 * handling: 1 replaces the shown messages, and any other value inserts the list as older messages.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

import java.util.List;

final class HistoryLoadCallback
        extends QuietApiCallback {
    final OpenPlatformHistoryActivity activity;
    private final int requestType;

    HistoryLoadCallback(OpenPlatformHistoryActivity activity, int paramInt) {
        this.activity = activity;
        this.requestType = paramInt;
    }

    public final void onError(AppException e) {
        // The pull-down indicator is stopped on both success and error, so it never keeps spinning
        // after a reply.
        this.activity.pullDownView.stopRefresh();
        if ((e == null) || (!e.showErrorAndRelogin(this.activity))) {
            ToastUtil.show(this.activity, "获取消息失败.");
        }
    }

    public final void onSuccess(Object result) {
        this.activity.pullDownView.stopRefresh();
        List list;
        // A non-null list is shown or inserted according to requestType. A null result with type 2
        // only toasts that there are no more messages. A null result with any other type calls
        // showMessages with null.
        if (result != null){
            list = (List) result;
            if (this.requestType == 1) {
                OpenPlatformHistoryActivity.showMessages(this.activity, list);
            }
            else {
                OpenPlatformHistoryActivity.insertOlderMessages(this.activity, list);
            }
        }
        else {
            if (this.requestType == 2) {
                ToastUtil.show(this.activity, "无更多消息");
            }
            else {
                OpenPlatformHistoryActivity.showMessages(this.activity, null);
            }
        }
    }
}
