/*
 * Opens the grade chooser for the chosen school's id under request code 3. Without a school name
 * it only shows a prompt to choose a school first, since grades depend on the school.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

/**选择年级监听器*/
final class NewAddChildGradeClickListener implements View.OnClickListener {
	final NewAddChildActivity activity;

	NewAddChildGradeClickListener(NewAddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.schoolName)) {//判断是否选择学校，为选择提示请先选择学校，传递学校id到年级选择出，必须先行选择
			Intent intent = new Intent(activity, NewChooseGradeActivity.class);
			intent.putExtra("schoolId", activity.schoolId);
			activity.startActivityForResult(intent, 3);
		} else {
			ToastUtil.show(activity, "请先选择学校");
		}
	}
}
