/*
 * Request task for the verify-code, phone-binding and password requests. While the request runs it
 * shows a loading dialog with a message chosen by type 1, 2 or 3. It forwards the outcome to a
 * ChargeListener unless the dialog was canceled.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class VerifyTask extends RequestTask2 {

    private LoadingDialog progressDialog;
    private Context context;
    private final int type;
    private ChargeListener callback;

    public VerifyTask(Context ctx, int type, ChargeListener callback) {
        this.context = ctx;
        this.type = type;
        this.callback = callback;
    }

    /**
     * Returns true only when the user canceled the dialog. An open dialog is dismissed here as a
     * side effect, so each result handler calls this once before notifying; with no dialog the
     * result is false.
     */
    private boolean isCanceled() {
        if (progressDialog != null) {
            if (progressDialog.isCanceled()) {
                return true;
            } else {
                progressDialog.dismiss();
            }
        }
        return false;
    }

    @Override
    protected final void onStart() {
        if (callback.isShowProgressDialog()) {
            String message = "";
            switch (type) {
                case 2:
                    message = "正在验证...";
                    break;
                case 1:
                    message = "正在获取短信验证码...";
                    break;
                case 3:
                    message = "正在设置密码...";
                    break;
                default:
                    break;
            }
            // Unlike the other tasks, this one leaves cancelability to the builder's default.
            progressDialog = new LoadingDialogBuilder(context).setMessage(message).build();
        }
        super.onStart();
    }

    @Override
    protected final void onError(AppException e) {
        if (isCanceled()) {
            return;
        }
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    protected final void onSuccess(Object obj) {
        if (isCanceled()) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(obj);
        }
    }

}
