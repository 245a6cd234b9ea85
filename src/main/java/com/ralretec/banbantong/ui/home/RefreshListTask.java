/*
 * Request task that refreshes the message list. It stores the returned account info, and on
 * success it redraws the list and ends the scroll refresh view's refreshing state. A 401 error
 * shows the account-expired dialog, and any other error shows a toast and ends the refresh.
 */
package com.ralretec.banbantong.ui.home;

import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;

final class RefreshListTask extends RequestTask2 {
	final MessageListFragment owner;

	RefreshListTask(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	final protected Object parseResult(String result) throws AppException {
		// An empty body yields null without calling the base parser.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		// The account info is parsed with fastjson and saved before the base class parses the same
		// text.
		AccountInfo userInfo = com.alibaba.fastjson.JSON.parseObject(result, AccountInfo.class);
		if (userInfo != null) {
			BanbantongApp.getInstance().saveAccountInfo(userInfo);
		}

		return super.parseResult(result);
	}

	@Override
	final protected void onError(AppException exception) {
		// On a 401 the refresh view is not completed and the base onError is not called.
		if (exception != null && exception.getExCode() == 401) {
			AppUtils.showAccountExpiredDialog(owner.getActivity());
		} else {
			ToastUtil.show(owner.getActivity(), "刷新列表失败!");
			owner.scrollRefreshView.onRefreshComplete();
			super.onError(exception);
		}
	}

	@Override
	final protected void onSuccess(Object result) {
		owner.refreshMessageList();
		owner.scrollRefreshView.onRefreshComplete();
		super.onSuccess(result);
	}

}
