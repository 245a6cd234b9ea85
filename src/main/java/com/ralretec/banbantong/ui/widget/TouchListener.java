package com.ralretec.banbantong.ui.widget;

import android.view.MotionEvent;

/**
 * 触摸屏事件接口的监听器
 * 
 */
interface TouchListener{

	/**
	 * 触摸屏的监听
	 * @param paramMotionEvent 触摸事件
	 */
	void onTouch(MotionEvent paramMotionEvent);
	  
}
