/*
 * Runs a credits screen with three paged, pull-to-refresh lists: products to exchange, the credit
 * log, and activities. It also shows account info that getMe fetches on create and on each resume.
 * Each list loads its first page of five items in onCreate with reload true. Later pages come
 * through the load-more helpers with reload false. An exchange goes through a confirm dialog and
 * then a detail request. A share is either stored locally as a message to oneself, or sent after a
 * result for request code 10 returns relation ids, which are first joined into relationIds.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.GroupInfo;
import com.ralretec.banbantong.api.model.ScoreType;
import com.ralretec.banbantong.api.model.ShareInfo;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.MessageNotifier;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.CustomDialog;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewCreditsMarketActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate. The dialogs and API calls use it.
	 */
	Context context;

	// load more
	PullToRefreshListView exchangeTypeListView;
	PullToRefreshListView activityListView;
	PullToRefreshListView creditLogListView;

	/**
	 * There is one adapter per list. setupViews creates each one once and binds it to its list.
	 */
	ProductListAdapter exchangeTypeAdapter;
	CreditRecordAdapter creditLogAdapter;
	ActivityListAdapter activityAdapter;

	// last visible row plus three, kept by each list's scroll listener
	int lastVisibleItem;
	int itemLastVisible;
	int activityLastVisible;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	// share
	ShareInfo shareInfo;
	List<GroupInfo> groups;
	ArrayList<Integer> ids = new ArrayList<Integer>();
	int selectedPage = 0;
	// 0 shares to oneself, 1 to classes
	int shareTo;

	/**
	 * Holds the comma-joined relation ids from the last result for request code 10, for example
	 * "3,7". It is empty until such a result arrives.
	 */
	String relationIds = "";

	/**
	 * Sends the share as the string form of shareInfo. onActivityResult fills relationIds just
	 * before calling this.
	 */
	final void shareTo(Context context, final ShareInfo shareInfo) {
		BanbantongApi.shareActivity(context, shareInfo.toString(), new ShareTask(this, context, shareInfo));
	}

	/**
	 * These page counters start at 0, while onCreate requests page 1 for each list.
	 */
	int exchangePage = 0;
	int creditLogPage = 0;
	int activityPage = 0;

	/**
	 * The page number goes to both the request and the load task. reload is true for the first
	 * load in onCreate and false when a load-more helper calls.
	 */
	final void getActivityJsons(Context context, boolean reload, int page, int offset, int limit) {
		BanbantongApi.getActivityJsons(context, page, offset, limit, new ActivityListLoadTask(this, reload, context, page));
	}

	final void getCreditExchangeLogJsons(Context context, boolean reload, int page, int offset, int limit) {
		BanbantongApi.getCreditExchangeLogJsons(context, page, offset, limit, new CreditRecordListLoadTask(this, reload, context, page));
	}

	final void getExchageTypeJsons(Context context, boolean reload, int page, int offset, int limit) {
		BanbantongApi.getExchageTypeJsons(context, page, offset, limit, new ProductListLoadTask(this, reload, context, page));
	}

	/**
	 * Uses the context field, so it needs onCreate to have set it first.
	 */
	final void getMe() {

		BanbantongApi.getMe(context, new CreditsMarketInfoCallback(this));
	}

	/**
	 * Product load-more always asks for 5 items at the given offset, and so does
	 * loadMoreActivities. loadMoreCreditLogs instead passes the caller's limit through.
	 */
	static void loadMoreExchangeTypes(NewCreditsMarketActivity activity, Context context, int page, int offset) {
		activity.getExchageTypeJsons(context, false, page, offset, 5);
	}

	static void loadMoreCreditLogs(NewCreditsMarketActivity activity, Context context, int page, int offset, int limit) {
		activity.getCreditExchangeLogJsons(context, false, page, offset, limit);
	}

	static void loadMoreActivities(NewCreditsMarketActivity activity, Context context, int page, int offset) {
		activity.getActivityJsons(context, false, page, offset, 5);
	}

	/**
	 * Requests the product's details using its type id, sent as a string. ExchangeTask is given
	 * the type along with the callback.
	 */
	static void exchange(NewCreditsMarketActivity activity, Context context, ScoreType type) {
		BanbantongApi.getExchangeTypeDetail(context, String.valueOf(type.getTypeId()),
				new ExchangeTask(activity, context, type));
	}

	/**
	 * Sends the string form of shareInfo as a card message addressed to userId.
	 */
	static void shareToClasses(NewCreditsMarketActivity activity, Context context, String userId, ShareInfo shareInfo) {
		BanbantongApi.sendCardMessage(context, userId, shareInfo.toString(),
				new ShareToClassesTask(activity, context, userId, shareInfo));
	}

	static void showExchangeConfirmDialog(NewCreditsMarketActivity activity, ScoreType type) {
		// Example: a product described as "Notebook" with score 200 gives a message saying that
		// "Notebook" needs 200 credits.
		String message = String.format("您已选择兑换“%s”此项需要%d积分！",
				type.getDescription(), Integer.valueOf(type.getScore()));
		CustomDialog dialog = new ConfirmDialogBuilder(activity.context).setMessage(message)
				.setPositiveButton("确认", new CreditsMarketExchangeListener(activity, type))
				.setNegativeButton("取消", new CreditsMarketDismissClickListener(activity)).create();
		// Touching outside or pressing back cancels the dialog. Cancelling goes to the cancel
		// listener, not to either button's listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new CreditsMarketDismissOnCancelListener(activity));
		dialog.show();
	}

	/**
	 * 将分享给自己的链接保存为本地消息，并更新对应的会话
	 */
	static void saveShareToSelf(NewCreditsMarketActivity activity, String userId, ShareInfo shareInfo) {
		// userId must be a decimal number. Otherwise parseLong throws NumberFormatException before
		// anything is saved.
		long id = Long.parseLong(userId);
		String content = shareInfo.toString();
		Date date = new Date();
		// First stores the share in recent messages as an inbox entry of category 1 for this id,
		// labelled as from oneself.
		MessageNotifier.saveRecentMessage(activity.context, 4,
				new InboxMessage(1, id, "", "", content, 0, date, null, 1, ""), "我");
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		// The same content is also stored as a single share record in the message store.
		records.add(MessageRecord.getShareMessage(1, id, 1, -1L, new Date(), 1, shareInfo.toString(), -1));
		MessageRecordStore.getInstance(activity).saveRecords(records);
		// The list holds one record, so this loop runs once. It fetches the category-1
		// conversation for this id, or creates one titled as oneself if none exists. It then sets
		// the preview text and the record's send time, and saves the conversation.
		for (int i = 0; i < records.size(); i++) {
			MessageRecord record = records.get(i);
			InboxMessage conversation = RecentMessageStore.getInstance(activity).findByCategoryAndId(1, id);
			if (conversation == null) {
				conversation = new InboxMessage();
				conversation.setCategory(1);
				conversation.setId(id);
				conversation.setTitle("我");
			}
			conversation.setText("我" + ":分享一个链接");
			conversation.setTime(record.getSendTime());
			RecentMessageStore.getInstance(activity).saveMessage(conversation);
		}
	}

	static void showExchangeSuccessDialog(NewCreditsMarketActivity activity) {
		String message = String.format("恭喜您已成功兑换！", "");
		// Only a negative button is set. Pressing it and cancelling go to separate listeners.
		CustomDialog dialog = new ConfirmDialogBuilder(activity.context).setMessage(message)
				.setNegativeButton("确认", new CreditsMarketDismissListener(activity)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new CreditsMarketCancelListener(activity));
		dialog.show();
	}

	private void setupActionbar() {
		TextView textView = (TextView) findViewById(R.id.txt_top_text);
		textView.setText("积分商城");
		findViewById(R.id.top_left_button).setOnClickListener(new CreditsMarketBackListener(this));
		findViewById(R.id.top_right_button).setVisibility(View.GONE);
	}

	private void setupViews() {
		findViewById(R.id.iv_tip).setOnClickListener(new CreditsMarketHelpClickListener(this));

		findViewById(R.id.iv_share_self).setOnClickListener(new ShareToSelfClickListener(this));
		findViewById(R.id.iv_share_class).setOnClickListener(new ShareToClassClickListener(this));
		findViewById(R.id.ll_overlay).setOnClickListener(new DismissOverlayClickListener(this));
		((RadioGroup) findViewById(R.id.rg_share_mode)).setOnCheckedChangeListener(new ShareModeCheckedChangeListener(this));

		// Each list gets its own refresh and scroll listeners. Only the activity list also reacts
		// to item clicks.
		exchangeTypeListView = (PullToRefreshListView) findViewById(R.id.listview_exchange_type);
		exchangeTypeAdapter = new ProductListAdapter(this);
		exchangeTypeListView.setAdapter(exchangeTypeAdapter);
		exchangeTypeListView.setOnRefreshListener(new CreditsPullDownRefreshListener(this));
		exchangeTypeListView.setOnScrollListener(new ListScrollLoadMoreListener(this));

		creditLogListView = (PullToRefreshListView) findViewById(R.id.listview_credit_log);
		creditLogAdapter = new CreditRecordAdapter(this);
		creditLogListView.setAdapter(creditLogAdapter);
		creditLogListView.setOnRefreshListener(new ProductPullDownRefreshListener(this));
		creditLogListView.setOnScrollListener(new CreditsMarketScrollListener(this));

		activityListView = (PullToRefreshListView) findViewById(R.id.listview_activity);
		activityAdapter = new ActivityListAdapter(this);
		activityListView.setAdapter(activityAdapter);
		activityListView.setOnRefreshListener(new CreditsMarketRefreshListener(this));
		activityListView.setOnScrollListener(new CreditsMarketLoadMoreListener(this));
		activityListView.setOnItemClickListener(new CreditsMarketItemClickListener(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				int size = data.getIntExtra("count", 0);
				String[] names = data.getStringArrayExtra("name");
				int[] relationIds = data.getIntArrayExtra("relation_id");
				// Nothing is sent when no ids came back or when no shareInfo is pending.
				if (relationIds.length > 0 && shareInfo != null) {
					this.relationIds = "";
					for (int rid : relationIds) {
						this.relationIds += rid + ",";
					}
					// Drops the trailing comma. Example: ids {3, 7} build "3,7," and become "3,7".
					// The length check above guarantees at least one id, so the cut never runs on
					// an empty string.
					this.relationIds = this.relationIds.substring(0, this.relationIds.length() - 1);
					shareTo(context, shareInfo);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_credits_market);

		// Must be set before getMe and the three list loads below, because they all use it.
		context = this;

		// The image loader uses the head-image cache directory, and displayOptions holds the
		// default display options.
		imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);

		displayOptions = ImageLoaderHelper.createDefaultOptions();

		setupActionbar();
		setupViews();
		getMe();

		// Each list starts at page 1, offset 0, with 5 items, as a reload.
		getExchageTypeJsons(context, true, 1, 0, 5);
		getCreditExchangeLogJsons(context, true, 1, 0, 5);
		getActivityJsons(context, true, 1, 0, 5);
	}

	@Override
	protected String getTAG() {
		return NewCreditsMarketActivity.class.getSimpleName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setupViews assigns this list in onCreate, so every resume refreshes account info. The
		// first resume repeats the call that onCreate already made.
		if (activityListView != null) {
			getMe();
		}
	}
}
