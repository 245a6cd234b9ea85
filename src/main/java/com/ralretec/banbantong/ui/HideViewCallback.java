/*
 * Shows a request's outcome through the activity's comment container: success makes it visible. An
 * error first runs showErrorAndRelogin, then makes the container invisible, which keeps its layout
 * space. onStart only delegates to the base task.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.view.View;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.task.RequestTask2;

final class HideViewCallback extends RequestTask2 {
	final NewCreditsMarketDetailActivity activity;
	private final Context context;

	HideViewCallback(NewCreditsMarketDetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		e.showErrorAndRelogin(context);
		View commentContainerView = activity.findViewById(R.id.comment_container_layout);
		commentContainerView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		View shareContainerView = activity.findViewById(R.id.comment_container_layout);
		shareContainerView.setVisibility(View.VISIBLE);
	}
}
