/*
 * Bridges a ListView row click to a DialogInterface.OnClickListener: marks the row selected,
 * passes the row id narrowed to int as the which argument, and only then dismisses the dialog, so
 * the callback runs while it is still showing.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * 内部ListView的点击事件的监听
 * 
 */
final class MenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MenuDialog dialog;
  private final DialogInterface.OnClickListener listener;  //参数为DialogInterface(Dialog对象)和 int(点击项的Id号)

  MenuItemClickListener(MenuDialog menuDialog, DialogInterface.OnClickListener onClickListener)
  {
    this.dialog = menuDialog;
    this.listener = onClickListener;
  }

/**
 * onItemClick():ListView的项点击事件
 * @param paramAdapterView  MenuAdapter对象（未使用）
 * @param paramView         ListView的信息项视图
 * @param paramInt          项的索引（未使用）
 * @param paramLong         项的Id号
 */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int paramInt, long paramLong)
  {
    view.setSelected(true);
    // Ids come from MenuAdapter.getItemId, so this is the clicked position.
    this.listener.onClick(this.dialog, (int)paramLong);
    this.dialog.dismiss();
  }
}
