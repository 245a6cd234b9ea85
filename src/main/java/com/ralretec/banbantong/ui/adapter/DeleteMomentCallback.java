/*
 * Request callback for deleting one moment from MomentsAdapter. The row is removed from the
 * adapter as soon as the request starts. On success the same moment is also dropped from the
 * moments JSON cached in UserPreferences.
 */
package com.ralretec.banbantong.ui.adapter;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;

import java.util.List;

final class DeleteMomentCallback extends RequestTask2 {
	final MomentsAdapter owner;
	private final int position;
	private final Moment moment;

	DeleteMomentCallback(final MomentsAdapter momentsAdapter, int position,
			Moment moment) {
		this.owner = momentsAdapter;
		this.position = position;
		this.moment = moment;
	}

	@Override
	protected final Object parseResult(String result) throws AppException {
		AppException.checkResponse(result);
		return super.parseResult(result);
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// Removes the row before the server answers, using the position captured when the delete
		// was confirmed.
		owner.removeMoment(position);
	}

	@Override
	protected final void onError(AppException appException) {
		super.onError(appException);
		appException.showErrorAndRelogin(owner.context);
	}

	@Override
	protected final void onSuccess(Object data) {
		super.onSuccess(data);
		List list = JSON
				.parseArray(UserPreferences.getInstance().getMoments2(), Moment.class);
		for (int i = 0; i < list.size(); i++) {
			// Compares longValue because == on two Long objects would compare references; only the
			// first match is removed, then the list is written back.
			if (moment.getShareId().longValue() == ((Moment) list.get(i)).getShareId().longValue()) {
				list.remove(i);
				break;
			}
		}
		UserPreferences.getInstance().setMoments2(JSON.toJSONString(list));
	}

}
