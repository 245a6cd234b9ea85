/*
 * Shows the article messages an account has pushed, paged from the server 20 at a time, in a
 * pull-down list. onCreate requests the newest page with message id "-1" and page 1, and
 * loadMoreMessages requests an older page for a message id and page number given by its caller.
 * Replies reach HistoryLoadCallback along with their page number. showMessages appends to the one
 * messages list that the ChatAdapter displays, insertOlderMessages prepends to it, and the latter
 * tells the handler how many rows it added.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.AccountApi2;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.ui.adapter.ChatAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.PullDownView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenPlatformHistoryActivity extends BaseActivity {

	View contentView;
	PullDownView pullDownView;
	ListView listView;
	View emptyView;
	/**
	 * 图片加载框架
	 */
	ImageLoader imageLoader;
	/**
	 * 图片下载选项
	 */
	DisplayImageOptions displayOptions;
	/**
	 * 适配器
	 */
	ChatAdapter adapter;
	
	long accountId;
	String accountName;
	/**
	 * what code of the handler message sent after older rows are prepended.
	 */
	private final int loadMoreMessage = 65295;
	/**
	 * Rows asked for per request, passed to every getArticleMessage call.
	 */
	private final int pageSize = 20;
	/**
	 * The same list object is handed to ChatAdapter and to setData, so every add below changes
	 * what the list shows.
	 */
	ArrayList<MessageRecord> messages = new ArrayList<MessageRecord>();

	@Override
	protected String getTAG() {
		return OpenPlatformHistoryActivity.class.getSimpleName();
	}

	Handler handler = new HistoryHandler(this);

	private View.OnClickListener clickListener = new HistoryClickListener(this);

	private void getIntentValue() {
		Intent intent = getIntent();
		// Without an id extra accountId is -1, and that value is still sent to the server.
		this.accountId = intent.getLongExtra("id", -1L);
		this.accountName = intent.getStringExtra("name");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		getIntentValue();

		this.imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.head_default).showImageOnFail(R.drawable.head_default).showImageOnLoading(R.drawable.head_default).displayer(new RoundedBitmapDisplayer(500)).build();

		findViewById(R.id.layout_header_left_part).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_header_title)).setText("历史消息");

		this.contentView = findViewById(R.id.layout_content);
		this.pullDownView = (PullDownView) findViewById(R.id.list_history);
		this.pullDownView.setIsNeedStartThread(false);
		this.pullDownView.setTopViewInitialize(true);
		this.pullDownView.setOnRefreshAdapterDataListener(new HistoryLoadMoreListener(this));

		this.listView = (ListView) findViewById(R.id.lv_history);
		this.listView.setOnItemClickListener(new HistoryItemClickListener(this));
		this.listView.setOnScrollListener(new HistoryScrollListener(this));

		this.emptyView = findViewById(R.id.layout_empty_view);

		// 获取最新的推送记录
		getNewestArticleMessageFromServer();
	}



	private void getNewestArticleMessageFromServer() {
		// Message id "-1" with page 1 asks for the newest page; refreshFromBottom is true only
		// here and false for older pages.
		loadArticleMessages(this.accountId, "-1", 1, true);
	}

	final void loadArticleMessages(final long accountId, final String messageId, final int pageNum, final boolean refreshFromBottom) {
		// pageNum also goes to HistoryLoadCallback, so the reply is handled knowing which page it
		// answers.
		AccountApi2.getArticleMessage(this, accountId, messageId, pageSize, pageNum, refreshFromBottom, new HistoryLoadCallback(this, pageNum));
	}

	/**
	 * 加载更早的消息
	 */
	static void loadMoreMessages(OpenPlatformHistoryActivity activity, long accountId, String messageId, int pageNum) {
		activity.loadArticleMessages(accountId, messageId, pageNum, false);
	}

	/**
	 * 显示获取到的最新消息，没有消息时显示空页面
	 */
	static void showMessages(OpenPlatformHistoryActivity activity, List list) {
		if(list != null){
			List<MessageRecord> records = MessageRecord.fromSharedContents(activity.accountId, activity.accountId, list);
			// Records are reversed before appending, so they sit in the opposite order to
			// fromSharedContents' result; insertOlderMessages reverses its batches the same way.
			Collections.reverse(records);
			activity.messages.addAll(records);
		}
		// A null reply adds nothing; the empty view shows only when no messages have been gathered
		// at all.
		if(activity.messages.isEmpty()){
			activity.contentView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		}else{
			activity.contentView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			if(activity.adapter == null){
				activity.adapter = new ChatAdapter(activity, activity.messages, activity.imageLoader, activity.displayOptions);
				activity.listView.setAdapter(activity.adapter);
			}else{
				activity.adapter.setData(activity.messages);
			}
			// Jumps to the last row, which for a non-null reply is the first record
			// fromSharedContents returned in this batch.
			activity.listView.setSelection(activity.messages.size() - 1);
		}
	}

	/**
	 * 把更早的消息插入到列表头部，并通知handler
	 */
	static void insertOlderMessages(OpenPlatformHistoryActivity activity, List list) {
		if(list != null){
			List<MessageRecord> records = MessageRecord.fromSharedContents(activity.accountId, activity.accountId, list);
			Collections.reverse(records);
			// Index 0 puts the older batch above the rows already shown: with 20 existing rows and
			// 5 new ones, the old first row moves to index 5.
			activity.messages.addAll(0, records);
			// The row count travels as the message obj, so the handler knows how many rows were
			// inserted; a null reply sends nothing.
			activity.handler.obtainMessage(activity.loadMoreMessage, records.size()).sendToTarget();
		}
	}

}
