/*
 * Opens ChooseGenderActivity from AddChildActivity, seeding it with the activity's current isMale
 * flag.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**
 * 类描述： 填写性别点击事件
 */
final class AddChildGenderClickListener implements View.OnClickListener {

	/** 绑定界面 */
	final AddChildActivity addChildActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param activity
	 */
	AddChildGenderClickListener(final AddChildActivity activity) {
		this.addChildActivity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(addChildActivity,
				ChooseGenderActivity.class);
		intent.putExtra("isMale", addChildActivity.isMale);
		// Request code 1 routes the chosen gender back to AddChildActivity's onActivityResult,
		// which must check for that same code.
		addChildActivity.startActivityForResult(intent, 1);
	}

}
