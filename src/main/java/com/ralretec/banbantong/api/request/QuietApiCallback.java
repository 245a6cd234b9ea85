/*
 * ChargeListener whose result and error methods do nothing, so a subclass overrides only what it
 * needs. The loading dialog is shown unless setIsShowProgressDialog(false) is called.
 */
package com.ralretec.banbantong.api.request;

import com.ralretec.banbantong.AppException;

public class QuietApiCallback implements ChargeListener {

    private boolean showProgressDialog = true;

    @Override
    public void onError(AppException e) {
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public boolean isShowProgressDialog() {
        return this.showProgressDialog;
    }

    public void setIsShowProgressDialog(boolean isShow) {
        this.showProgressDialog = isShow;
    }

}
