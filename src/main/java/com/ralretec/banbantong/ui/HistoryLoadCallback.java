package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

import java.util.List;

final class HistoryLoadCallback
        extends QuietApiCallback {
    final OpenPlatformHistoryActivity activity;
    private final int requestType;

    HistoryLoadCallback(OpenPlatformHistoryActivity paramOpenPlatformHistoryActivity, int paramInt) {
        this.activity = paramOpenPlatformHistoryActivity;
        this.requestType = paramInt;
    }

    public final void onError(AppException paramAppException) {
        this.activity.pullDownView.stopRefresh();
        if ((paramAppException == null) || (!paramAppException.showErrorAndRelogin(this.activity))) {
            ToastUtil.show(this.activity, "获取消息失败.");
        }
    }

    public final void onSuccess(Object paramObject) {
        this.activity.pullDownView.stopRefresh();
        List localList;
        if (paramObject != null){
            localList = (List) paramObject;
            if (this.requestType == 1) {
                OpenPlatformHistoryActivity.showMessages(this.activity, localList);
            }
            else {
                OpenPlatformHistoryActivity.insertOlderMessages(this.activity, localList);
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
