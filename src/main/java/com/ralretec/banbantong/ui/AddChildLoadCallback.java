/*
 * Request callback for the add-child screen. During parsing it checks that the response parses as
 * a JSON array of School objects and, if it does, caches the raw JSON as the stored school list
 * before the base class handles the result.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.School;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;

import java.util.List;

final class AddChildLoadCallback extends RequestTask2 {
	final AddChildActivity activity;

	AddChildLoadCallback(AddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String json) throws AppException {
		List<School> localList = com.alibaba.fastjson.JSON.parseArray(json, School.class);
		// The cache is written only when fastjson returns a list, so an unparseable response
		// leaves the stored schools unchanged.
		if (localList != null)
			AppPreferences.getInstance().setAllSchool(json);
		return super.parseResult(json);
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
	}
}
