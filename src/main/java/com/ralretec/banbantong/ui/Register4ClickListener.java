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
		// Other ids are ignored.
		switch(view.getId()) {
		    case R.id.header_left_button:
				activity.finish();
				break;
		    case R.id.end_button:
				Register4Activity.initUserInfo(activity);
				break;
		}
	}
}
