/*
 * Shows, in a pull-to-refresh grid, the accounts of one type that the user follows, with the type
 * taken from the launching intent's "type" extra. The first onResume shows rows from AccountDao at
 * once and then asks the server through AccountApi2, showing the loading view only when the
 * database gave null. Later resumes reread the database and hand that list to a background
 * AccountListSorter. Click, pull, refresh and handler work live in separate listener classes that
 * hold this activity and call back into its package-level static helpers and final methods. Both
 * child screens are opened with request code 1, which onActivityResult checks.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.model.TypeDescriptions;
import com.ralretec.banbantong.api.request.AccountApi2;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.adapter.OpenPlatformAccountAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OpenPlatformAccountGridActivity extends BaseActivity {

	/**
	 * 下拉刷新控件
	 */
	PullToRefreshGridView pullToRefreshView;
	/**
	 * 下拉刷新列表
	 */
	private GridView gridView;
	/**
	 * 图片加载框架
	 */
	private ImageLoader imageLoader;
	/**
	 * 图片下载选项
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * 适配器
	 */
	OpenPlatformAccountAdapter adapter;
	/**
	 * 公众号类型
	 */
	int accountType;
	/**
	 * 上次刷新时间的存储键
	 */
	private final String refreshTimeKey = "OpenPlatformAccountGridActivity.LAST_REFRESH_TIME";
	/**
	 * 第一次加载标记
	 */
	private boolean firstLoad = true;

	@Override
	protected String getTAG() {
		return OpenPlatformAccountGridActivity.class.getSimpleName();
	}
	
	/**
	 * handler
	 */
	Handler handler = new PlatformGridHandler(this);

	/**
	 * 点击回调
	 */
	private View.OnClickListener clickListener = new PlatformGridClickListener(this);

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Request code 1 is what startAddAccount and startAccountInfo use. When such a child
		// returns RESULT_OK with back_from_chat set, its intent is passed up unchanged and this
		// screen closes too, so the result travels on to whatever started this activity.
		if(arg1 == RESULT_OK && arg0 == 1){//从对话也pop
			if(arg2 != null && arg2.getBooleanExtra("back_from_chat", false)){
				setResult(RESULT_OK, arg2);
				finish();
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_platform_account);
		// Must run before the title and empty-view text below, which both read accountType; a
		// missing extra or a null intent leaves it 0.
		getIntentValue();

		// 初始化标题栏
		findViewById(R.id.layout_header_left_part).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_header_title)).setText(TypeDescriptions.getTypeDescription(this.accountType, true));
		ImageView rightAction = ((ImageView) findViewById(R.id.iv_header_right_action));
		rightAction.setVisibility(View.VISIBLE);
		rightAction.setImageResource(R.drawable.new_add);
		rightAction.setOnClickListener(clickListener);

		// 下拉头部控件
		pullToRefreshView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_view);
		pullToRefreshView.setScrollingWhileRefreshingEnabled(true);
		// PULL_FROM_START allows only the pull-down refresh, with no pull-up loading.
		pullToRefreshView.setMode(Mode.PULL_FROM_START);
	
		View emptyView = View.inflate(this, R.layout.layout_open_platform_account_footer, null);
		((TextView) emptyView.findViewById(R.id.tv_account_link)).setText("您还没有关注任何" + TypeDescriptions.getTypeDescription(accountType, true) + "哦，您可以点击右上角的按钮进行查找添加~");
		pullToRefreshView.setEmptyView(emptyView);

		pullToRefreshView.setOnPullEventListener(new RefreshModeListener(this));
		
		pullToRefreshView.setOnRefreshListener(new PlatformRefreshListener(this));
		gridView = pullToRefreshView.getRefreshableView();
		gridView.setOnItemClickListener(new PlatformItemClickListener(this));

		
		this.imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		// A 500-pixel corner radius means any square avatar up to 1000 pixels wide draws as a
		// circle; no_icon covers empty URIs, failures and loading alike.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.no_icon).showImageOnFail(R.drawable.no_icon).showImageOnLoading(R.drawable.no_icon).displayer(new RoundedBitmapDisplayer(500)).build();
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		if(intent != null) {
			this.accountType = intent.getIntExtra("type", 0);
		}
	}

	/**
	 * 打开添加账号页面
	 */
	static void startAddAccount(OpenPlatformAccountGridActivity activity) {
		Intent intent = new Intent(activity, OpAddAccountActivity.class);
		intent.putExtra("account_type", activity.accountType);
		// The reply comes back to onActivityResult under request code 1.
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 打开公众号详情页面
	 */
	static void startAccountInfo(OpenPlatformAccountGridActivity activity, AccountProfile account) {
		Intent intent = new Intent(activity, OpenPlatformAccountInfoActivity.class);
		// from = 2 makes the info screen look the account up in AccountDao by both id and type
		// before its network request.
		intent.putExtra("from", 2);
		intent.putExtra("account_id", account.getAccountId());
		intent.putExtra("account_type", account.getAccountType());
		intent.putExtra("account_name", account.getName());
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 不显示加载界面，从网络刷新
	 */
	static void refreshAttentedAccounts(OpenPlatformAccountGridActivity activity) {
		// Passes false, so the pull refresh reuses the pull header instead of a separate loading
		// view.
		activity.getAttentedAccountFromServer(false);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(firstLoad){//第一次进入时，缓存中取
			List<AccountProfile> accounts = getAccountByTypeFromDb();
			// Only null counts as a cache miss: an empty list is still shown, so the grid's empty
			// view appears, and is refreshed quietly, while null triggers a fetch with the loading
			// view.
			if(accounts != null){
				// 显示到列表里面
				showAccounts(accounts);
				getAttentedAccountFromServer(false);
			}else {// 从数据库中没取到，，，，从网络中去
				getAttentedAccountFromServer(true);
			}
			// Cleared after the first pass so every later resume skips the network and only
			// rereads the database.
			firstLoad = false;
		}else {//进入对话页面再返回时把缓存中更新
			List<AccountProfile> accounts = getAccountByTypeFromDb();
			// The fresh database list, which may be null, goes to AccountListSorter on the
			// ThreadPoolManager pool rather than straight to showAccounts, keeping that work off
			// the main thread.
			saveAccounts(accounts);
		}
	}
	
	/**
	 * 在后台线程中处理账号列表
	 */
	final void saveAccounts(List<AccountProfile> datas) {
		ThreadPoolManager.getInstance().execute(new AccountListSorter(this, datas));
	}
	
	/***
	 * 显示数据
	 */
	final void showAccounts(List<AccountProfile> datas) {
		// A null list becomes an empty one so the adapter never receives null; the adapter is
		// created once and later lists go through setData.
		if(datas == null) datas = new ArrayList<AccountProfile>();
		if(adapter == null){
			adapter = new OpenPlatformAccountAdapter(this, datas, imageLoader, displayOptions);
			gridView.setAdapter(adapter);
		}else{
			adapter.setData(datas);
		}
	}

	
	
	/**
	 * 从数据库中加载
	 */
	private List<AccountProfile> getAccountByTypeFromDb(){
		return AccountDao.getInstance(this).getAccountsByType(this.accountType);
	}
	
	
	/**
	 * 获取某一类型下的关注的公众号详情列表
	 * 
	 * @param autoShowRefresh 显示加载界面
	 */
	final void getAttentedAccountFromServer(final boolean autoShowRefresh) {
		// autoShowRefresh goes both to the request, which decides whether the loading view is
		// shown, and to PlatformLoadCallback, which receives the reply.
		AccountApi2.getAttentedAccount(this, this.accountType, autoShowRefresh, new PlatformLoadCallback(this, autoShowRefresh));
	}
	
}
