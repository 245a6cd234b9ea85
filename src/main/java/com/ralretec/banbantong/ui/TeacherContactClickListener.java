/*
 * Contact button handler for TeacherInfoActivity. A pubSelfInfoSetting of 0 shows a blocked toast;
 * any other value dials through TeacherInfoActivity.dialPhone.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

/**
 * The contact action is blocked when the teacher's public info setting is 0.
 */
final class TeacherContactClickListener implements View.OnClickListener {
	
	final TeacherInfoActivity activity;
	
	TeacherContactClickListener(TeacherInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Read on each click, so a setting loaded after the listener was attached still applies.
		int selfInfoSetting = activity.pubSelfInfoSetting;
		if (selfInfoSetting == 0) {
			ToastUtil.show(activity, "对方已屏蔽");
			return;
		} else {
			TeacherInfoActivity.dialPhone(activity);
		}
	}
}
