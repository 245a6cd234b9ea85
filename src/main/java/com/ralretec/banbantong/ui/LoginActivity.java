/*
 * Runs the login screen: onCreate inflates the layout, binds the account and password fields,
 * limits password key input with AlphanumericKeyListener, and gives the forget, submit and
 * register buttons listener objects that each hold this activity. When AppPreferences has a stored
 * login name, that name and the stored password are prefilled.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ViewFinder;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity {
	
	/**
	 * Package-private and assigned only in onCreate after setContentView, so they stay null until
	 * then.
	 */
	EditText accountEdit;
	EditText passwordEdit;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        accountEdit = ViewFinder.findEditText(this, R.id.login_edit_account);
        passwordEdit = ViewFinder.findEditText(this, R.id.login_edit_pwd);
        
        //设置密码框只能输入数字和字符 
        AlphanumericKeyListener keyListener = new AlphanumericKeyListener();
        passwordEdit.setKeyListener(keyListener);
        
        View forgetBtn = findViewById(R.id.login_btn_forget);
        View loginBtn = findViewById(R.id.login_submit);
        
        forgetBtn.setOnClickListener(new LoginForgetPasswordClickListener(this));
        
        loginBtn.setOnClickListener(new LoginSubmitListener(this));
        
        View registerBtn = findViewById(R.id.login_btn_register);
        registerBtn.setOnClickListener(new LoginRegisterListener(this));
        
        String loginName = AppPreferences.getInstance().getLoginName();
    	//如果存在loginName,则预填登录名和密码
        boolean loginNameExists = false;
        // TextUtils.isEmpty covers both null and "", so neither field is prefilled when no name is
        // stored.
        if(!TextUtils.isEmpty(loginName)){
        	// A stored login name that starts with "scfs_" (the second account's name, stored so by
        	// Register2Activity) and is longer than 11 characters is cut to its last 11 characters,
        	// the phone number, before display; e.g. "scfs_13700000003" shows 13700000003.
        	if(loginName.startsWith("scfs_")&&loginName.length()>11){
        		loginName = loginName.substring(loginName.length()-11,loginName.length());
        	}
        	accountEdit.setText(loginName);
        	loginNameExists = true;
        }
        // The stored password is filled in only together with a login name, and it is used as
        // stored even when the shown name was shortened above.
        if(loginNameExists){
        	passwordEdit.setText(AppPreferences.getInstance().getUserPassword());
        }
    }

	@Override
	protected String getTAG() {
		return LoginActivity.class.getSimpleName();
	}
}
