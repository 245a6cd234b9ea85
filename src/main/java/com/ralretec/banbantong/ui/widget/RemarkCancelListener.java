/*
 * Cancel button of the remark dialog: hides the soft keyboard for the clicked view and dismisses
 * ModalDialog.sharedDialog, which RemarkDialogBuilder.buildDialog must have assigned first.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralretec.banbantong.common.AppUtils;

final class RemarkCancelListener implements View.OnClickListener{
	  
	final RemarkDialogBuilder builder;

	/**
	 * 构造函数
	 */
	RemarkCancelListener(RemarkDialogBuilder builder){
	    
		this.builder = builder;
	}

	  
	/**
	 * 监听对应的事件
	 * @param v
	 */
	@Override
	public final void onClick(View v){

	    ((InputMethodManager)this.builder.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 2);
	 
	    // Flag 2 above is InputMethodManager.HIDE_NOT_ALWAYS; AppUtils is then asked to hide the
	    // keyboard again.
	    AppUtils.hideKeyboardForView(this.builder.context, v);
	   
	    ModalDialog.sharedDialog.dismiss();
	}
}
