package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * 找回密码页面视图事件监听器
 */
final class ForgetPwd2ClickListener implements View.OnClickListener {

	final ForgetPwd2Activity activity;
	
	ForgetPwd2ClickListener(ForgetPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 上一步
		case R.id.actionbar_btn_left:
			// Goes back through cancelForgetPassword rather than finish, so step one closes too.
			activity.cancelForgetPassword();
			break;
		// 下一步
		case R.id.forgetpassword_submit_btn:
			ForgetPwd2Activity.submitNewPassword(activity);
			break;
		default:
			break;
		}
	}

}
