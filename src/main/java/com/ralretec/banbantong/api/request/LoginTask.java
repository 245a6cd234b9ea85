/*
 * Runs a login request and decides what happens next. parseResult stores the new access token but
 * first keeps the previous one; onSuccess saves the credentials and starts a UserInfoTask; onError
 * picks a reaction from the error code. In account switch mode the loading dialog cannot be
 * cancelled, the XMPP connection and user session are torn down before user info is fetched, and
 * the UserInfoTask is told that this is a switch.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.ralretec.banbantong.ui.widget.CustomDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

/**
 * 登录任务
 */
final class LoginTask extends RequestTask2 {

    /**
     * Package-private so that LoginCallback can reuse these values to log in again.
     */
    Context context;
    String userName;
    String password;
    String accountType;
    private LoadingDialog progressDialog;
    private boolean switchAccount = false;

    public LoginTask(Context context, String userName, String password) {
        this.context = context;
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected final Object parseResult(String body) {
        // Order matters: the current token is copied into the double-type slot before the new one
        // overwrites it, so UserInfoTask.onError can restore it when an account switch fails.
        AppPreferences.getInstance().resetGetInfoCount();
        AppPreferences.getInstance().setDoubleTypeLastToken(AppPreferences.getInstance().getAccessToken());
        JSONObject json = JSON.parseObject(body);
        // Only access_token is read; if the key is absent, getString gives null and null is
        // stored.
        AppPreferences.getInstance().setAccessToken(json.getString("access_token"));

        return body;
    }

    @Override
    protected final void onStart() {
        // During an account switch the dialog cannot be cancelled; for a normal login it can.
        boolean cancelable = !switchAccount;
        progressDialog = new LoadingDialogBuilder(context).setMessage("正在登录...").setCanCancel(cancelable).create();
        progressDialog.show();
    }

    @Override
    protected final void onError(AppException error) {
        // If the user cancelled the dialog the error is dropped without any message; otherwise the
        // dialog is closed before any toast or follow-up dialog.
        if (progressDialog != null) {
            if (progressDialog.isCanceled()) {
                return;
            }
            progressDialog.dismiss();
        }
        // In switch mode, code 10014 clears the double-type state and calls getMe with a new
        // UserInfoTask that is not marked as a switch, instead of showing an error.
        if (switchAccount && 10014 == error.getExCode()) {
            AppPreferences.getInstance().disableDoubleType();
            AppPreferences.getInstance().setDoubleTypeData("");
            BanbantongApi.getMe(context, new UserInfoTask(context));
        } else {
            switch (error.getExCode()) {
                // The error message is saved as double-type data and the user picks a role; each
                // button handler gets the password so it can log in again as that role. Touching
                // outside the dialog cancels it.
                case 10012: {
                    AppPreferences.getInstance().enableDoubleType();
                    AppPreferences.getInstance().setDoubleTypeData(error.getExMessage());
                    CustomDialog dialog = new ConfirmDialogBuilder(context)
                            .setMessage("系统检测到您有教师、家长双重身份，请选择登录角色")
                            .setPositiveButton("教师", new OnAccountTypeOneClick(context, password))
                            .setNegativeButton("家长", new OnAccountTypeTwoClick(context, password))
                            .create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setOnCancelListener(new DismissOnCancelListener());
                    dialog.show();
                    break;
                }
                case 10013:    // 用户名或密码错误
                    AppPreferences.getInstance().disableDoubleType();
                    AppPreferences.getInstance().setDoubleTypeData("");
                    ToastUtil.showLong(context, "账号或密码错误");
                    break;
                case 10014:
                    AppPreferences.getInstance().disableDoubleType();
                    AppPreferences.getInstance().setDoubleTypeData("");
                    ToastUtil.showLong(context, "账号或密码错误");
                    break;
                // The error message is saved as arrears JSON and also shown in a prompt;
                // LoginCallback then logs in again or exits, depending on the user's choice.
                case 10015:
                    UserPreferences.getInstance().setUserArrearsJson(error.getExMessage(), true);
                    AppUtils.showPromptDialog(context, error.getExMessage(), new LoginCallback(this));
                    break;
                default:
                    // For exType 1, a message that mentions 账号 or 密码 is replaced with one fixed
                    // wrong-credentials text, and an empty message with a generic server error;
                    // other types use the exception's own display.
                    if (error.getExType() == 1) {
                        String errorMsg = error.getExMessage();
                        if (errorMsg != null && (errorMsg.contains("账号") || errorMsg.contains("密码"))) {
                            errorMsg = "账号或密码错误";
                        }

                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "服务器异常.";
                        }
                        ToastUtil.show(context, errorMsg);
                    } else {
                        error.showError(context);
                    }
                    break;
            }
        }
    }

    @Override
    protected final void onSuccess(Object result) {
        if (progressDialog != null) {
            if (progressDialog.isCanceled()) {
                return;
            }
            progressDialog.dismiss();
        }
        // Credentials are saved only after a successful login; the password is also kept for a
        // later account switch.
        AppPreferences.getInstance().setLoginName(userName);
        AppPreferences.getInstance().setUserPassword(password);
        AppPreferences.getInstance().setPasswordForSwitchAccount(password);
        // In a switch the old XMPP connection and user session are cleared first; the one-second
        // sleep blocks whichever thread runs onSuccess for that long.
        if (switchAccount) {
            XmppConnectionManager.getInstance(context).disconnect();
            BanbantongApp.getInstance().clearUserSession();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        //登录成功
        UserInfoTask userInfoTask = new UserInfoTask(context);
        userInfoTask.setIsSwitchAccount(switchAccount);
        BanbantongApi.getMe(context, userInfoTask);
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final void setIsSwitchAccount(boolean switchAccount) {
        this.switchAccount = switchAccount;
    }
}
