/*
 * Handles the two buttons of the last recovery step: the left action bar button closes only this
 * screen, and the back button returns to login through backToLogin.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * 找回密码页面视图事件监听器
 */
final class ForgetPwd3ClickListener implements View.OnClickListener {

	final ForgetPwd3Activity activity;
	
	ForgetPwd3ClickListener(ForgetPwd3Activity activity) {
		this.activity = activity;
	}

    @Override
	public final void onClick(View v) {
    	switch (v.getId()) {
		case R.id.actionbar_btn_left:
			activity.finish();
			break;
		case R.id.forgetpassword_back_btn:
			// Closes every screen and opens the login screen.
			ForgetPwd3Activity.backToLogin(activity);
			break;
		default:
			break;
		}
	}

}
