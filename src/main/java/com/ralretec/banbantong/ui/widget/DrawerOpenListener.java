/*
 * Declares one no-argument callback, onSlideOpened, that an implementer supplies to react to the
 * sliding drawer opening.
 */
package com.ralretec.banbantong.ui.widget;

/*******************************************************************************
名称		：           DrawerOpenListener.java
描述		：多方向滑动抽屉栏的开启监听器接口
********************************************************************************/
public interface DrawerOpenListener 
{ 
	public abstract void onSlideOpened();
}
