/*
 * Receives the class-list result for SelectBulletinReceiverActivity. A null result shows a no-data
 * toast, and any other result is cast to a class list and handed to the activity for display. A
 * non-null error goes through the exception's show-and-relogin handling.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ClassSummary;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

import java.util.List;

/**
 * 班级列表回调函数
 */
final class ClassListCallback extends QuietApiCallback {

	final SelectBulletinReceiverActivity activity;

	ClassListCallback(SelectBulletinReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(AppException e) {
		if (e != null) {
			e.showErrorAndRelogin(activity);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object obj) {
		if (obj == null) {
			ToastUtil.show(activity, "无班级数据！");
		} else {
			SelectBulletinReceiverActivity.showClassList(activity, (List<ClassSummary>) obj);
		}
	}
}
