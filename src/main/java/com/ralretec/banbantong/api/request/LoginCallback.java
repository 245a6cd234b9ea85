/*
 * Handles the user's choice in the prompt dialog that LoginTask shows: status 1 logs in again
 * through AccountManager with the task's stored name, password and account type, status 2 exits
 * the app, and any other status does nothing.
 */
package com.ralretec.banbantong.api.request;

import com.ralretec.banbantong.api.model.PromptStatus;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.PromptCallback;

final class LoginCallback implements PromptCallback {

    final LoginTask loginTask;

    LoginCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public final void onResult(PromptStatus status) {
        switch (status.getStatus()) {
            case 1:
                AccountManager.loginWithAccountType(loginTask.context,
                        loginTask.userName,
                        loginTask.password,
                        loginTask.accountType);
                return;
            case 2:
                AppUtils.exitApp(loginTask.context);
                return;
            default:
                return;
        }
    }
}
