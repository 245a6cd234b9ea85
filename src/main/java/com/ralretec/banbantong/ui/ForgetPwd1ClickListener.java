/*
 * Routes clicks on the first recovery step by view id: back closes the screen, captcha requests a
 * code, and btn_back runs verifyCaptcha to go on to the next step.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * 找回密码页面视图事件监听器
 */
final class ForgetPwd1ClickListener implements View.OnClickListener {
	
	final ForgetPwd1Activity activity;
	
	ForgetPwd1ClickListener(ForgetPwd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.action_bar_btn_back:
			activity.finish();
			break;
		// 获取验证码
		case R.id.captcha:
			activity.getCaptcha();
			break;
		// 下一步
		case R.id.btn_back:
			activity.verifyCaptcha();
			break;
		default:
			break;
		}
	}

}
