/*
 * Lets the user change their password through three fields (old, new and confirm), each limited by
 * its own AlphanumericKeyListener. The action bar's submit button holds a
 * ModifyPasswordSubmitListener. checkInput validates the fields in a fixed order, stops at the
 * first failure, shows a toast, and for mismatches shakes the two fields involved. modifyPassword
 * URL-encodes both passwords and sends them through BanbantongApi.changePassword with
 * ModifyPasswordCallback.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
	
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	/**
	 * Assigned only in modifyPassword, so it is null until the first submit.
	 */
	LoadingDialog progressDialog;
	
	//校验输入的密码
	static boolean checkInput(ModifyPasswordActivity activity){
		// Checking goes on only when each AppUtils.isEditEmpty call returns true, and each call
		// carries its own message.
		if(AppUtils.isEditEmpty(activity, activity.oldPasswordEdit, "原密码不能为空")
				&& AppUtils.isEditEmpty(activity, activity.newPasswordEdit, "新密码不能为空")){
			// The length is measured on the untrimmed text and must be 6 to 12 inclusive; for
			// example, 5 characters fail and 12 pass.
			if(activity.newPasswordEdit.getText().toString().length()>=6 && activity.newPasswordEdit.getText().toString().length()<=12){
				// Exactly "111111" is rejected as too simple; other repeated patterns pass.
				if("111111".equalsIgnoreCase(activity.newPasswordEdit.getText().toString())){
					ToastUtil.show(activity, "新密码不能太简单");
				}else if(AppUtils.isEditEmpty(activity, activity.confirmPasswordEdit, "确认密码不能为空")){
					// Comparison trims both sides, so "abc123" and "abc123 " count as the same.
					if(activity.isEditSame(activity.oldPasswordEdit, activity.newPasswordEdit)){
						AppUtils.playShakeAnimation(activity, activity.oldPasswordEdit);
						AppUtils.playShakeAnimation(activity, activity.newPasswordEdit);
						ToastUtil.show(activity, "输入的原密码和新密码相同");
					}else{
						if(activity.isEditSame(activity.newPasswordEdit, activity.confirmPasswordEdit)){
							return true;
						}
						AppUtils.playShakeAnimation(activity, activity.newPasswordEdit);
						AppUtils.playShakeAnimation(activity, activity.confirmPasswordEdit);
						ToastUtil.show(activity, "输入的两次新密码不同");
					}
				}
			}else{
				ToastUtil.show(activity, "请设置新密码长度为6-12个字符");
			}
		}
		return false;
	}
	
	//提交修改密码请求
	static void modifyPassword(ModifyPasswordActivity activity){
		// Both passwords are trimmed before encoding, while checkInput measured the length before
		// trimming.
		String newPassword = activity.newPasswordEdit.getText().toString().trim();
		String oldPassword = activity.oldPasswordEdit.getText().toString().trim();
		String encodedNewPassword;
		try {
			// Each password is URL-encoded as UTF-8. If an exception is thrown, the new password
			// falls back to the raw trimmed text, and the old one keeps whatever value it had
			// reached.
			oldPassword = URLEncoder.encode(oldPassword, "utf-8");
			encodedNewPassword = URLEncoder.encode(newPassword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodedNewPassword = activity.newPasswordEdit.getText().toString().trim();
		}
		// A new dialog is built on every submit, replacing the previous one, and it is not shown
		// here.
		activity.progressDialog = new LoadingDialogBuilder(activity).build();
		BanbantongApi.changePassword(activity, oldPassword, encodedNewPassword, new ModifyPasswordCallback(activity));
	}
	
	final boolean isEditSame(EditText editText1,EditText editText2){
		 String item1Str = editText1.getText().toString().trim();
		 String item2Str = editText2.getText().toString().trim();
		 return item1Str.equals(item2Str);
	}
	
	private void setItem(View view,String title){
		// Only the title is set; the field stays as the layout defines it.
		TextView titleView = (TextView) view.findViewById(R.id.common_edit_submit_edit_title);
		titleView.setText(title);
	}

    private void setupActionbar(){
        TextView actionTitle = (TextView) findViewById(R.id.actionbar_text_title);
        actionTitle.setText("修改密码");
        //设置返回
        View backView = findViewById(R.id.actionbar_imgbtn_back);
        backView.setOnClickListener(new ModifyPasswordBackListener(this));
        //设置图标
        View logoView = findViewById(R.id.actionbar_imgbtn_logo);
        logoView.setVisibility(View.GONE);
        //提交
        TextView submitView = (TextView) findViewById(R.id.actionbar_text_submit);
        // The submit text is shown here and is the only way to trigger the password change.
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("提交");
        submitView.setOnClickListener(new ModifyPasswordSubmitListener(this));
    }
    
    private void setupViews(){
    	//原密码
    	View oldPasswordLayout = findViewById(R.id.common_edit_password1);
    	setItem(oldPasswordLayout, "原密码: ");
    	// Each of the three fields is found inside its own row layout, because all three rows
    	// share the common_edit_submit_edit id.
    	oldPasswordEdit = (EditText) oldPasswordLayout.findViewById(R.id.common_edit_submit_edit);
    	//设置密码框只能输入数字和字符 
	     AlphanumericKeyListener keyListener = new AlphanumericKeyListener();
	     oldPasswordEdit.setKeyListener(keyListener);
    	//新密码
    	View newPasswordLayout = findViewById(R.id.common_edit_password2);
    	setItem(newPasswordLayout, "新密码: ");
    	newPasswordEdit = (EditText) newPasswordLayout.findViewById(R.id.common_edit_submit_edit);
    	//设置密码框只能输入数字和字符 
	     keyListener = new AlphanumericKeyListener();
	     newPasswordEdit.setKeyListener(keyListener);
    	//确认密码
    	View confirmPasswordLayout = findViewById(R.id.common_edit_password3);
    	setItem(confirmPasswordLayout, "确认密码: ");
    	confirmPasswordEdit = (EditText) confirmPasswordLayout.findViewById(R.id.common_edit_submit_edit);
    	//设置密码框只能输入数字和字符 
	     keyListener = new AlphanumericKeyListener();
	     confirmPasswordEdit.setKeyListener(keyListener);
    }

	@Override
	protected String getTAG() {
		return ModifyPasswordActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupActionbar and setupViews, which look views up by id.
		setContentView(R.layout.activity_password);
		
		setupActionbar();
		
		setupViews();
	}
}
