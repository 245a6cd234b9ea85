/*
 * Declares one no-argument callback, onComplete, with no return value.
 */
package com.ralretec.banbantong.ui.widget;

/**
 * 下拉刷新的完成监听接口
 */
public interface PullDownCompleteListener{
  
	void onComplete();
}
