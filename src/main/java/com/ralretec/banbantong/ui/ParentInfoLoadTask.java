/*
 * Loads a parent's details as UserInfo2 and hands them to ParentInfoActivity.showParentDetail.
 * Both callbacks reach the screen through the loader's activity field. They do nothing once that
 * screen's loading dialog has been cancelled.
 */
package com.ralretec.banbantong.ui;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.CannotChatHandler;
import com.ralretec.banbantong.task.RequestTask2;

final class ParentInfoLoadTask extends RequestTask2 {
	/**
	 * The field named activity holds the ParentDetailLoader. Its own activity field is the
	 * ParentInfoActivity that every callback uses.
	 */
	final ParentDetailLoader activity;
	  
	ParentInfoLoadTask(ParentDetailLoader loader) {
        activity = loader;
    }

	@Override  
    protected Object parseResult(String string) {  
        // A null parse result passes through as null; onSuccess then casts it and forwards null to
        // showParentDetail.
        UserInfo2 userInfo2 = JSON.parseObject(string, UserInfo2.class);  
        return userInfo2 == null ? null : userInfo2;  
    }  
	
    @Override  
    protected void onStart() {  
        super.onStart();  
    }  
  
    @Override  
    protected void onError(AppException error) {  
        super.onError(error);  
        // A cancelled dialog means the user stopped waiting, so no error is shown and the dialog
        // is left alone.
        if(!activity.activity.loadingDialog.isCanceled()){
        	// CannotChatHandler gets the error first, and the generic error and relogin path runs
        	// only when it returns false.
        	boolean flag = CannotChatHandler.handleApiError(activity.activity, error, activity.activity.userId);
        	if(!flag){
        		error.showErrorAndRelogin(activity.activity);
        	}
        	activity.activity.loadingDialog.dismiss();
        }
    }  
  
    @Override  
    protected void onSuccess(Object result) {  
        super.onSuccess(result);  
        if(!activity.activity.loadingDialog.isCanceled()){
        	UserInfo2 userInfo = (UserInfo2) result;
        	// result can be null when the reply parsed to nothing, and it is forwarded to
        	// showParentDetail unchanged.
        	ParentInfoActivity.showParentDetail(activity.activity, userInfo);
        	activity.activity.loadingDialog.dismiss();
        }
    }      
}
