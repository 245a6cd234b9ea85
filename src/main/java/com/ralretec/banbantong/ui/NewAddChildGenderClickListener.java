/*
 * Opens the gender chooser and passes the form's current isMale value. The choice comes back under
 * request code 1.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**选择性别监听器*/
final class NewAddChildGenderClickListener implements View.OnClickListener {
	final NewAddChildActivity activity;

	NewAddChildGenderClickListener(NewAddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ChooseGenderActivity.class);//选择性别类
		intent.putExtra("isMale", activity.isMale);
		activity.startActivityForResult(intent, 1);
	}
}
