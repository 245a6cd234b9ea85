/*
 * Contract for adapters that configure a pinned header view and report its state.
 */
package com.ralretec.banbantong.ui.widget;

import android.view.View;

/**
 * 固定头部的适配器接口
 */
public interface PinnedHeaderAdapter{
  
  void configurePinnedHeader(View paramView, int paramInt);

  int getPinnedHeaderState(int paramInt1, int paramInt2);
}
