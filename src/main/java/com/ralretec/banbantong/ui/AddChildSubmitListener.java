package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 添加孩子点击【提交】监听器
 */
final class AddChildSubmitListener implements View.OnClickListener {

	final AddChildActivity activity;
	
	AddChildSubmitListener(AddChildActivity activity) {
		this.activity = activity;
	}

    @Override
	public final void onClick(View v) {
		// All input checks and the request itself happen in submitChildInfo.
		AddChildActivity.submitChildInfo(activity);
	}

}
