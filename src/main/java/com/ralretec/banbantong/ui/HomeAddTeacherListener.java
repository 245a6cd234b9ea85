/*
 * Opens the add-teacher screen from the home pop-up menu after closing the menu.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.SelectedMemberManager;

/**
 * 首页弹出菜单【添加老师】的点击监听器
 */
final class HomeAddTeacherListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeAddTeacherListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.menuCountHelper.dismiss();
		// The shared selection is cleared first, so the new screen starts with no members left
		// over from earlier picks.
		SelectedMemberManager.getInstance().clear();
		Intent intent = new Intent(activity, TalkAddTeacherActivity.class);
		activity.startActivity(intent);
	}

}
