/*
 * Declares one no-argument callback, onSlideClosed, that an implementer supplies to react to the
 * sliding drawer closing.
 */
package com.ralretec.banbantong.ui.widget;

/*******************************************************************************
名称		：           DrawerSlideListener.java
描述		：多方向滑动抽屉栏的侧滑监听器接口
********************************************************************************/
public interface DrawerSlideListener 
{ 
	public abstract void onSlideClosed();
}
