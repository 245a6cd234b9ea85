/*
 * Lists service-account conversations in a swipe list. While the activity is in front it listens
 * for a fixed broadcast action, registering on resume and unregistering on pause. Each resume
 * reloads the data on the shared thread pool, and the result reaches showMessageList by way of the
 * handler. sendServiceMessageBroadcast sends the action that ActionReceiver listens for. openChat
 * makes sure the account exists in local storage before opening ChatActivity for that
 * conversation.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.ralretec.banbantong.ui.widget.SwipeListView;

import java.util.List;

/**
 * 服务账号列表
 */
public class OpServiceAccountListActivity extends BaseActivity {

	SwipeListView listView;
	MessageAdapter adapter;

	/**
	 * A new LoadingDialog is built on every call, and the loading work runs off the UI thread in
	 * LoadServiceAccountsRunnable.
	 */
	final void loadServiceAccounts() {
		loadingDialog = new LoadingDialogBuilder(this).create();
		ThreadPoolManager.getInstance().execute(new LoadServiceAccountsRunnable(this));
	}

	/** 打开与服务账号的会话, 本地没有该账号时先保存 */
	void openChat(Context context, InboxMessage conversation) {
		long id = conversation.getId();
		// An account missing locally is saved from the conversation's id, title, additional type
		// and avatar, so later lookups by id find it.
		if (!AccountDao.getInstance(context).hasAccount(id)) {
			AccountProfile accountProfile = new AccountProfile();
			accountProfile.setAccountId(id);
			accountProfile.setName(conversation.getTitle());
			accountProfile.setAccountType(conversation.getAdditionalType());
			accountProfile.setAvatar(conversation.getAvatar());
			AccountDao.getInstance(context).saveAccount(accountProfile);
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("id", conversation.getId());
		intent.putExtra("name", conversation.getTitle());
		// The conversation's category is passed as the chat type.
		intent.putExtra("type", conversation.getCategory());
		startActivity(intent);
	}

	void showMessageList(List list) {
		if (adapter == null) {
			// The adapter, delete listener and empty view are set up only once. Later loads only
			// replace the adapter's data.
			adapter = new MessageAdapter(this, list, imageLoader, displayOptions);
			adapter.setOnDeleteListener(new ServiceAccountDeleteListener(this));
			View emptyLayout = View.inflate(this, R.layout.op_service_account_empty, null);
			TextView emptyText = (TextView) emptyLayout.findViewById(R.id.common_infinite_empty_view_text);
			emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
			emptyText.setText("暂无服务账号消息~");
			// The empty view starts hidden and is attached to the list's parent, so the list can
			// show it when there are no rows.
			emptyLayout.setVisibility(View.GONE);
			((ViewGroup) listView.getParent()).addView(emptyLayout);
			listView.setEmptyView(emptyLayout);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(list);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_service_account_list);
		findViewById(R.id.common_actionbar_leftbtn).setOnClickListener(new CloseClickListener(this));
		((TextView) findViewById(R.id.common_actionbar_title)).setText("服务账号");
		listView = (SwipeListView) findViewById(R.id.swipe_list_view);
		listView.setOnItemClickListener(new ServiceAccountItemClickListener(this));
		ImageLoader previousImageLoader = this.imageLoader;
		imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.avatar_default_org2)
				.showImageOnFail(R.drawable.avatar_default_org2)
				.showImageOnLoading(R.drawable.avatar_default_org2)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500)).build();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check and reset keep unregisterReceiver from running twice and let onResume
		// register a fresh receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (receiver == null) {
			// The action string must match the one sent by sendServiceMessageBroadcast.
			IntentFilter intentFilter = new IntentFilter("com.ralretec.banbantong.ui.ACTION_OP_SERVICE_MSG_RECV");
			receiver = new ActionReceiver(this);
			registerReceiver(receiver, intentFilter);
		}
		// Runs on every resume, including the first one after onCreate, so returning to the screen
		// always reloads the list.
		loadServiceAccounts();
	}

	LoadingDialog loadingDialog;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public static void sendServiceMessageBroadcast(Context context) {
		Intent intent = new Intent("com.ralretec.banbantong.ui.ACTION_OP_SERVICE_MSG_RECV");
		context.sendBroadcast(intent);
	}

	private ActionReceiver receiver;
	/**
	 * Message codes 1 and 2, named for success and failure.
	 */
	private final int messageSuccess = 1;
	private final int messageFailure = 2;

	/**
	 * Created when the activity is constructed, so it exists before any load started in onResume.
	 */
	Handler handler = new ServiceAccountListHandler(this);

}
