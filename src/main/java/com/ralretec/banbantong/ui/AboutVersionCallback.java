/*
 * Handles the reply to a version-check request for AboutActivity. parseResult stores the parsed
 * AppConfig in AppPreferences and its welcome picture id and URL in UserPreferences. onSuccess and
 * onError then touch the screen only if the user has not cancelled the activity's loading dialog.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AppConfig;
import com.ralretec.banbantong.common.AppUpdateHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class AboutVersionCallback extends RequestTask2 {

	final AboutActivity activity;

	AboutVersionCallback(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String content) {
		AppConfig info = com.alibaba.fastjson.JSON.parseObject(content, AppConfig.class);
		AppPreferences.getInstance().setVersionInfo(info);
		UserPreferences.getInstance().setWelcomePictureId(info.getWelPicId());
		UserPreferences.getInstance().setWelcomePictureUrl(info.getWelPicUrl());
		// Nothing is passed on, and onSuccess does not use its argument.
		return null;
	}

	@Override
	protected final void onError(AppException exception) {
		super.onError(exception);
		if (!activity.loadingDialog.isCanceled()) {
			exception.showErrorAndRelogin(activity);
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected final void onSuccess(Object info) {
		super.onSuccess(info);
		if (!activity.loadingDialog.isCanceled()) {
			// When an update exists, the hint is made visible only if isAboutUpdateShown is false,
			// but the update dialog is shown either way.
			if (AppUpdateHelper.isUpdate(activity)) {
				if (!AppPreferences.getInstance().isAboutUpdateShown()) {
					activity.updateHint.setVisibility(View.VISIBLE);
				}
				AppUpdateHelper helper = new AppUpdateHelper(activity);
				helper.showUpdateDialog();
			} else {
				activity.updateHint.setVisibility(View.GONE);
				ToastUtil.show(activity, "已是最新版本");
			}
			activity.loadingDialog.dismiss();
		}
	}
}
