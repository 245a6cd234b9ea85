/*
 * On each click, constructs a c_2 instance with the settings activity and calls its b method;
 * nothing else happens here.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.umeng.fb.c_2;

/**
 * 意见反馈监听
 * 
 * 
 */
final class FeedbackClickListener implements View.OnClickListener {
	final SettingActivity activity;
	
	FeedbackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new c_2(activity).b();
	}
}
