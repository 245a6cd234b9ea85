/*
 * Handles the score report response for the task's activity. Both the error and success paths do
 * nothing once the user has cancelled the loading dialog.
 */
package com.ralretec.banbantong.ui;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ExamReport;
import com.ralretec.banbantong.task.RequestTask2;

import java.util.List;

/**
 * 加载成绩报告数据 回调方法
 */
final class ScoreLoadCallback extends RequestTask2 {

	final ScoreLoadTask task;
	
	ScoreLoadCallback(ScoreLoadTask task) {
		this.task = task;
	}
	
	@Override
	protected final Object parseResult(String response) throws AppException {
		return super.parseResult(response);
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		// Checking for a cancelled dialog keeps an error from showing for a load the user has
		// already abandoned.
		if (!task.activity.loadingDialog.isCanceled()) {
			e.showErrorAndRelogin(task.activity);
			task.activity.loadingDialog.dismiss();
		}
	}
	
	@Override
	protected final void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (!task.activity.loadingDialog.isCanceled()) {
			// The response is parsed as a JSON array of exam reports and appended to the existing
			// scores before the content is rebuilt.
			List<ExamReport> data = JSON.parseArray((String) obj, ExamReport.class);
			task.activity.scores.addAll(data);
			task.activity.setupContent();
			task.activity.loadingDialog.dismiss();
		}
	}		
}
