/*
 * Resizes ParallaxScrollListView's header while the list over-scrolls. Pulling down grows it by
 * half the distance, up to maxHeight, and scrolling back shrinks it by the full distance, down to
 * defaultHeight.
 */
package com.ralretec.banbantong.ui.widget;

/**
 * 离开视角滚动侦听
 * 
 */
final class  ParallaxOverScrollListener implements OverScrollListener{

	final ParallaxScrollListView listView;

	/**
	 * 构造函数
	 * @param paramParallaxScrollListView：用作装饰ListView的控件
	 */
	ParallaxOverScrollListener(ParallaxScrollListView parallaxScrollListView){
		
		this.listView = parallaxScrollListView;
	}

	
	/**
	 * 重写OverScrollListener接口中的方法
	 * @param deltaY      Y方向的移动
	 * @param statu       滚动监听标志
	 */
	@Override
	public final boolean onOverScroll(int deltaY, boolean statu){
	      
	      // Acts only while the header is within maxHeight and the flag is set; otherwise it
	      // returns false.
	      if ((this.listView.headerView.getHeight() <= this.listView.maxHeight) && (statu)){
	        if (deltaY < 0){
	          if (this.listView.headerView.getHeight() - deltaY / 2 >= this.listView.defaultHeight){
	        	//计算顶视图的缩放大小，设置给顶视图的布局设置参数，并意图同步整个布局
	            this.listView.headerView.getLayoutParams().height = ((this.listView.headerView.getHeight() - deltaY / 2 < this.listView.maxHeight) ? this.listView.headerView.getHeight() - deltaY / 2 : this.listView.maxHeight);
	            this.listView.headerView.requestLayout();
	          }
	        }
	        else if (this.listView.headerView.getHeight() > this.listView.defaultHeight){
	     
	          // With height 300, default 200 and deltaY 150, the result 150 falls below the floor,
	          // so height becomes 200; returning true marks the scroll as consumed.
	          this.listView.headerView.getLayoutParams().height = ((this.listView.headerView.getHeight() - deltaY > this.listView.defaultHeight) ? this.listView.headerView.getHeight() - deltaY : this.listView.defaultHeight);
	          this.listView.headerView.requestLayout();
	          return true;
	        }
	      }
	      return false;
	}
}
