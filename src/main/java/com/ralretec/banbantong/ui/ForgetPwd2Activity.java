/*
 * Second step of password recovery: it reads the phone number passed from the previous step,
 * collects the new password twice, and once isPasswordValid accepts it sends the number and new
 * password through AccountApi.setPassword with a ForgetPwd2VerifyCallback. The left action-bar
 * button and the submit button share one click listener built around this activity. Leaving by the
 * back key reports RESULT_OK with cancel_forget_password set.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.AccountApi;
import com.ralretec.banbantong.common.ObjectUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 忘记密码界面 step 2
 *
 */
public class ForgetPwd2Activity extends BaseActivity {

	private View.OnClickListener clickListener = new ForgetPwd2ClickListener(this);

	//新密码
	EditText newPasswordEdit;
	//确认密码
	EditText confirmPasswordEdit;

	/**
	 * 前一页传过来的手机号
	 */
	String phoneNum;

	/**
	 * Returns RESULT_OK rather than RESULT_CANCELED, so the caller must read the
	 * cancel_forget_password flag to know the flow was abandoned.
	 */
	final void cancelForgetPassword(){
		Intent intent = new Intent();
		intent.putExtra("cancel_forget_password", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 校验通过后提交新密码
	 */
	static void submitNewPassword(ForgetPwd2Activity activity){
		// Both inputs are trimmed first, so leading and trailing spaces count toward neither the
		// length rule nor the match check.
		String newPwd = activity.newPasswordEdit.getText().toString().trim();
		if (activity.isPasswordValid(newPwd, activity.confirmPasswordEdit.getText().toString().trim())) {
			AccountApi.setPassword(activity, activity.phoneNum, newPwd, new ForgetPwd2VerifyCallback(activity));
		}
	}

    private void getIntentValues(){
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
    }

	/**
	 * Checks run in a fixed order: empty, length 6 to 12, the fixed weak value, then match. Only
	 * the first failure shows a toast. For example, "abc" fails on length, and the confirmation is
	 * never compared.
	 */
	final boolean isPasswordValid(String newPwd , String conPwd){
		boolean result = true;
		if (TextUtils.isEmpty(newPwd)) {
			result = false;
			ToastUtil.show(this, "密码不能为空");
		} else {
			if (newPwd.length() < 6 || newPwd.length() > 12) {
				result = false;
				ToastUtil.showLong(this, "请设置密码长度为6-12个字符");
			} else {
				if ("111111".equalsIgnoreCase(newPwd)){
					result = false;
					ToastUtil.show(this, "新密码不能太简单");
				} else {
					if (!ObjectUtils.equalsNullSafe(newPwd,conPwd)){
						result = false;
						ToastUtil.show(this, "两次输入的密码不一致");
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd2);
		getIntentValues();
		findViewById(R.id.actionbar_btn_left).setOnClickListener(clickListener);
		((TextView)findViewById(R.id.actionbar_text)).setText("找回密码");
		newPasswordEdit = (EditText)findViewById(R.id.new_password_edit);
		newPasswordEdit.setKeyListener(new AlphanumericKeyListener());
		confirmPasswordEdit = (EditText)findViewById(R.id.confirm_password_edit);
		confirmPasswordEdit.setKeyListener(new AlphanumericKeyListener());
		findViewById(R.id.forgetpassword_submit_btn).setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			cancelForgetPassword();
		}
		return super.onKeyDown(keyCode, event);
	}
}
