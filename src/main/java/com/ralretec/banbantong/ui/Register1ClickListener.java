/*
 * Routes clicks on the first registration screen by view id: request a captcha, check the entered
 * captcha, or go back. Any other id does nothing.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class Register1ClickListener implements View.OnClickListener {
    final Register1Activity activity;
    
    Register1ClickListener(Register1Activity register1Activity) {
        activity = register1Activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.register_get_captcha_button:
                // This button requests a code; next_btn checks the code that was entered.
                activity.getCaptcha();
                break;
            case R.id.next_btn:
                activity.checkCaptcha();
                break;
            // Back simply finishes the screen, and nothing is cancelled here.
            case R.id.ab_back_btn:
                activity.finish();
                break;
        }
    }
}
