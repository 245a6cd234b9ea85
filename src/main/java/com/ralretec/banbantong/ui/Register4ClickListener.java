/*
 * On Register4Activity, close finishes the screen and the more-accounts button calls initUserInfo.
 * Other ids are ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class Register4ClickListener implements View.OnClickListener {
	final Register4Activity activity;
	
	Register4ClickListener(Register4Activity register4Activity) {
		activity = register4Activity;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		    case R.id.action_close:
				activity.finish();
				break;
		    case R.id.get_more_account_btn:
				Register4Activity.initUserInfo(activity);
				break;
		}
	}
}
