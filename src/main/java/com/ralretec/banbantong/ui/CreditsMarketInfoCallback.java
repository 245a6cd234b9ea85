package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;

/**
 * Loads the account info, caches it, and shows the points total.
 */
final class CreditsMarketInfoCallback extends RequestTask2 {
	final NewCreditsMarketActivity activity;

	CreditsMarketInfoCallback(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String paramString) {
		AccountInfo localAccountInfo = null;
		// An empty response gives a null result, so onSuccess leaves the screen unchanged.
		if (TextUtils.isEmpty(paramString)) {
			paramString = null;
			return paramString;
		}
		localAccountInfo = com.alibaba.fastjson.JSON.parseObject(paramString, AccountInfo.class);
		if (localAccountInfo != null) {
			// The account is cached before onSuccess, so it is saved even if the screen is gone.
			AppPreferences.getInstance().setAccount(localAccountInfo);
		}
		return localAccountInfo;
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onError(AppException paramAppException) {
		super.onError(paramAppException);
		// Unlike the other callbacks, the error shows even when no dialog exists.
		paramAppException.showErrorAndRelogin(activity.context);
	}

	@Override
	protected final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		if (paramObject != null) {
			AccountInfo accountInfo = (AccountInfo) paramObject;
			if (accountInfo != null) {
				// The groups are kept on the activity for later use by the exchange.
				activity.groups = accountInfo.getGroups();
				((TextView) activity.findViewById(R.id.integral_bottom_tv)).setText(accountInfo.getIntegral() + "");
			}
		}
	}
}
