/*
 * Shows the current number of selected classes as text in the activity's empty view. The update is
 * skipped when that view is null.
 */
package com.ralretec.banbantong.ui;

/**
 * 已选择班级数量更新监听器
 */
final class SelectedCountUpdater implements OnSelectChangedListener {

	final SelectBulletinReceiverActivity activity;

	SelectedCountUpdater(SelectBulletinReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelectChanged(int count) {
		if (activity.emptyView != null) {
			activity.emptyView.setText(String.valueOf(count));
		}
	}
}
