/*
 * Builds the edit-remark dialog and holds the state its helpers share: RemarkConfirmListener reads
 * inputView, groupId and context, and RemarkSaveTask stores loadingDialog here and reports through
 * callback. buildDialog stores the new CustomDialog in ModalDialog.sharedDialog, which the button
 * listeners dismiss, so only the latest built dialog is reachable from them.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralretec.banbantong.R;

/**
 * 修改备注名称时创建对话框的构造类
 */ 
public final class RemarkDialogBuilder{

	private boolean cancelable = true;
	Context context;
	RemarkCallback callback;
	/**
	 * Assigned by RemarkSaveTask.onStart; null until a save request starts.
	 */
	LoadingDialog loadingDialog;
	int groupId;
	private String remark;
	EditText inputView;   //备注名称的输入框
	  
	/**
	 * 构造函数
	 * @param context：上下文
	 * @param fileId:目标id
	 * @param callback:结果回调接口
	 */
	public RemarkDialogBuilder(Context context, int fileId, RemarkCallback callback){
		
	    this.context = context;
	    this.groupId =  fileId;
	    this.remark = null;
	    this.callback = callback;
	}

    
	/**
	 * 创建对话框
	 */
	public final CustomDialog buildDialog(){
   
		LayoutInflater inflater =  (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    //在ModalDialog中构建CustomDialog类（自定义的对话框）
	    ModalDialog.sharedDialog = new CustomDialog(this.context);
	    View dialogView = inflater.inflate(R.layout.dialog_save_remark, null);
	    //将XML布局文件加载到弹出框中
	    ModalDialog.sharedDialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    
	    // Kept on the builder because the save task reads the text again on success, after the
	    // dialog is gone.
	    this.inputView = ((EditText)dialogView.findViewById(R.id.dialog_save_remark_edittext));
	    
	    if(!TextUtils.isEmpty(this.remark)){
	        this.inputView.setText(remark);
	        this.inputView.setSelection(remark.length());
	     }  
	    
	    Button okButton = (Button)dialogView.findViewById(R.id.dialog_ok_btn);
	    okButton.setText("确定");
	    // Each listener gets this builder, so they see fields that are set later, such as
	    // loadingDialog.
	    okButton.setOnClickListener(new RemarkConfirmListener(this));
	    Button nokButton = (Button)dialogView.findViewById(R.id.dialog_cancel_btn);
	    nokButton.setText("取消");
	    nokButton.setOnClickListener(new RemarkCancelListener(this));
	    
	    ModalDialog.sharedDialog.setContentView(dialogView);
	    ModalDialog.sharedDialog.setCancelable(this.cancelable);
   
	    return ModalDialog.sharedDialog;
	}
	  
}
