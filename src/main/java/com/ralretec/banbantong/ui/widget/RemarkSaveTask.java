/*
 * Request callbacks for saving a remark. onStart shows a loading dialog stored on the builder, and
 * onError or onSuccess close it and report through the builder's RemarkCallback, each reaching the
 * shared state through the confirm listener's builder.
 */
package com.ralretec.banbantong.ui.widget;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;

/**
 * 保存备注名的io任务，常用模板 
 * 
 */
final class RemarkSaveTask extends RequestTask2{

	final RemarkConfirmListener listener;

	RemarkSaveTask(RemarkConfirmListener listener){
	  
		this.listener = listener;
	}

	
	/**
	 * 重写RequestTask2中的方法
	 * @param resultValue:响应的字符串结果
	 */
	@Override
	protected final Object parseResult(String resultValue)throws AppException{
		    
		    Object obj = super.parseResult(resultValue);    
		    return obj;
	}
	
	
	/**
	 * 重写RequestTask2中的方法
	 */
	@Override
	protected final void onStart(){
      
		super.onStart();
		//显示加载中的dialog
	    this.listener.builder.loadingDialog = new LoadingDialogBuilder(this.listener.builder.context).build();
	 }
	
	
	  /**
	   * 重写RequestTask2中的方法
	   * @param arg1:传入参数异常错误
	   */
	  @Override
	  protected final void onError(AppException arg1){
		  
	    super.onError(arg1);
	    // Relies on onStart having set loadingDialog. If the user cancelled it, the error is not
	    // shown, but the callback below still receives false and an empty remark.
	    if (!this.listener.builder.loadingDialog.isCanceled()){
	    	 
	    	arg1.showErrorAndRelogin(this.listener.builder.context);
	    	this.listener.builder.loadingDialog.dismiss();
	     }
	    this.listener.builder.callback.isRemarkOk(false, "");
	}
	  
	  
	 /**
	  * 重写RequestTask2中的方法
	  * @param resultValue:请求成功的返回值
	  */
	 @Override
	 protected final void onSuccess(Object resultValue){
	     
		 super.onSuccess(resultValue);
		 // A cancelled loading dialog suppresses the whole success path: no callback and no toast.
		 if (!this.listener.builder.loadingDialog.isCanceled()){
	    	    
			  this.listener.builder.loadingDialog.dismiss();
			  this.listener.builder.callback.isRemarkOk(true, this.listener.builder.inputView.getText().toString().trim());
			  ToastUtil.show(this.listener.builder.context, "修改备注名称成功");
		 }
	}	  
}
