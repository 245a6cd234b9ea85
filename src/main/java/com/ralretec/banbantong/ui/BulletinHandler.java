/*
 * Applies loader results to BulletinListActivity: what 1 shows the grouped bulletins in msg.obj, 2
 * reports a failure, and 3 hides load-more as the end of the list.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.adapter.BoardGroup;

import java.util.List;

final class BulletinHandler extends Handler {

	final BulletinListActivity activity;

	BulletinHandler(BulletinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			BulletinListActivity.showBulletins(activity, (List<BoardGroup>) msg.obj);
			break;
		case 2:
			ToastUtil.show(activity, "加载失败.");
			break;
		case 3:
			BulletinListActivity.hideLoadMore(activity);
			ToastUtil.show(activity, "没有更多公告了.");
			break;
		}
		// This cleanup runs after every message, including unknown codes, so the dialog, empty
		// view and loading state are reset whatever the outcome.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.emptyView.setVisibility(View.GONE);
		BulletinListActivity.finishLoading(activity);
	}

}
