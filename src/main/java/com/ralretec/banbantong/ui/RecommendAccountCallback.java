/*
 * Loads recommended accounts for Register4Activity. onStart shows a non-cancellable loading
 * dialog, and parseResult turns the response text into account profiles. onSuccess or onError then
 * dismisses the dialog and either fills the activity's list or reports the failure.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

/**
 * 获取推荐的关注列表回调函数
 */
final class RecommendAccountCallback extends RequestTask2 {
	
	final Register4Activity activity;
    private final Context context;
    private LoadingDialog progressDialog;

    RecommendAccountCallback(Register4Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected final Object parseResult(String result) {
        // Empty text or a JSON parse failure yields null instead of throwing, so no exception
        // leaves this method for those cases.
        List<AccountProfile> data = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                data = JSON.parseArray(result, AccountProfile.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    protected final void onStart() {
    	progressDialog = new LoadingDialogBuilder(context).setCanCancel(false).build();
    }

    @SuppressWarnings("unchecked")
	@Override
    protected final void onSuccess(Object result) {
        super.onSuccess(result);
        progressDialog.dismiss();
        // A null result shows a failure toast and leaves the activity's adapter untouched.
        if (result == null) {
            ToastUtil.show(context, "获取推荐失败.");
        } else {
            Register4Activity.setupAdapter(activity, (List<AccountProfile>) result);
        }
    }

    @Override
    protected final void onError(AppException e) {
        super.onError(e);
        progressDialog.dismiss();
        e.showErrorAndRelogin(context);
    }
}
