/*
 * Callback for the account request sent by MessageListFragment.loadChargeDetail. A non-null result
 * records the current time as the login main time and replaces the fragment's chargeDetails; a
 * null result changes neither.
 */
package com.ralretec.banbantong.ui.home;

import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.api.model.ChargeInfo;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.List;

final class ChargeDetailCallback extends QuietApiCallback {

	final MessageListFragment fragment;

	ChargeDetailCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object object) {
		if (object != null) {
            UserPreferences.getInstance().setLoginMainTime(System.currentTimeMillis());
			this.fragment.chargeDetails = (List<ChargeInfo>) object;
		}
	}
}
