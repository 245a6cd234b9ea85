/*
 * Reacts to a category being picked: the picked ClassfyInfo's education accounts go to the
 * activity's showAccountList, and an index that yields no item is ignored.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.ClassfyInfo;

final class AccountItemClickListener implements OnSelectClassifiedListener {
	final OpAddAccountActivity activity;

	AccountItemClickListener(OpAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClassifySelected(ClassifyAdapter adapter, int index) {
		ClassfyInfo classifyInfo = adapter.getItem(index);
		if (classifyInfo != null) {
			// show educational accounts
			activity.showAccountList(classifyInfo.getEducationAccounts());
		}
	}
}
