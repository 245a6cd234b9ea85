/*
 * Opens ForgetPwd1Activity and passes whatever is typed in the account field, possibly an empty
 * string, as login_number; it is started without a request code, so no result comes back.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

final class LoginForgetPasswordClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	LoginForgetPasswordClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}
	@Override
	public void onClick(View v) {
		// 跳转到忘记密码流程1
		String accountNumber = loginActivity.accountEdit.getText().toString();
		Intent i = new Intent(loginActivity, ForgetPwd1Activity.class);
		i.putExtra("login_number", accountNumber);
		loginActivity.startActivity(i);
	}
}
