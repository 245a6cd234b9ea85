/*
 * Caches the title TextView of a menu row so recycled rows skip lookups.
 */
package com.ralretec.banbantong.ui.widget;

import android.widget.TextView;

/**
 * 弹出框的ListView的项的视图持有者
 * 
 */
final class MenuItemHolder
{
  TextView nameView;

  private MenuItemHolder()
  {
  }

  MenuItemHolder(byte paramByte)
  {
    this();
  }
}
