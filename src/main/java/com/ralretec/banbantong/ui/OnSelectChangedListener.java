package com.ralretec.banbantong.ui;

/**
 * 选择变更监听器
 */
interface OnSelectChangedListener {
	/**
	 * 当选择的班级数量变更时回调
	 * @param selectedCount 已选择的数量
	 */
	void onSelectChanged(int selectedCount);
}
