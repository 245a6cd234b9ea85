/*
 * Completes an unpraise request from PraiseClickListener. parseResult runs
 * AppException.checkResponse on the raw response first. Both success and error remove the moment's
 * share id from selectedIds, unlocking the praise button, and errors are also shown through
 * showErrorAndRelogin.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.task.RequestTask2;

final class UnpraiseCallback extends RequestTask2 {
	final PraiseClickListener owner;
	private final Moment moment;

	UnpraiseCallback(final PraiseClickListener praiseClickListener, Moment moment) {
		this.owner = praiseClickListener;
		this.moment = moment;
	}

	@Override
	protected final Object parseResult(String result) throws AppException {
		AppException.checkResponse(result);
		return super.parseResult(result);
	}

	@Override
	protected final void onError(AppException appException) {
		owner.owner.selectedIds.remove(this.moment.getShareId());
		super.onError(appException);
		appException.showErrorAndRelogin(owner.owner.context);
	}

	@Override
	protected final void onSuccess(Object data) {
		owner.owner.selectedIds.remove(this.moment.getShareId());
	}

}
