/*
 * First registration step: checks the phone number format, asks the server about the number before
 * a captcha is handled, then submits the number and a six-character captcha for verification. Both
 * actions validate the phone first and stop with a toast on failure. Server replies are handled by
 * the task objects passed to BanbantongApi.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.PhoneUtil;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 注册--填写个人信息一
 * <p/>
 * 注册第一步，输入手机号码，点击获取验证码，输入验证码后校验手机号和验证码
 */
public class Register1Activity extends BaseActivity {

    EditText phoneInput; // 手机编号
    EditText captchaInput; // 验证码输入框
    TextView getCaptchaButton; // 获取验证码按钮
    TextView nextButton; // 下一步按钮
    private View.OnClickListener clickListener = new Register1ClickListener(this);
    /**
     * Request code for the next step; a RESULT_OK under this code closes this screen too.
     */
    private final int requestCodeRegister = 1;
    private final int resultCodeOk = 2;
    Handler countdownHandler = new CaptchaCountdownHandler(this);

    final void checkCaptcha() {
        String phoneNum = phoneInput.getText().toString().trim();
        if (!PhoneUtil.isValidPhone(phoneNum)) {
            ToastUtil.show(Register1Activity.this, "请输入正确的手机号");
            return;
        }
        String captcha = captchaInput.getText().toString().trim();
        // 验证码为6位
        if (!TextUtils.isEmpty(captcha) && captcha.length() == 6) {
            BanbantongApi.resetPasswordByPhone(Register1Activity.this, phoneNum, captcha,
                    new Register1VerifyTask(Register1Activity.this, this, phoneNum));
        } else {
            ToastUtil.show(Register1Activity.this, "请输入正确的验证码");
        }
    }

    final void getCaptcha() {
        String phoneNum = phoneInput.getText().toString().trim();
        if (!PhoneUtil.isValidPhone(phoneNum)) {
            ToastUtil.show(Register1Activity.this, "请输入正确的手机号");
            return;
        }
        // The number is sent to the server first; what happens after the reply is left to
        // CaptchaSendTask.
        BanbantongApi.checkPhoneRegistered(Register1Activity.this, phoneNum,
                new CaptchaSendTask(Register1Activity.this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes or non-OK results keep this screen open.
        if (resultCode == RESULT_OK && requestCode == requestCodeRegister) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        findViewById(R.id.ab_back_btn).setOnClickListener(clickListener);
        TextView title = (TextView) findViewById(R.id.ab_title);
        title.setText(R.string.top_register_title);

        phoneInput = (EditText) findViewById(R.id.register_phone_number_input);
        getCaptchaButton = (TextView) findViewById(R.id.register_get_captcha_button);
        getCaptchaButton.setOnClickListener(clickListener);
        captchaInput = (EditText) findViewById(R.id.register_captcha_input);
        ScrollView scroll = (ScrollView) findViewById(R.id.scroll_view);
        scroll.setScrollContainer(true);
        // The listener is given the scroll view so that focus on the captcha field can adjust
        // scrolling.
        captchaInput.setOnFocusChangeListener(new ScrollFocusListener(this, scroll));

        nextButton = (TextView) findViewById(R.id.register_next_button);
        findViewById(R.id.next_btn).setOnClickListener(clickListener);
    }
}
