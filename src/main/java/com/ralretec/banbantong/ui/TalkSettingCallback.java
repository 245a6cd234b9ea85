/*
 * Receives the talk setting from the server, converts it with TalkSettingActivity.toClientSetting
 * and shows it through updateSettingView. Any failure shows a toast instead.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class TalkSettingCallback extends QuietApiCallback {
	
	final TalkSettingActivity activity;
	
	TalkSettingCallback(TalkSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(AppException error) {
		// A null error, or one that showErrorAndRelogin does not handle (it returns false), falls
		// back to the generic failure toast.
		if(error == null ? true : !error.showErrorAndRelogin(activity)){
			ToastUtil.show(activity, "获取讨论组设置失败!");
		}	
	}
	
	@Override
	public void onSuccess(Object object) {
		try {
			// The reply must be a String holding an integer. A non-String, null or non-numeric
			// reply throws and lands in the catch, which shows the toast.
			int settingLevel = TalkSettingActivity.toClientSetting(Integer.parseInt((String)object));
			activity.updateSettingView(settingLevel);
		} catch (Exception e) {
			ToastUtil.show(activity, "获取讨论组设置失败!");
		}
	}
}
