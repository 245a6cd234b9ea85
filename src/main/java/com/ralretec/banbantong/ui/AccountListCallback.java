package com.ralretec.banbantong.ui;

import android.view.View;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;

/**
 * Shows filtered account results, or hides the loading view when nothing remains.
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
			List<AccountProfile> profiles = (List<AccountProfile>) result;
			List<AccountProfile> filteredList = activity.filterAccounts(profiles);
			// The loading view is hidden both for a null result and for an empty filtered result.
			if (filteredList.isEmpty()) {
				activity.loadingView.setVisibility(View.GONE);
			} else {
				activity.showResults();
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.showAccountList(filteredList);
			}
		}
	}
}
