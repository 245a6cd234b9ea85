/*
 * Declares one no-argument callback, onRefresh, returning nothing.
 */
package com.ralretec.banbantong.ui.widget;

/**
 * 这个用作下拉刷新监听事件的接口
 * 
 */
public interface PullDownRefreshListener{
	
	void onRefresh();
}
