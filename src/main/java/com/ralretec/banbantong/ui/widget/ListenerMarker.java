package com.ralretec.banbantong.ui.widget;

/**
 * 标记接口，不声明任何方法
 * 
 */
public interface ListenerMarker{
	
}
