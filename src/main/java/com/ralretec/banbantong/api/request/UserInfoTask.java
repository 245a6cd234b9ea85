/*
 * Fetches the signed-in user's account, stores it and opens the home screen. parseResult saves the
 * account, resets per-user state, syncs messages, reconnects XMPP and then calls the optional
 * callback; onSuccess finishes the current activity and starts HomeActivity, and onError restores
 * the earlier token when an account switch failed. The setters must be called before the task
 * starts, since onStart and the later hooks read those flags.
 */
package com.ralretec.banbantong.api.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.HomeActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

/**
 * 获取用户信息
 */
public final class UserInfoTask extends RequestTask2 {

    private Context context;
    private LoadingDialog progressDialog;
    private boolean showProgressDialog = true;
    private boolean switchAccount = false;
    private boolean canCancelable = true;
    private OnInitUserInfoCallback callback;

    public UserInfoTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Object parseResult(final String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        // 未点击取消按钮
        if (!showProgressDialog || progressDialog == null || !progressDialog.isCanceled()) {
            // This runs only when no dialog is shown or the dialog was not cancelled, so a
            // cancelled fetch leaves stored state unchanged.
            AccountInfo result = JSON.parseObject(body, AccountInfo.class);
            if (result != null) {
                AppPreferences.getInstance().setLoginComplete(true);

                AppPreferences.getInstance().setAccount(result);
                UserPreferences.resetInstance();

                BanbantongApp.getInstance().initUserData();
                BanbantongApp.getInstance().saveAccountInfo(result);
                MessageSyncer.syncMessages();
                // reset状态.
                AppPreferences.getInstance().setXmppConflictNotified(true);
                XmppConnectionManager.getInstance(context).reconnect();
                if (callback != null) {
                    callback.onInitUserInfo();
                }
                return result;
            }
        }
        return null;
    }

    @Override
    protected final void onStart() {
        if (showProgressDialog) {
            // A switch always gets a non-cancelable dialog; otherwise canCancelable decides.
            boolean cancelable = !switchAccount && canCancelable;
            progressDialog = new LoadingDialogBuilder(context).setMessage("正在获取用户信息...").setCanCancel(cancelable).create();
            progressDialog.show();
        }
    }

    @Override
    protected final void onError(AppException error) {
        // progressDialog is created in onStart only when showProgressDialog is true, so the same
        // flag guards its use here.
        if (showProgressDialog) {
            if (progressDialog.isCanceled()) {
                return;
            }
            progressDialog.dismiss();
        }
        //如果切换用户，失败了，返回原用户。
        if (switchAccount) {
            // Restores the token that LoginTask saved before the switch and reconnects XMPP with
            // it.
            String app_token = AppPreferences.getInstance().getDoubleTypeLastToken();
            ToastUtil.show(context, "切换账户失败!");
            AppPreferences.getInstance().setAccessToken(app_token);
            XmppConnectionManager.getInstance(context).reconnect();
            AppPreferences.getInstance().setXmppConflictNotified(true);
        }
        // The fallback toast appears only when showErrorAndRelogin did not handle the error and
        // its type is 1; an empty message becomes a generic failure text.
        if (!error.showErrorAndRelogin(context) && error.getExType() == 1) {
            String errorMsg = error.getExMessage();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "获取用户信息失败!";
            }
            ToastUtil.show(context, errorMsg);
        }
        // The base class handler still runs after the handling above.
        super.onError(error);
    }

    @Override
    protected final void onSuccess(Object result) {
        if (showProgressDialog) {
            if (progressDialog.isCanceled()) {
                return;
            }
            progressDialog.dismiss();
        }
        // After a switch every open activity is finished before the home screen opens.
        if (switchAccount) {
            AppManager.getAppManager().finishAll();
            AppPreferences.getInstance().setLoginComplete(true);
        }
        // A null result, from an empty body or a parse that gave no account, only shows a toast
        // and leaves the current screen open.
        if (result == null) {
            ToastUtil.show(context, "获取用户信息失败!");
        } else {
            ((Activity) context).finish();
            Intent intent = new Intent(context, HomeActivity.class);
            context.startActivity(intent);
        }
        // Runs on both the success path and the null-result path, but not when the dialog was
        // cancelled.
        BanbantongApp.afterGetUserInfo(context);
    }

    public final void setCanCancelable(boolean canBack) {
        this.canCancelable = canBack;
    }

    public final void setIsSwitchAccount(boolean switchAccount) {
        this.switchAccount = switchAccount;
    }

    public final void setOnInitUserInfoCallback(OnInitUserInfoCallback callback) {
        this.callback = callback;
    }

    public final void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }
}
