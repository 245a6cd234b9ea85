/*
 * Handles the reply that lists account categories. The list is first narrowed by the activity's
 * applyAccountType, and the loading view is hidden in every branch: null result, nothing left
 * after filtering, or entries left. Only a non-empty filtered list marks the activity as needing
 * refresh and reaches showClassifyList.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ClassfyInfo;
import com.ralretec.banbantong.api.request.QuietApiCallback;

/**
 * Shows the account categories, or hides the loading view when there are none.
 */
final class AccountListCallback extends QuietApiCallback {
	final OpAddAccountActivity activity;

	AccountListCallback(OpAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(AppException e) {
		super.onError(e);
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		if (result == null) {
			activity.loadingView.setVisibility(View.GONE);
		} else {
			@SuppressWarnings("unchecked")
			List<ClassfyInfo> classfyInfos = (List<ClassfyInfo>) result;
			List<ClassfyInfo> filteredList = activity.applyAccountType(classfyInfos);
			if (filteredList.isEmpty()) {
				activity.loadingView.setVisibility(View.GONE);
			} else {
				// Marking runs before the list is shown, and the loading view is hidden before
				// showClassifyList takes over the screen.
				activity.markNeedsRefresh();
				activity.loadingView.setVisibility(View.GONE);
				activity.showClassifyList(filteredList);
			}
		}
	}
}
