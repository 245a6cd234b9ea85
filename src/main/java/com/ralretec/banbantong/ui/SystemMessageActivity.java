/*
 * Shows the system message list. Every onResume submits a MessageLoader to the shared thread pool.
 * showMessages puts the loaded list into one adapter, which is built on the first call and
 * refilled after that. A receiver for the system-message broadcast is registered on the first
 * resume and unregistered in onDestroy. The handler is created in the constructor, so it already
 * exists when onResume starts any work.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.adapter.SystemMessageAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity {
	SystemMessageAdapter adapter;
	ListView listView;
	Handler handler;
	LoadingDialog loadingDialog;

	private View.OnClickListener backClickListener = new SystemMessageBackListener(this);
	private BroadcastReceiver receiver;
	private boolean firstResume = true;

	private final int messageType = 2;

	public SystemMessageActivity() {
		handler = new MessageHandler(this);
	}

	/**
	 * 首次创建适配器，之后只更新数据
	 */
	void showMessages(List list) {
		// The first call binds a new adapter to the list view; later calls only replace its data.
		if (adapter == null) {
			adapter = new SystemMessageAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(list);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		findViewById(R.id.header_back_view).setOnClickListener(backClickListener);
		((TextView) findViewById(R.id.header_title_view)).setText("系统信息");
		listView = (ListView) findViewById(R.id.message_list_view);
		RecentMessageStore.getInstance(this).markApplyUnread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is only set in onResume, so it is still null if the page is destroyed
		// before its first resume.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is built once, while the loader below runs on every resume.
		if (firstResume) {
			loadingDialog = new LoadingDialogBuilder(this).setCanCancel(false).setMessage("正在加载系统信息")
					.build();
			firstResume = false;
		}
		ThreadPoolManager.getInstance().submit(new MessageLoader(this));
		// onResume runs on every return to the page, so this null check keeps the receiver from
		// being registered twice.
		if (receiver == null) {
			receiver = new SystemMessageReceiver(this);
			IntentFilter filter = new IntentFilter("com.ralretec.banbantong.ui.ACTION_SYSTEM_MESSAGE_RECV");
			// From Android 13 the export flag is passed; RECEIVER_NOT_EXPORTED limits the action
			// to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(receiver, filter);
			}
		}
	}
}
