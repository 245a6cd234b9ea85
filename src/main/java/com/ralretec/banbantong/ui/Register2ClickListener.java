/*
 * On the password screen, next submits the password and back finishes the screen. Other ids are
 * ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class Register2ClickListener implements View.OnClickListener {
	final Register2Activity activity;
	
	Register2ClickListener(Register2Activity register2Activity) {
		activity = register2Activity;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.next_btn:
			// The activity is also passed as the Context.
			activity.submitPassword(activity);
			break;
		case R.id.ab_back_btn:
			activity.finish();
			break;
		default :
		}
	}
}
