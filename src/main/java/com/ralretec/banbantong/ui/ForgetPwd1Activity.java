package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.AccountApi;
import com.ralretec.banbantong.common.PhoneUtil;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * First step of password recovery: checks the phone number and verifies the code sent by SMS.
 */
public class ForgetPwd1Activity extends BaseActivity {

	private final int requestCode = 10;

	private final int modeOne = 1;

	private final int modeTwo = 2;

	Handler handler = new ForgetPwd1CountdownHandler(this);

	EditText phoneInput, captchaInput;

	TextView captchaButton, nextButton;

	private View.OnClickListener clickListener = new ForgetPwd1ClickListener(this);

	// 校验手机号与6位验证码后提交
	final void verifyCaptcha() {
		String phoneNumber = phoneInput.getText().toString().trim();
		if (PhoneUtil.isValidPhone(phoneNumber)) {
			String captcha = captchaInput.getText().toString();
			// The code must be exactly 6 characters, and the input accepts only digits.
			if (!TextUtils.isEmpty(captcha) && captcha.length() == 6) {
				AccountApi.verifyAccount(this, phoneNumber, captcha,
						new ForgetPwd1PhoneCallback(this, phoneNumber));
			} else {
				ToastUtil.show(this, "请输入正确的验证码");
			}
		} else {
			ToastUtil.show(this, "请输入正确的手机号");
		}
	}

	final void getCaptcha() {
		// The number is trimmed before validation and sending, so surrounding spaces are ignored.
		String phoneNumber = phoneInput.getText().toString().trim();
		boolean isValid = PhoneUtil.isValidPhone(phoneNumber);
		if (isValid) {
			AccountApi.getVerifyCode(this, phoneNumber,
					new ForgetPwd1CaptchaCallback(this));
		} else {
			ToastUtil.show(this, "请输入正确的手机号");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen too when the next step reports the user cancelled recovery.
		if (resultCode == RESULT_OK && requestCode == this.requestCode
				&& data != null
				&& data.getBooleanExtra("cancel_forget_password", false)) {
			finish();
		}
		// The parent is called even when finishing, so base handling still runs.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_forget_username);

		findViewById(R.id.action_bar_btn_back).setOnClickListener(
				clickListener);
		TextView title = (TextView) findViewById(R.id.action_bar_title);
		title.setText("找回密码");

		phoneInput = (EditText) findViewById(R.id.username);
		captchaInput = (EditText) findViewById(R.id.verify);
		captchaInput.setKeyListener(DigitsKeyListener
				.getInstance("0123456789"));
		captchaButton = (TextView) findViewById(R.id.captcha);
		captchaButton.setOnClickListener(clickListener);

		nextButton = (TextView) findViewById(R.id.next);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
	}

}
