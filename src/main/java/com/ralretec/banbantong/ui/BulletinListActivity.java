/*
 * Lists stored homework and bulletins as an expandable, grouped list whose pages are loaded by
 * LoadBulletinsTask on the thread pool. onCreate reads the latest time from BoardDatabase and
 * starts loading unless that time is -1. The static helpers take the instance as a parameter and
 * append groups, stop further loading, clear the busy flag or start the next load. isLoading keeps
 * two loads from overlapping, and shouldLoad turns loading off for good. When a record viewer
 * returns, onActivityResult marks the records it reports as read.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.adapter.BoardAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.ralretec.banbantong.ui.widget.PinnedExpandableListView;

import java.util.HashSet;
import java.util.List;

/**
 * 作业 / 公告列表
 */
public class BulletinListActivity extends BaseActivity {

	private String activityName;

	/**
	 * -1 means no time is known; onCreate uses it to decide whether there is anything to load.
	 */
	long latestTime = -1;

	long lastTime = -1;

	LoadingDialog loadingDialog;

	PinnedExpandableListView boardListView;

	BoardAdapter boardAdapter;

	View emptyView;

	Handler handler;

	private final int pageSize = 20;

	private PullToRefreshScrollView pullToRefresh;

	/**
	 * isLoading stays true from loadBulletins until finishLoading. Once hideLoadMore clears
	 * shouldLoad, loadBulletins does nothing.
	 */
	boolean isLoading = false;

	boolean shouldLoad = true;

	private final int typeFirst = 1;

	private final int typeSecond = 2;

	private final int typeThird = 3;

	public BulletinListActivity(){
		handler = new BulletinHandler(this);
	}

	@Override
	protected String getTAG() {
		return BulletinListActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bulletin_activity);
		Intent intent = getIntent();
		if(intent != null){
			activityName = intent.getStringExtra("activity_name");
		}
		setupActionbar();
		setupViews();
		loadingDialog = new LoadingDialogBuilder(BulletinListActivity.this)
				.setCanCancel(false).setMessage("正在加载...").build();
		latestTime = BoardDatabase.getInstance(this).getLatestTime();
		// With no stored records, the dialog is dismissed and a toast is shown instead of loading.
		if (latestTime == -1) {
			loadingDialog.dismiss();
			ToastUtil.show(BulletinListActivity.this, "当前没有作业/公告.");
		} else {
			loadBulletins();
		}
	}

	private void setupActionbar() {
		TextView headerTitle = (TextView) findViewById(R.id.textview_header_title);
		headerTitle.setText(TextUtils.isEmpty(activityName)?"作业/公告":activityName);

		View backImageView = findViewById(R.id.imageview_header_back);
		backImageView.setOnClickListener(new BulletinBackClickListener(this));

		View titleButton = findViewById(R.id.button_header_menu);
		titleButton.setVisibility(View.GONE);
	}

	private void setupViews() {
		pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.bulletin_list);
		// Pull gestures are turned off by the DISABLED mode even though a refresh listener is set.
		pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefresh
				.setOnRefreshListener(new BulletinRefreshListener(this));
		/**
		 * 底部滚动监听
		 */
		pullToRefresh
				.setOnScrollViewListener(new BulletinBottomScrollListener(this));
		boardListView = (PinnedExpandableListView) findViewById(R.id.board_listview);
		boardListView.setOnScrollListener(new BoardScrollListener(this));
		boardListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		boardListView.setOnChildClickListener(new BulletinChildClickListener(this));
		emptyView = findViewById(R.id.empty_view);
	}

	/**
	 * 查询并加载作业/公告
	 */
	final void loadBulletins() {
		if (shouldLoad) {
			// The flag is set before the task is queued, so loadMoreBulletins ignores new triggers
			// until finishLoading clears it.
			isLoading = true;
			if (boardAdapter != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
			ThreadPoolManager.getInstance().execute(new LoadBulletinsTask(BulletinListActivity.this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		if(resultCode == RESULT_OK){
			// The extra carries the viewed keys set returned by the viewer; each child's (relation
			// id, id) pair is checked against it.
			HashSet<KeyPair> hasReadBoardSet = (HashSet<KeyPair>) result.getSerializableExtra("has_read_board_set");
			if(!hasReadBoardSet.isEmpty()){
					// A single probe KeyPair is reused for every lookup by overwriting its code
					// and name.
					KeyPair keyPair = null;
					int groupCount = boardAdapter.getGroupCount();
					for(int i=0;i< groupCount;i++){
						int childCount = boardAdapter.getChildrenCount(i);
						for(int j=0;j<childCount;j++){
							BoardRecord record = boardAdapter.getChild(i,j);
								if(keyPair == null){
									keyPair = new KeyPair();
								}
								keyPair.code = record.getRelationId();
								keyPair.name = record.getId();
							if(hasReadBoardSet.contains(keyPair)){
								record.setIsRead(1);
							}
						}
					}
					// keyPair is non-null only if at least one child was checked, so an adapter
					// with no children skips the refresh.
					if(keyPair != null){
						boardAdapter.notifyDataSetChanged();
					}
			}
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

	static void hideLoadMore(BulletinListActivity instance) {
		instance.shouldLoad = false;
	}

	static void showBulletins(BulletinListActivity instance, List rawGroups) {
		// The first batch creates the adapter and later batches are appended; afterwards every
		// group is expanded so all children are visible.
		if (instance.boardAdapter == null) {
			instance.boardAdapter = new BoardAdapter(instance, rawGroups);
			instance.boardListView.setAdapter(instance.boardAdapter);
		} else {
			instance.boardAdapter.addGroups(rawGroups);
		}
		int count = instance.boardAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			instance.boardListView.expandGroup(i);
		}
	}

	static void finishLoading(BulletinListActivity instance) {
		instance.isLoading = false;
	}

	static void loadMoreBulletins(BulletinListActivity instance) {
		if (!instance.isLoading) {
			instance.loadBulletins();
		}
	}
}
