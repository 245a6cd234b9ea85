/*
 * Applies a settings change after the server reply. On success, the view shows the value chosen
 * when the callback was built.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class TalkSettingSetCallback extends QuietApiCallback {
    final TalkSettingActivity activity;
    private final int value;

    TalkSettingSetCallback(TalkSettingActivity activity, int settingType) {
        this.activity = activity;
        this.value = settingType;
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onSuccess(Object result) {
        this.activity.updateSettingView(this.value);
    }

    @Override // com.ralretec.banbantong.api.request.QuietApiCallback
    public final void onError(AppException ex) {
        // The failure toast is shown when the exception is null, or when showErrorAndRelogin
        // returns false.
        if (ex == null || !ex.showErrorAndRelogin(this.activity)) {
            ToastUtil.show(this.activity, "设置失败!");
        }
    }
}
