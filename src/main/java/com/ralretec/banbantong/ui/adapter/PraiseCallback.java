/*
 * Completes a praise request started by PraiseClickListener. On success or error it removes the
 * moment's share id from the adapter's selectedIds, so the praise button accepts taps again. On
 * error it also shows the problem through AppException.
 */
package com.ralretec.banbantong.ui.adapter;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.task.RequestTask2;

final class PraiseCallback extends RequestTask2 {
	final PraiseClickListener owner;
	private final Moment moment;

	PraiseCallback(final PraiseClickListener praiseClickListener,
			Moment moment) {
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
