/*
 * Request task that turns a response string into a typed result according to its type code. It
 * shows an optional loading dialog while the request runs and forwards the result or error to a
 * ChargeListener. Type 1 stores group members, type 2 stores account info and returns apply
 * messages, type 3 returns a student record, and other types return the raw text. A result that
 * arrives after the user canceled the dialog is dropped.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.api.model.StudentRecord;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.ArrayList;

import com.alibaba.fastjson.JSON;

final class ApiRequestTask extends RequestTask2 {

    private Context context;
    private LoadingDialog progressDialog;
    /**
     * Passed only to AccountManager.saveGroupMembers for type 1; other types ignore it.
     */
    private int param;
    private int type;
    private ChargeListener callback;

    public ApiRequestTask(Context ctx, final int param, int type, ChargeListener callback) {
        this.context = ctx;
        this.param = param;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final Object parseResult(String str) {
        Object result = null;
        switch (type) {
            case 1:
                result = AccountManager.saveGroupMembers(context, param, str);
                break;
            case 2:
                // The account is saved before the apply messages are read. A blank response, or
                // one that fastjson cannot turn into an object, falls through to an empty list
                // instead.
                if (!TextUtils.isEmpty(str)) {
                    AccountInfo accountInfo = JSON.parseObject(str, AccountInfo.class);
                    if (accountInfo != null) {
                        BanbantongApp.getInstance().saveAccountInfo(accountInfo);

                        ApplyMessageDao dao = ApplyMessageDao.getInstance(BanbantongApp.getInstance().getApplicationContext());
                        result = dao.getApplyMessages();
                        break;
                    }
                }
                result = new ArrayList<>();
                break;
            case 3:
                // Type 3 yields null when the response is blank or does not parse.
                if (!TextUtils.isEmpty(str)) {
                    StudentRecord record = JSON.parseObject(str, StudentRecord.class);
                    if (record != null) {
                        result = record;
                    }
                }
                break;
            default:
                result = str;
        }

        return result;
    }

    @Override
    protected final void onStart() {
        // The dialog is built only when the listener asks for it. Type 4 is built non-cancelable,
        // and types without a case get a null message.
        if (callback.isShowProgressDialog()) {
            String message = null;
            boolean canCancel = true;
            switch (type) {
                case 1:
                    message = "正在更新成员信息...";
                    break;
                case 3:
                    message = "正在获取审核信息...";
                    break;
                case 4:
                    canCancel = false;
                    message = "正在提交审核结果...";
                    break;
                default:
                    break;
            }
            progressDialog = new LoadingDialogBuilder(context).setCanCancel(canCancel).setMessage(message).build();
        }
    }

    @Override
    protected final void onError(AppException e) {
        // A canceled dialog drops the error. Otherwise the dialog is dismissed before the listener
        // runs.
        if (progressDialog != null) {
            if (progressDialog.isCanceled()) {
                return;
            } else {
                progressDialog.dismiss();
            }
        }

        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    protected final void onSuccess(Object obj) {
        // Same cancel check as onError: a canceled dialog drops the result.
        if (progressDialog != null) {
            if (progressDialog.isCanceled()) {
                return;
            } else {
                progressDialog.dismiss();
            }
        }

        if (callback != null) {
            callback.onSuccess(obj);
        }
    }

}
