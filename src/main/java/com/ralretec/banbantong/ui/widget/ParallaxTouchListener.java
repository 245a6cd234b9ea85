/*
 * On finger lift, animates the parallax header back to its default height over 300 ms, and fires
 * the refresh listener when the header was pulled more than 50 dp past the default.
 */
package com.ralretec.banbantong.ui.widget;

import android.view.MotionEvent;

import com.ralretec.banbantong.common.AppUtils;

final class ParallaxTouchListener implements TouchListener{

	final ParallaxScrollListView listView;

	/**
	 * 构造函数
	 * @param listview：用作装饰ListView的控件
	 */
	ParallaxTouchListener(ParallaxScrollListView listview){
	    
		this.listView = listview;
	  }

	  
	/**
	 * 重写TouchListener接口中的方法
	 * @param event：触屏监听
	 */
	@Override
	public final void onTouch(MotionEvent event){
		
	    // Action 1 is MotionEvent.ACTION_UP.
	    if (event.getAction() == 1){
	    	
	      if (this.listView.defaultHeight - 1 < this.listView.headerView.getHeight()){
	    	//在300ms内来完成改变顶视图的高度的效果
	        ParallaxHeightAnimation anim = new ParallaxHeightAnimation(this.listView, this.listView.headerView, this.listView.defaultHeight);
	        anim.setDuration(300L);
	        this.listView.headerView.startAnimation(anim);
	      }
	      // The animation changes the height only on later frames, so this check still measures
	      // the height at release.
	      if ((this.listView.headerView.getHeight() - this.listView.defaultHeight > AppUtils.dipToPx(this.listView.getContext(), 50)) && (this.listView.refreshListener != null)){
	    	  this.listView.refreshListener.onRefresh();
	      }
	    }
	  }
}
