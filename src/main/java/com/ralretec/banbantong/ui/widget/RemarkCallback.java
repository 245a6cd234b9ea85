package com.ralretec.banbantong.ui.widget;

/**
 * Receives the result of a remark save.
 */
public abstract interface RemarkCallback
{
	/**
	 * 编辑备注名后返回
	 * @param status
	 * @param remark
	 */
	 public abstract void isRemarkOk(boolean status, String remark);
}
