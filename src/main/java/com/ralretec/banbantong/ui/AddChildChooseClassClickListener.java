/*
 * Opens the class picker for the add-child form, but only once a school is chosen. The school's id
 * goes with it, and the result comes back under request code 3.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;

/**选择班级监听器*/
final class AddChildChooseClassClickListener implements View.OnClickListener {

	final AddChildActivity activity;

	AddChildChooseClassClickListener(AddChildActivity addChildActivity) {
		this.activity = addChildActivity;
	}

	@Override
	public final void onClick(View v) {
		// A school counts as chosen by its name, not its id, so an empty name shows the prompt
		// even if an id is set.
		if (!TextUtils.isEmpty(activity.schoolName)) {//判断是否选择了学校
			Intent intent = new Intent(activity, ChooseClassActivity.class);
			intent.putExtra("schoolId", activity.schoolId);//传递学校id到班级选择界面
			activity.startActivityForResult(intent, 3);
		} else {
			ToastUtil.show(activity, "请先选择学校");
		}
	}
}
