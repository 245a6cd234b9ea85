/*
 * Feeds MenuDialog's ListView from a list of strings, inflating one item_handler_menu row per
 * visible position and reusing recycled rows through a MenuItemHolder stored as the view tag. Row
 * ids are the positions themselves, which MenuItemClickListener passes back to the caller as the
 * clicked index.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;

import java.util.List;

/***
 * 弹出框的内部ListView的适配器
 */
final class MenuAdapter extends BaseAdapter
{
  final MenuDialog dialog;
  private List<String> items;  //存取ListView启用的信息
  private LayoutInflater inflater;  //视图管理器

/**
 * 构造器:
 * @param dialog          所属的弹出框
 * @param context         ListView的项视图的上下文对象
 * @param items           ListView启用的信息
 */
  public MenuAdapter(MenuDialog dialog, Context context, List items)
  {
	super();
    this.dialog = dialog;
    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  /**
   * 获取ListView项的数量
   */
  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  /**
   * 获取ListView某项的内容
   */
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  /**
   * 获取ListView项的Id号
   */
  @Override
  public final long getItemId(int paramInt)
  {
    // Returning the position lets the click listener cast the id back to the item index.
    return paramInt;
  }

  /**
   * 返回ListView某个项的视图
   * convertView参数就是可复用的item View对象
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MenuItemHolder holder;
    int itemCount;
    if (convertView == null) {
    	//加载项的XML布局文件，父容器为null
      convertView = this.inflater.inflate(R.layout.item_handler_menu, null);

      //创建项视图的持有者
      holder = new MenuItemHolder((byte) 0);
      //在XML布局文件中找到文本框
      holder.nameView = ((TextView)convertView.findViewById(R.id.menu_title_text));
      //将持有者设为项视图的Tag
      convertView.setTag(holder);

      
      } else {
        // Recycled rows already carry a holder from the inflate branch, so no findViewById is
        // needed.
        holder = (MenuItemHolder)convertView.getTag();
      }
    
      itemCount = this.items.size();      //ListView的项数
      // The background is reset on every call because recycled rows keep the previous one; with
      // three items, positions 0 and 1 get list_item_selector and position 2 gets
      // single_list_item_selector.
      if(itemCount == 1 || position == itemCount - 1){   //当ListView只有一项时或者ListView的项是最后一项时  则用单项背景
        convertView.setBackgroundResource(R.drawable.single_list_item_selector);   
      }else if(position < itemCount -1){      //ListView的项不是最后一项时  则用普通项背景
        convertView.setBackgroundResource(R.drawable.list_item_selector);
      }

      //显示位置为position的项
      holder.nameView.setText(this.items.get(position));
    //同时返回该ListView相应项的视图
      return convertView;
  }
}
