/*
 * Final step of password recovery: a confirmation screen whose action-bar button and back button
 * both use one click listener that leads to backToLogin.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 忘记密码界面 step 3
 *
 */
public class ForgetPwd3Activity extends BaseActivity {

	private View.OnClickListener clickListener = new ForgetPwd3ClickListener(this);

	/**
	 * 关闭所有界面并回到登录页
	 */
	static void backToLogin(ForgetPwd3Activity activity) {
		// Closes every activity tracked by AppManager and blanks the stored password. It then
		// opens login and finishes this activity as well.
		AppManager.getAppManager().finishAll();
		AppPreferences.getInstance().setUserPassword("");
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd3);
		findViewById(R.id.actionbar_btn_left).setOnClickListener(clickListener);
		((TextView)findViewById(R.id.actionbar_text)).setText("找回密码");
		findViewById(R.id.forgetpassword_back_btn).setOnClickListener(clickListener);
	}
}
