/*
 * Shows the recent inbox messages in a pull-to-refresh swipe list and routes taps either to a chat
 * or to an unpaid-fee prompt. The data is the app-wide recent message list: it is re-sorted, then
 * handed to the adapter by refreshMessageList, which also shows or hides the host activity's
 * "message" badge. onResume registers an update receiver and a network receiver on the application
 * context and builds the adapter on the first resume; onPause unregisters both receivers. A pull
 * starts syncFromServer. chargeDetails is shared with ChargeDetailCallback and read by the arrears
 * check.
 */
package com.ralretec.banbantong.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.renvovan.BanbantongApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.model.ChargeInfo;
import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.ChatActivity;
import com.ralretec.banbantong.ui.SystemMessageActivity;
import com.ralretec.banbantong.ui.adapter.MessageListAdapter;
import com.ralretec.banbantong.ui.adapter.MessageActionListener;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.ralretec.banbantong.ui.widget.SwipeListView;
import com.json.parser.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	PullToRefreshScrollView scrollRefreshView;
	SwipeListView messageListView;

	int totalItemCount;
	int visibleItemCount;

	MessageListAdapter adapter;
	private BroadcastReceiver updateReceiver;
	private BroadcastReceiver networkReceiver;

	/**
	 * Unpaid-fee data used by the arrears check. It is replaced by ChargeDetailCallback, or filled
	 * from the cached JSON in preferences when it is null or empty, and may stay null.
	 */
	List<ChargeInfo> chargeDetails;

	/**
	 * Same literal as the key used by PullRefreshStateListener; the two must stay equal for the
	 * last-refresh label to show the stored time.
	 */
	private final String lastRefreshTimeKey = "NewMessageFragment.LAST_REFRESH_TIME";
	private final String umengPageName = "MessageFragment";

	/**
	 * Set in onAttach. refreshMessageList dereferences it, so it must not run before the fragment
	 * is attached.
	 */
	private DeskBadgeListener host;

	private MessageActionListener deleteListener = new RecentMessageActionListener(
			this);

	/**
	 * Example: three messages with unread counts 0, 2 and 0 show the badge; all zeros, an empty
	 * list or null hide it. Any rows left swiped open are closed first, so they don't stay open
	 * over the new data.
	 */
	final void refreshMessageList() {
		ArrayList<InboxMessage> msgList = BanbantongApp.getInstance()
				.getRecentMessage();
		messageListView.closeOpenedItems();

		if (msgList != null && !msgList.isEmpty()) {
			boolean hasUnRead = false;

			for (InboxMessage item : msgList) {
				if (item.getUnread() > 0) {
					hasUnRead = true;
					break;
				}
			}

			if (hasUnRead) {
				host.showBadge("message");
			} else {
				host.hideBadge("message");
			}
		} else {
			host.hideBadge("message");
		}

		adapter.setData(msgList, true);
	}

	static void startSystemMessageActivity(Context context) {
		context.startActivity(new Intent(context, SystemMessageActivity.class));
	}

	/**
	 * The action string must match the IntentFilter built in onResume. The extra tells the
	 * receiver whether to re-fetch the account or only re-sort.
	 */
	public static void sendUpdateBroadcast(Context context,
			boolean needUpdateUserInfo) {
		Intent intent = new Intent(
				"com.ralretec.banbantong.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
		intent.putExtra("need_update_user_info",
				needUpdateUserInfo);
		context.sendBroadcast(intent);
	}

	/**
	 * The result arrives in ChargeDetailCallback, which overwrites chargeDetails only when it is
	 * non-null.
	 */
	void loadChargeDetail(Context context) {
		AccountManager.fetchAccountInfo(context, "0", new ChargeDetailCallback(this));
	}

	// Groups with unpaid fees show a payment prompt instead of opening the chat
	void openConversation(Context context, InboxMessage inboxMessage) {
		// Decided from chargeDetails by isArrearsMessage; in arrears, a confirm dialog replaces
		// the chat.
		if (isArrearsMessage(inboxMessage)) {
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
			// The long id is narrowed to int, so an id above Integer.MAX_VALUE wraps before the
			// lookup.
			builder.setMessage(DateUtil.getGroupArrearsPrompts(
					(int) inboxMessage.getId(), this.chargeDetails,
					inboxMessage.getCategory()));
			builder.setPositiveButton(2131165304, new DialogDismissListener(this));
			builder.setNegativeButton("\u5df2\u7f34\u8d39",
					new ConfirmDialogListener(this, context));
			builder.create().show();
		} else {
			// Chat extras are the message id, title and category, the same keys that
			// openAccountChat uses.
			String messageInfo = "id=" + inboxMessage.getId() + ", name="
					+ inboxMessage.getTitle() + ", type="
					+ inboxMessage.getCategory();
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("id", inboxMessage.getId());
			intent.putExtra("name", inboxMessage.getTitle());
			intent.putExtra("type", inboxMessage.getCategory());
			startActivity(intent);
		}
	}

	private boolean isArrearsMessage(InboxMessage inboxMessage) {
		int entityId;
		if (this.chargeDetails == null || this.chargeDetails.size() == 0) {
			try {
				// Any parse failure is swallowed, so chargeDetails keeps its null or empty value
				// and isArrears receives that.
				this.chargeDetails = JsonUtils
						.parseArray(UserPreferences.getInstance().getChargeDetail(),
								ChargeInfo.class);
			} catch (Exception e) {
			}
		}
		entityId = (int) inboxMessage.getId();
		return DateUtil.isArrears(entityId, this.chargeDetails,
				inboxMessage.getCategory());
	}

	final void syncFromServer() {
		// The refreshed profile is handled by RefreshListTask.
		BanbantongApi.getAccountProfile(getActivity(),
				new RefreshListTask(this));
	}

	// Stores the account locally on first use, then opens its chat
	void openAccountChat(Context context, InboxMessage inboxMessage) {
		long id = inboxMessage.getId();
		// A local profile is built from the message only when none is stored, so an existing
		// account is never overwritten.
		if (!AccountDao.getInstance(context).hasAccount(id)) {
			AccountProfile account = new AccountProfile();
			account.setAccountId(id);
			account.setName(inboxMessage.getTitle());
			account.setAccountType(inboxMessage.getAdditionalType());
			account.setAvatar(inboxMessage.getAvatar());
			AccountDao.getInstance(context).saveAccount(account);
		}
		// Only additional type 1 opens a chat; other types just store the account.
		switch (inboxMessage.getAdditionalType()) {
		case 1:
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("id", inboxMessage.getId());
			intent.putExtra("name", inboxMessage.getTitle());
			intent.putExtra("type", inboxMessage.getCategory());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	final void setIsNetworkConnected(boolean isNetworkConnected) {
		// The adapter stays null until the first onResume builds it, and the network receiver is
		// registered before that, so a broadcast can arrive while it is still null.
		if (adapter != null)
			adapter.setIsNetworkConnected(isNetworkConnected);
	}

	private class MessageListUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as true. That path sorts on a background thread and refreshes
			// the list in onPostExecute on the main thread.
			if (intent.getBooleanExtra("need_update_user_info",
					true)) {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						BanbantongApp.getInstance().sortRecentMessages();

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						refreshMessageList();
					}
				}.execute();
			} else {
				refreshMessageList();
			}
		}

	}

	private class NetworkStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No ConnectivityManager or no active network counts as offline.
			if (manager == null || manager.getActiveNetworkInfo() == null) {
				setIsNetworkConnected(false);
			} else {
				setIsNetworkConnected(true);
			}
		}

	}

	/**
	 * Runs once, on the first onResume, because the views come from onCreateView.
	 */
	private void setListeners() {
		scrollRefreshView.setOnRefreshListener(this);
		scrollRefreshView.getRefreshableView()
				.setOnTouchListener(new ScrollingTouchListener(this));
		messageListView.setOnScrollListener(new ScrollStateListener(
				this));
		messageListView.setOnItemClickListener(new ItemClickListener(
				this));
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		syncFromServer();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DeskBadgeListener.
		host = (DeskBadgeListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_list_fragment, null);
		scrollRefreshView = (PullToRefreshScrollView) view
				.findViewById(R.id.msg_list_refresh_scroller);
		scrollRefreshView
				.setOnPullEventListener(new PullRefreshStateListener(this));
		messageListView = (SwipeListView) view
				.findViewById(R.id.msg_listview);
		return view;
	}

	/**
	 * Refreshes on every visibility change, showing and hiding alike.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		refreshMessageList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.umengPageName);
		// The receiver is unregistered from the application context that registered it, then
		// cleared so the next onResume registers it again.
		if (updateReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(
					updateReceiver);
			updateReceiver = null;
		}

		if (networkReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(
					networkReceiver);
			networkReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.umengPageName);
		if (updateReceiver == null) {
			// the top-level receiver: with need_update_user_info it fetches the account again (a
			// class joined, a talk left), otherwise it re-sorts what is stored
			updateReceiver = new com.ralretec.banbantong.ui.home.MessageListUpdateReceiver(this);
			IntentFilter filter = new IntentFilter(
					"com.ralretec.banbantong.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
			getActivity().getApplicationContext().registerReceiver(
					updateReceiver, filter);
		}

		// Registers for connectivity changes so the adapter learns when the device goes online or
		// offline.
		if (networkReceiver == null) {
			networkReceiver = new NetworkStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			getActivity().getApplicationContext().registerReceiver(
					networkReceiver, filter);
		}

		// The first resume wires listeners, the image loader and the adapter; later resumes only
		// re-sort and redraw. Sorting always comes before refreshMessageList, so the adapter gets
		// the current order.
		if (adapter == null) {
			setListeners();

			ImageLoader imageLoader = ImageLoaderHelper.initImageLoader(
					getActivity(), ImageLoaderHelper.headDir);

			adapter = new MessageListAdapter(getActivity(),
					new ArrayList<InboxMessage>(), imageLoader);
			adapter.setOnDeleteListener(this.deleteListener);
			messageListView.setAdapter(adapter);

			BanbantongApp.getInstance().sortRecentMessages();
			refreshMessageList();
			// Installed after the adapter is set, so each item's swipe can be filtered by
			// ItemSelectableFilter.
			messageListView
					.setItemScrollConfig(new ItemSelectableFilter(this));
		} else {
			BanbantongApp.getInstance().sortRecentMessages();
			refreshMessageList();
		}
	}

}
