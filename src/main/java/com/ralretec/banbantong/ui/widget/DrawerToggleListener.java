/*
 * Declares one callback, onToggle, taking a single boolean flag, for implementers notified when
 * the drawer's state switches.
 */
package com.ralretec.banbantong.ui.widget;

/*******************************************************************************
名称		：           DrawerToggleListener.java
描述		：状态切换的监听器接口
********************************************************************************/
public interface DrawerToggleListener
{
  public abstract void onToggle(boolean paramBoolean);
}
