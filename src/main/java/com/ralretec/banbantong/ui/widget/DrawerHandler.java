/*
 * Drives drawer animation from the message queue: each message whose what equals MSG_REPET_D calls
 * the drawer's static doAnimation step on this handler's thread, and every other message is
 * ignored.
 */
package com.ralretec.banbantong.ui.widget;

import android.os.Handler;
import android.os.Message;

/*******************************************************************************
名称		：DrawerHandler.java
描述		：抽屉栏的消息侦听器
********************************************************************************/
final class DrawerHandler extends Handler 
{
	
  /**
   * Message code checked in handleMessage; only messages carrying this value start an animation
   * step.
   */
  protected static final int MSG_REPET_D = 1000;
  final MultiDirectionSlidingDrawer drawer;

  /**
   * 构造函数
   * @param drawer：当前的多方向滑动抽屉栏
   */
  DrawerHandler(MultiDirectionSlidingDrawer drawer){
	  
	  this.drawer = drawer;
  }

  
  //开启消息处理下的相关事件
  @Override
  public final void handleMessage(Message msg){
	  
    switch (msg.what)
    {
    default:
      break;
    case MSG_REPET_D:
      MultiDirectionSlidingDrawer.doAnimation(drawer);
      break;
    }
  }
}
