package com.ralretec.banbantong.ui.widget;

/**
 * 侧滑列表的行过滤接口：决定哪些行可以侧滑
 */
public interface ItemSelectableChecker {

	/**
	 * Whether the row at this adapter position may slide open.
	 */
	boolean isSelectable(int position);
}
