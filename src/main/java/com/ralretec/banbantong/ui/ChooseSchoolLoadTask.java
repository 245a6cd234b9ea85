/*
 * Loads the school list for the chooser. parseResult turns the raw JSON array into School objects
 * with fastjson and caches the raw string in AppPreferences; onSuccess stores the list on the
 * activity, builds a SchoolAdapter and attaches it to schoolList, or shows a no-data toast when it
 * gets null. Both callbacks do nothing once the loading dialog has been cancelled.
 */
package com.ralretec.banbantong.ui;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.School;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.adapter.SchoolAdapter;

/**
 * 加载学校列表任务
 */
final class ChooseSchoolLoadTask extends RequestTask2 {

	final ChooseSchoolActivity activity;

	ChooseSchoolLoadTask(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	/**
	 * 解析请求原始字符串
	 */
	@Override
	protected final Object parseResult(String result) {
		List<School> msgs = com.alibaba.fastjson.JSON.parseArray(result, School.class);
		// The raw text is cached only when fastjson produced a list; otherwise null is returned
		// and nothing is cached.
		if (null != msgs) {
			AppPreferences.getInstance().setAllSchool(result);
			return msgs;
		} else {
			return null;
		}
	}

	/**
	 * 异常处理
	 */
	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		if (!activity.loadingDialog.isCanceled()) {
			e.showErrorAndRelogin(activity);
			activity.loadingDialog.dismiss();
		}
	}

	/**
	 * 请求成功
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void onSuccess(Object data) {
		super.onSuccess(data);
		if (!activity.loadingDialog.isCanceled()) {
			if (null == data) {
				ToastUtil.show(activity, "没有学校数据");
			} else {
				List<School> slist = (List<School>) data;
				activity.schools = slist;
				activity.schoolAdapter = new SchoolAdapter(activity, slist);
				activity.schoolList.setAdapter(activity.schoolAdapter);
			}
			// Dismissed in both branches, after the adapter has been set or the toast shown.
			activity.loadingDialog.dismiss();
		}
	}

}
