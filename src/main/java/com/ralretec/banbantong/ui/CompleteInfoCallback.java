/*
 * Drives the request that completes a different-network user's info. onStart builds a
 * non-cancellable loading dialog, and both the error and success callbacks dismiss it, so onStart
 * must run first. On success it opens Register4Activity, marks the current activity RESULT_OK and
 * closes it. On error it only shows a toast.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * 异网用户完善信息回调
 */
final class CompleteInfoCallback extends RequestTask2 {

    final RegisterDifferentNetworkActivity activity;
    private final Context context;
    private LoadingDialog progressDialog;

    CompleteInfoCallback(RegisterDifferentNetworkActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected final void onStart() {
    	progressDialog = new LoadingDialogBuilder(context).setCanCancel(false).build();
    }

    @Override
    protected final void onError(AppException e) {
        progressDialog.dismiss();
        ToastUtil.show(context, "完善信息失败.");
    }

    @Override
    protected final void onSuccess(Object user) {
        // 跳转到下一步注册界面
    	progressDialog.dismiss();
        activity.startActivity(new Intent(activity, Register4Activity.class));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
