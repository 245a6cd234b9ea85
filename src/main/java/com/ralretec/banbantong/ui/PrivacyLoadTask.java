package com.ralretec.banbantong.ui;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.SchoolSettings;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * Fetches the school privacy settings and applies them to the activity's checkboxes.
 */
final class PrivacyLoadTask extends RequestTask2 {
  final PrivacyActivity activity;
  
  PrivacyLoadTask(PrivacyActivity activity2) {      
      activity = activity2;
  }

  protected Object parseResult(String jsonStr) {  
	  SchoolSettings schoolSettings = JSON.parseObject(jsonStr, SchoolSettings.class);  
      return schoolSettings == null ? null : schoolSettings;  
  }  
	
  @Override  
  protected void onStart() {  
      super.onStart();
      // The dialog is built but not cancellable and is not shown here; loadingDialog must exist
      // before onError or onSuccess dismisses it.
      activity.loadingDialog = new LoadingDialogBuilder(activity).create();
      activity.loadingDialog.setCancelable(false);
  }

  @Override  
  protected void onError(AppException error) {
	  error.showErrorAndRelogin(activity);
	  activity.loadingDialog.dismiss();
  }  

  @Override  
  protected void onSuccess(Object result) {  
      super.onSuccess(result);  
      // A reply that parses to nothing leaves the switches as they are.
      SchoolSettings schoolSettings = (SchoolSettings)result;
      if (schoolSettings != null) {
          this.activity.setCheckBox(schoolSettings);
      }
      activity.loadingDialog.dismiss();
  }  
}
