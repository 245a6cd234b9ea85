/*
 * Routes a follow-button tap from the account list to Register4Activity. An account whose
 * attention flag is 1 is unfollowed, and any other value is followed.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.AccountProfile;

/**
 * 关注/取消关注按钮监听器
 */
final class AccountActionListener implements OnAccountActionListener {

	final Register4Activity activity;

	AccountActionListener(Register4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccountAction(AccountListAdapter adapter, int position,
			AccountProfile model) {
		if (model.getIsAttention() == 1) {
			Register4Activity.unfollowAccount(activity, adapter, position, model);
		} else {
			Register4Activity.followAccount(activity, adapter, position, model);
		}		
	}
}
