package com.ralretec.banbantong.ui.widget;

/**
 * 这个接口用作离开视角的ListView滑动事件相关
 * 
 */
interface OverScrollListener{
	
	
	/**
	 * 离开视角滚动的事件侦听
	 * @param paramInt       Y方向的移动
	 * @param paramBoolean   滚动监听标志
	 */
	boolean onOverScroll(int paramInt, boolean paramBoolean);
	    
}
