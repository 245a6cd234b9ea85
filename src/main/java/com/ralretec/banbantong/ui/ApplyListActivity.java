/*
 * Shows the list of applications kept in the local database and lets the user open or acknowledge
 * each one. onCreate sets up the pull-to-refresh list and marks every stored message as read. Each
 * onResume, and each broadcast on the update action, reloads the rows from ApplyMessageDao through
 * showApplyList, which builds the adapter once and afterwards only swaps its data. getApplyMessage
 * hands a network request to AccountManager with an ApplyListCallback bound to this activity.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.ApplyAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

import java.util.ArrayList;

/**
 * 信息审核列表页面
 * 
 */
public class ApplyListActivity extends BaseActivity {
	PullToRefreshListView pullRefreshList;

	private ListView listView;

	ApplyAdapter adapter;

	/**
	 * Key under which UserPreferences keeps the last refresh time; onCreate reads it to label the
	 * pull header.
	 */
	private final String lastRefreshKey = "ApplyListActivity.LAST_REFRESH_TIME";

	private ApplyMessageReceiver refreshReceiver;

	private View.OnClickListener clickListener = new ApplyListBackListener(this);

	// 待审核的申请打开详情页，已处理的申请弹框提示处理结果
	static void onApplyItemClick(ApplyListActivity activity, ApplyRecord record) {
		// Status 1 is the only status that opens ApplyDetailsActivity; the record, parent and
		// student ids go as extras under the same keys that ApplyRefuseReasonActivity reads.
		if (record.getStatus() == 1) {
			Intent intent = new Intent(activity, ApplyDetailsActivity.class);
			intent.putExtra("apply_message_id", record.getId());
			intent.putExtra("apply_message_parent_id", record.getParentId());
			intent.putExtra("apply_message_student_id", record.getStudentId());
			activity.startActivity(intent);
		} else {
			// Any other status gets a dialog built from the record content, so a content X reads
			// "您X该申请。".
			String message = "您" + record.getContent() + "该申请。";
			ApplyDismissClickListener listener = new ApplyDismissClickListener(activity);
			new ConfirmDialogBuilder(activity).setMessage(message).setPositiveButton("知道了", listener)
					.create().show();
		}
	}

	@Override
	protected String getTAG() {
		return ApplyListActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_list);

		findViewById(R.id.returnBtn).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.mainTitle)).setText("信息审核");

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pullToRefreshList);
		// Only pull-from-start is enabled, so the list refreshes by pulling down and never loads
		// more from the bottom.
		pullRefreshList.setMode(Mode.PULL_FROM_START);
		DateUtil.setLastUpdatedLabel(pullRefreshList.getLoadingLayoutProxy(),
				UserPreferences.getInstance().getLastUpdateTime(lastRefreshKey));
		pullRefreshList.setOnRefreshListener(new ApplyListRefreshListener(this));
		pullRefreshList.setOnPullEventListener(new ApplyListPullRefreshStateListener(this));
		listView = pullRefreshList.getRefreshableView();
		listView.setCacheColorHint(R.color.transparent);
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new ApplyItemClickListener(this));
		// 消息标记为已读
		ApplyMessageDao.getInstance(this).markAllAsRead();
	}

	@Override
	protected void onDestroy() {
		// The receiver exists only after the first onResume, so an activity destroyed before
		// resuming has nothing to unregister.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered once and kept until onDestroy, not removed in onPause, so update broadcasts
		// that arrive while the screen is in the background still reload the list.
		if (refreshReceiver == null) {
			refreshReceiver = new ApplyMessageReceiver();
			IntentFilter filter = new IntentFilter(
					"com.ralretec.banbantong.ui.ApplyNoticeActivity.ApplyMessageUpdateReceiver");
			registerReceiver(refreshReceiver, filter);
		}
		// 显示页面内容
		showApplyList(null);
	}

	/**
	 * A null argument means reload from the database, while a non-null list is shown as given;
	 * listView must already have been set by onCreate.
	 */
	final void showApplyList(ArrayList<ApplyRecord> applyList) {
		if (applyList == null) {
			applyList = ApplyMessageDao.getInstance(this).getApplyMessages();
		}
		// The first call creates and attaches the adapter; later calls keep that adapter and
		// replace its rows.
		if (adapter == null) {
			adapter = new ApplyAdapter(this, applyList);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(applyList);
		}
	}

	final void getApplyMessage() {
		// Only issues the request; the result goes to ApplyListCallback rather than being handled
		// in this method.
		AccountManager.getApplyMessage(this, new ApplyListCallback(this));
	}

	/**
	 * Ignores the intent contents and always rereads the full list from the database.
	 */
	private class ApplyMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 申请消息更新后重新加载列表
			showApplyList(null);
		}
	}
}
