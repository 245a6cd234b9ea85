/*
 * Ends relation selection on each click of the done control: returnRelation is called first and
 * the screen is finished after it.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择关系点击【完成】监听器
 */
final class ChooseRelationDoneListener implements View.OnClickListener {

	final ChooseRelationActivity activity;

	ChooseRelationDoneListener(ChooseRelationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.returnRelation();
		activity.finish();
	}

}
