/*
 * Toggles the tapped row's class in the activity's selection adapter. The adapter then redraws the
 * list and reports the new selected count.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择接收班级列表监听器
 */
final class ReceiverItemClickListener implements AdapterView.OnItemClickListener {

	final SelectBulletinReceiverActivity activity;

	ReceiverItemClickListener(SelectBulletinReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.toggleSelection(position);
	}
}
