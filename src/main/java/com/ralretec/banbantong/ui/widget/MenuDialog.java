/*
 * Dialog showing a title and a list of menu strings. setMenuItems validates its arguments and
 * binds a MenuAdapter and a MenuItemClickListener to the list, so a tap reports the item's
 * position to the caller's OnClickListener and then closes the dialog. Views are looked up once in
 * the constructor, after setContentView.
 */
package com.ralretec.banbantong.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 菜单的弹出框,以ListView的项来进行点击返回
 * 
 */
public final class MenuDialog extends Dialog{
	
	private TextView titleView;
	private ListView listView;
	
	public MenuDialog(Context context){
		
		super(context,R.style.Dialog_FullScreen);
		setContentView(R.layout.dialog_menu);
		titleView = (TextView)findViewById(R.id.dialog_menu_title_text);
		listView = (ListView)findViewById(R.id.dialog_menu_list);
	}
	
	/**
	 * @param itemLists：菜单选项的列表项内容
	 * @param listener：内部ListView的点击事件的监听，参数为DialogInterface(Dialog对象)，
	 * 					 int(点击项的Id号)
	 */
	private void bindItems(List<String> itemLists,OnClickListener listener){
		
		// Each call replaces the previous adapter and click listener, so calling setMenuItems
		// again swaps the whole menu.
		MenuAdapter adapter = new MenuAdapter(this, getContext(),itemLists);
		listView.setAdapter(adapter);
		MenuItemClickListener itemClickListener = new MenuItemClickListener(this, listener);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	
	/**
	 * @param items：菜单选项的最初的格式为字符串列表 
	 * @param listener：内部ListView的点击事件的监听，参数为DialogInterface(Dialog对象)，
	 * 					 int(点击项的Id号)
	 */
	  public final void setMenuItems(List<String> items, OnClickListener listener)
	  {
	    // Both null checks run before binding, so a bad call fails at once rather than when the
	    // list is drawn or clicked.
	    if (items == null)
	      throw new IllegalArgumentException("Menu item must be not null.");
	    
	    if (listener == null)
	      throw new IllegalArgumentException("Menu item click listener must be not null.");
	    
	    this.bindItems(items, listener);
	  }
	 
	 
	 /**
	  * @param items：菜单选项的最初的格式为字符串数组
	  * @param listener：内部ListView的点击事件的监听，参数为DialogInterface(Dialog对象)， 
	  * 						int(点击项的Id号)
	  */
	 public final void setMenuItems(String[] items, OnClickListener listener)
	  {
	
	    if (items == null)
	      throw new IllegalArgumentException("Menu item must be not null.");
	    
	    if (listener == null)
	      throw new IllegalArgumentException("Menu item click listener must be not null.");
	    
	    // Arrays.asList wraps the array without copying, so later writes to the array show up in
	    // the rows.
	    this.bindItems(Arrays.asList(items), listener);
	  }
	 
	 
	/**
	 * 设置弹出框的显示标题
	 * 
	 * @param title：弹出框标题
	 */
	 public final void setMenuTitle(String title){
		 
		 titleView. setText(title);
	 }
	 
	 
	/**
	 * 显示，并设置弹出框的宽度
	 */
	 @Override
	 public final void show(){
		 
		 AppUtils.setDialogWidth(this, 0.9F);
		 super.show();
	 }
	
}
