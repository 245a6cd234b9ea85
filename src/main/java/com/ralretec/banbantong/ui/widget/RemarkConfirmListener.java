/*
 * Confirm button of the remark dialog: after hiding the keyboard, it sends the trimmed remark for
 * builder.groupId through BanbantongApi.setFriendRemark with a RemarkSaveTask, then dismisses the
 * shared dialog without waiting for the reply.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;

final class RemarkConfirmListener implements View.OnClickListener{

	final RemarkDialogBuilder builder;

	/**
	 * 构造函数
	 */
	RemarkConfirmListener(RemarkDialogBuilder builder){
	   
		this.builder = builder;
	}

	  
	/**
	 * 监听对应的事件
	 * @param v
	 */
	@Override
	public final void onClick(View v){

		((InputMethodManager)builder.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 2); 
		AppUtils.hideKeyboardForView(this.builder.context, v);

		// Rejects empty text and text made only of spaces, such as three spaces, with a toast
		// while the dialog stays open; only plain spaces are stripped here.
		if((!TextUtils.isEmpty(this.builder.inputView.getText().toString())) && (!TextUtils.isEmpty(this.builder.inputView.getText().toString().replace(" ", "")))){
			BanbantongApi.setFriendRemark(builder.context, builder.groupId, builder.inputView.getText().toString().trim(), new RemarkSaveTask(this));
			ModalDialog.sharedDialog.dismiss();
	    } else{
	    	ToastUtil.show(this.builder.context, "备注名称不能为空");
	    }
	}
}
