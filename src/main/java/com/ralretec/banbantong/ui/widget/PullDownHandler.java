/*
 * Finishes a pull-down refresh on the handler's thread. Message 0xFF00, the same as the 65280 that
 * PullDownRunnable sends, calls PullDownView.onRefreshComplete and scrolls the view to vertical
 * offset headerHeight.
 */
package com.ralretec.banbantong.ui.widget;

import android.os.Handler;
import android.os.Message;

/*******************************************************************************
名称		：PullDownHandler.java
描述		：内容下拉视图的消息侦听器，监听动作为下拉刷新事件
********************************************************************************/
final class PullDownHandler extends Handler{
	
	  final PullDownView pullDownView;
	

	  PullDownHandler(PullDownView pullDownView){
		  
	    this.pullDownView = pullDownView;
	  }

	  
	  //开启消息处理下的相关事件
	  @Override
	  public final void handleMessage(Message msg){
	
	      switch(msg.what){
	          default:
	              break;
	          case 0xFF00:
	              PullDownView.onRefreshComplete(this.pullDownView);
	              this.pullDownView.scrollTo(0, this.pullDownView.headerHeight);
	      }
	      // Every message, matched or not, still reaches the base Handler.
	      super.handleMessage(msg);
	  }
	  
}
