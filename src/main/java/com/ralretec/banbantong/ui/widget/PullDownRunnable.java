/*
 * Notifies the pull-down view's completion listener, if one is set, then sends message 65280 so
 * that PullDownHandler resets the view on its own thread.
 */
package com.ralretec.banbantong.ui.widget;

/*******************************************************************************
名称		：PullDownRunnable.java
描述		：内容下拉视图的启动监听器的执行的任务类
********************************************************************************/
final class PullDownRunnable implements Runnable{
	
	final PullDownView pullDownView;

	
  PullDownRunnable(PullDownView pullDownView)
  {
    this.pullDownView = pullDownView;
  }

  @Override
  public final void run()
  {
    if (this.pullDownView.refreshListener != null)
    {
    	this.pullDownView.refreshListener.onComplete();
    }
    // This is sent even without a listener, so the reset still happens.
    this.pullDownView.handler.obtainMessage(65280).sendToTarget();
  }
}
