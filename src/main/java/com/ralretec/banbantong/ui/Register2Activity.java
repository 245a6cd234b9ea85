/*
 * Second registration step: validates the new password and its confirmation, then logs in with the
 * phone number passed from the first step. saveLoginSession stores the returned token and
 * credentials in AppPreferences. phoneNumber is read from the intent in onCreate and is used both
 * for the login call and for the stored login name.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.AuthToken;
import com.ralretec.banbantong.common.ObjectUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 注册--填写个人信息2
 * <p>
 * 设置密码，注册成功后保存登录信息
 * </p>
 */
public class Register2Activity extends BaseActivity {

    String phoneNumber;
    EditText passwordInput;
    EditText confirmPasswordInput;

    private View.OnClickListener clickListener = new Register2ClickListener(
            Register2Activity.this);

    /**
     * Returns the same token on success and null if any preference write throws, so callers can
     * tell whether the session was stored.
     */
    final AuthToken saveLoginSession(AuthToken token, String password) {
        // 保存用户登录信息
        try {
            // 保存token和密码
            AppPreferences.getInstance().setAccessToken(token.getAccess_token());
            AppPreferences.getInstance().setUserPassword(password);
            AppPreferences.getInstance().setPasswordForSwitchAccount(password);
            // For an scsf token the login name gets a scfs_ prefix and both accounts are recorded.
            // For phone P the data string is "scfs_P,2; P,1": the prefixed name with type 2 and
            // the plain number with type 1.
            if (token.isScsf()) {
                // scsf 帐号需要保存两个帐号，登录名加 scfs_ 前缀
                String scsfLoginName = "scfs_" + phoneNumber;
                AppPreferences.getInstance().setLoginName(scsfLoginName);
                AppPreferences.getInstance().enableDoubleType();
                // 存两个帐号
                String phone = phoneNumber;
                StringBuilder builder = new StringBuilder();
                builder.append(scsfLoginName).append(",2; ").append(phone)
                        .append(",1");
                builder.trimToSize();
                String doubleTypeData = builder.toString();
                AppPreferences.getInstance().setDoubleTypeData(doubleTypeData);
            } else {
                AppPreferences.getInstance().setLoginName(phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return token;
    }

    final void submitPassword(Context context) {
        // Both fields are trimmed before checking, so surrounding spaces never count toward length
        // or matching.
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(Register2Activity.this, "密码不能为空");
        } else if (password.length() >= 6 && password.length() <= 12) {
            if ("111111".equalsIgnoreCase(password)) {
                ToastUtil.show(Register2Activity.this, "新密码不能太简单");
            } else if (!ObjectUtils.equalsNullSafe(password, confirmPassword)) {
                ToastUtil.show(Register2Activity.this,
                        "两次输入的密码不一致");
            } else {
                BanbantongApi.loginWithPhone(Register2Activity.this, phoneNumber, password,
                        new Register2SubmitTask(this, password, context));
            }
        } else {
            ToastUtil.show(Register2Activity.this,
                    "请设置密码长度为6-12个字符");
        }
    }

    private void getIntentValue() {
        // If the extra is missing, phoneNumber stays null and is passed as null to the login call
        // and the stored login name.
        phoneNumber = getIntent().getStringExtra("register_phone_number");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        getIntentValue();
        findViewById(R.id.ab_back_btn).setOnClickListener(clickListener);
        TextView title = (TextView) findViewById(R.id.ab_title);
        title.setText(R.string.top_register_title);

        passwordInput = (EditText) findViewById(R.id.register_password_input);
        passwordInput.setKeyListener(new AlphanumericKeyListener());

        confirmPasswordInput = (EditText) findViewById(R.id.register_confirm_password_input);
        confirmPasswordInput.setKeyListener(new AlphanumericKeyListener());

        ScrollView scroll = (ScrollView) findViewById(R.id.scroll_view);
        scroll.setScrollContainer(true);
        // Focus on the confirm field is handled together with the scroll view passed to
        // Register2FocusListener.
        confirmPasswordInput.setOnFocusChangeListener(new Register2FocusListener(this, scroll));
        findViewById(R.id.next_btn).setOnClickListener(clickListener);
    }

}
