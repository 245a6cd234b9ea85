/*
 * Dialog whose back key closes the CustomDialog held in the static sharedDialog field, which other
 * classes assign and dismiss directly. It passes a 0.9 width factor to AppUtils.setDialogWidth
 * before each show.
 */
package com.ralretec.banbantong.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.ralretec.banbantong.common.AppUtils;

public final class ModalDialog extends Dialog{
	
	 public static CustomDialog sharedDialog;  //当前显示的自定义弹窗
	  
	  
	 /**
	  * 响应按键事件
	  * @param paramInt：按键码
	  * @param paramKeyEvent：按键事件信息
	  */
	 @Override
	 public final boolean onKeyDown(int keyCode, KeyEvent event){  
		  
		boolean status;  	  
		  
	    // Only the first back press (repeat count 0) is consumed, and only while a shared dialog
	    // is showing; anything else gets default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (sharedDialog != null) && (sharedDialog.isShowing())){
	     
	    	sharedDialog.dismiss();
	      
	    	status = true;
	    }else
	    	 status = super.onKeyDown(keyCode, event);
	    
	      return status;
	  }

	  
	 /**
	  * 重写Dialog中的方法
	  */
	 @Override
	 public final void show(){
	 
	   AppUtils.setDialogWidth(this, 0.9F);
	      
	   super.show();
	 }

	  
	 protected ModalDialog(Context context){
		 
		super(context);
	}	 

}
