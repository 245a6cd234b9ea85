/*
 * Animates a view's layout height from its height at construction to a target height, setting the
 * layout params and requesting layout on each frame. ParallaxTouchListener uses it to settle the
 * header back to its default height.
 */
package com.ralretec.banbantong.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 缩放动画涉及到高度相关函数
 * 
 */
public final class ParallaxHeightAnimation extends Animation{

	//初始高度
	int startHeight;
	//目标高度
    int targetHeight;
    //高度的差距
    int heightDelta;
    View view;
    final ParallaxScrollListView listView;

    /**
     * 保护构造函数（变量）
     * @param listView：用作装饰ListView的控件
     * @param     view
     * @param     targetHeight:目标高度
     */
    protected ParallaxHeightAnimation(ParallaxScrollListView listView, View view, int targetHeight){
    
      super();
      this.listView = listView;
      this.view = view;
      this.targetHeight = targetHeight;
      // The start height is read once here, so the view must already be laid out.
      this.startHeight = view.getHeight();
      this.heightDelta = (targetHeight - this.startHeight);
    }

    
 /**
  * 重写Animation类中的方法
   * @param interpolatedTime：插值时间
   * @param  t:改变的Transformation的对象
  */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t){
     
      // This equals startHeight at time 0 and targetHeight at time 1; going from 400 to 250, delta
      // is -150, and time 0.5 gives 250 + 75 = 325.
      int i=(int)(this.targetHeight-this.heightDelta*(1.0F-interpolatedTime));
      this.view.getLayoutParams().height =i;
      this.view.requestLayout();
    }

    
    
/**
 * 重写Animation类中的方法
 * @param width:动画对象的宽度
 * @param height:动画对象的高度
 * @param previousWidth：父视图的宽度
 * @param previousHeight：父视图的高度
 */
  @Override
  public final void initialize(int width, int height, int previousWidth, int previousHeight){

      super.initialize(width, height, previousWidth, previousHeight);
    }
}
