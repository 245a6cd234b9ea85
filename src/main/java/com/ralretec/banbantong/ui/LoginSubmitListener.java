/*
 * Validates the login form and, if it passes, clears cached arrears, login and user data, then
 * sends the credentials to the account manager. Each failed check shows a toast and stops without
 * sending anything.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;

final class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void onClick(View view) {
        String s = activity.accountEdit.getText().toString();
        String s1 = activity.passwordEdit.getText().toString();
        // Both fields must be non-empty. Only the password is checked for length; the account
        // field is not.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
            ToastUtil.show(activity, "\u7528\u6237\u540d\u6216\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A.");
            return;
        }
        // Example: a 5-character password is rejected, 6 through 12 pass, and 13 is rejected.
        // Length is counted in UTF-16 chars.
        if (s1.length() < 6 || s1.length() > 12) {
            ToastUtil.show(activity, "\u5BC6\u7801\u957F\u5EA6\u4E3A6-12\u4E2A\u5B57\u7B26");
            return;
        } else {
            // The caches are cleared before the login call, so no earlier session's data remains,
            // whatever the login returns.
            UserPreferences.getInstance().setUserArrearsJson("", false);
            AppPreferences.getInstance().clearLoginCache();
            AppPreferences.getInstance().clearUserCache();
            AccountManager.login(activity, s, s1);
            return;
        }
    }
}
