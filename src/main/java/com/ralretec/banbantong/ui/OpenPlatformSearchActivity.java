/*
 * Lets the user search accounts of one type by keyword and open one in the account info screen.
 * searchAccounts sends a non-empty keyword to AccountApi2.getArticles with a SearchResultCallback
 * that holds the same keyword, and showSearchResult puts a result list into a ContactAdapter. That
 * adapter is built on the first call and given new data after that. A chosen result opens the info
 * screen with from = 1 and request code 1, and onActivityResult passes a back_from_chat result on
 * up.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountSummary;
import com.ralretec.banbantong.api.request.AccountApi2;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.adapter.ContactAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.List;

public class OpenPlatformSearchActivity extends BaseActivity{

	/**
	 * 搜索框
	 */
	EditText searchInput;
	/**
	 * 显示结果
	 */
	ListView resultList;
	/**
	 * 文本提示
	 */
	TextView emptyText;
	/**
	 * 当前传进来的类型
	 */
	int accountType;

	
	@Override
	protected String getTAG() {
		return OpenPlatformSearchActivity.class.getSimpleName();
	}
	

	/**
	 * 适配器
	 */
	ContactAdapter resultAdapter;
	/**
	 * 图片加载框架
	 */
	ImageLoader imageLoader;
	/**
	 * 图片下载选项
	 */
	DisplayImageOptions displayOptions;
	
	/**
	 * 点击监听
	 */
	private View.OnClickListener clickListener = new SearchClickListener(this);
	
	private void getIntentValue() {
		Intent intent = getIntent();
		// A missing extra gives type 0, which startAccountInfo then sends to the info screen.
		accountType = intent.getIntExtra("account_type", 0);
	}

	/**
	 * 打开公众号详情页面
	 */
	static void startAccountInfo(OpenPlatformSearchActivity activity, AccountSummary result) {
		Intent intent = new Intent(activity, OpenPlatformAccountInfoActivity.class);
		// from = 1 marks a search source: the info screen skips its database lookup and shows a
		// loading dialog for its network request. The type sent is this screen's type, not one
		// taken from the result.
		intent.putExtra("from", 1);
		intent.putExtra("account_id", result.getAccountId());
		intent.putExtra("account_type", activity.accountType);
		intent.putExtra("account_name", result.getName());
		intent.putExtra("account_avatar", result.getAvatar());
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 按关键字搜索账号，关键字为空时提示
	 */
	static void searchAccounts(OpenPlatformSearchActivity activity, String keyword, int accountType) {
		// An empty or null keyword only shows a toast, and no request is sent.
		if(TextUtils.isEmpty(keyword)){
			ToastUtil.show(activity, "请先输入关键字");
		}else{
			AccountApi2.getArticles(activity, accountType, keyword, new SearchResultCallback(activity, keyword));
		}
	}

	/**
	 * 显示搜索结果
	 */
	static void showSearchResult(OpenPlatformSearchActivity activity, String keyword, List list) {
		// The text is set only for a null or empty result, so a later non-empty search keeps the
		// old message in the hidden empty view; the list, even a null one, goes to the adapter
		// either way.
		if(list == null || list.isEmpty()){
			activity.emptyText.setText("没有找到与" + keyword + "相关的账号");
		}
		if(activity.resultAdapter == null){
			activity.resultAdapter = new ContactAdapter(activity, activity.imageLoader, activity.displayOptions, list);
			activity.resultList.setAdapter(activity.resultAdapter);
		}else{
			activity.resultAdapter.setData(list);
		}
	}
	
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Request code 1 comes from startAccountInfo; a RESULT_OK reply flagged back_from_chat is
		// forwarded unchanged and this screen closes.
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
		setContentView(R.layout.activity_search_account);
		
		getIntentValue();
		
		this.imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		// Radius 7 gives only slightly rounded corners, unlike the circular avatars of the other
		// screens.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.message_default_home_gray).showImageOnFail(R.drawable.message_default_home_gray).showImageOnLoading(R.drawable.message_default_home_gray).displayer(new RoundedBitmapDisplayer(7)).build();
		
		findViewById(R.id.layout_header_left_part).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_header_title)).setText("添加账号");

		searchInput = (EditText) findViewById(R.id.et_username);
		searchInput.setHint("请输入关键字搜索账号");

		findViewById(R.id.btn_search).setOnClickListener(clickListener);
		resultList = (ListView) findViewById(R.id.lv_contact);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		View emptyView = View.inflate(this, R.layout.layout_open_platform_account_search_empty, null);
		((ViewGroup) resultList.getParent()).addView(emptyView);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_account_link);
		resultList.setEmptyView(emptyView);
	}
}
