package com.ralretec.banbantong.ui;

import java.util.HashSet;

/**
 * 类描述：选择发生变化事件
 */
public interface SelectionChangeListener {

	/**
	 * 选择发生改变
	 * 
	 * @param selectedSet
	 */
	void onSelectionChanged(HashSet<ImageInfo> selectedSet);
}
