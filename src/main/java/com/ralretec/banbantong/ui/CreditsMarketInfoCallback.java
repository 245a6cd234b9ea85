/*
 * Fetches account info for the credits market. During parsing, a non-empty response becomes an
 * AccountInfo, which is also cached in app preferences. On success, the account's groups are
 * stored on the activity and its integral value is written to the bottom text view. Errors are
 * shown with relogin handling through the activity's context.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class CreditsMarketInfoCallback extends RequestTask2 {
	final NewCreditsMarketActivity activity;

	CreditsMarketInfoCallback(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String json) {
		AccountInfo accountInfo = null;
		// An empty or null response returns a null result, which onSuccess skips.
		if (TextUtils.isEmpty(json)) {
			json = null;
			return json;
		}
		accountInfo = com.alibaba.fastjson.JSON.parseObject(json, AccountInfo.class);
		if (accountInfo != null) {
			AppPreferences.getInstance().setAccount(accountInfo);
		}
		return accountInfo;
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		e.showErrorAndRelogin(activity.context);
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if (result != null) {
			AccountInfo accountInfo = (AccountInfo) result;
			if (accountInfo != null) {
				activity.groups = accountInfo.getGroups();
				((TextView) activity.findViewById(R.id.integral_bottom_tv)).setText(accountInfo.getIntegral() + "");
			}
		}
	}
}
