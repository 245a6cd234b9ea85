/*
 * Handles the preview download request for PreviewActivity behind a cancellable loading dialog. On
 * success it saves the message record with the activity's previewName, sets hasChanged and
 * imageReady, and loads the image from previewPath. On error it shows a toast and clears
 * imageReady.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class PreviewSaveTask extends RequestTask2 {
	private LoadingDialog loadingDialog;
	final PreviewActivity activity;
	private final MessageRecord record;
	private final String previewPath;
	
	PreviewSaveTask(PreviewActivity previewActivity, MessageRecord messageRecord, String str) {
		activity = previewActivity;
		record = messageRecord;
		previewPath = str;
	}

	@Override
    protected void onStart() {
    	loadingDialog	= new LoadingDialogBuilder(activity).create();
    	loadingDialog.setCancelable(true);
    	loadingDialog.show();
    }

	@Override
    protected void onError(AppException error) {
    	// The null check covers a callback that arrives before onStart has built the dialog.
    	if(loadingDialog != null){
    		loadingDialog.dismiss();
    	}
    	ToastUtil.show(activity, "下载失败，请稍后再试！");
    	// Errors clear imageReady even when the user has cancelled the dialog, because this
    	// callback does not check isCanceled.
    	activity.imageReady = false;
    }

	@Override
    protected void onSuccess(Object object) {
    	if(loadingDialog != null){
    		// After a cancel nothing is saved and none of the activity's fields change.
    		if(loadingDialog.isCanceled()) return;
    		loadingDialog.dismiss();
    	}
    	// The record is saved with the new preview name, and hasChanged makes the screen hand that
    	// name and the position back to the chat when it closes.
    	record.setPreview(activity.previewName);
    	MessageRecordStore.getInstance(activity).saveRecord(record);
    	activity.hasChanged = true;
    	activity.imageReady = true;
    	// imagePath is always replaced, even with an empty value, but an empty path skips loading.
    	activity.imagePath = previewPath;
    	if (!TextUtils.isEmpty(activity.imagePath))
    		activity.loadImage(activity.imagePath);
    }
}
