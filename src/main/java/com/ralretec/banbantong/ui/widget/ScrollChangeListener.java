/*
 * Declares one callback, onScrollChanged, receiving two int values.
 */
package com.ralretec.banbantong.ui.widget;

/**
 * 滚动变化的监听器接口
 * 
 */
public interface ScrollChangeListener{
  
	public abstract void onScrollChanged(int paramInt1, int paramInt2);
}
