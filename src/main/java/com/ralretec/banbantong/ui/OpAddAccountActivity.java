/*
 * Lets the user browse and follow accounts of one type. accountType comes from the Intent, and
 * onCreate fetches the classified account list from the server. Server replies arrive through
 * callback objects that call showClassifyList, showAccountList or showSearchResult, and each of
 * these creates its adapter on first use and afterwards only swaps the data. Tapping an account
 * opens OpenPlatformAccountInfoActivity with request code 1, and the follow flag it returns is
 * written into the shared classify data, after which every adapter is redrawn. The static
 * attention and cancelAttention helpers get their Context from the AccountAdapter passed in.
 * refreshAccountCount recounts locally stored accounts into the user preferences.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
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
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.model.AccountSummary;
import com.ralretec.banbantong.api.model.ClassfyInfo;
import com.ralretec.banbantong.api.request.AccountApi2;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.ContactAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.List;

/**
 * 添加账号
 */
public class OpAddAccountActivity extends BaseActivity {

	/** 账号类型, 1 为 office, 3 为 service */
	int accountType;

	/**
	 * Classifications, their accounts and the search results each have their own list.
	 * showSearchResult makes the result list visible.
	 */
	ListView classifyList, accountList, searchResultList;
	View loadingView;
	ContactAdapter searchAdapter;
	EditText searchInput;
	TextView emptyText;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	ClassifyAdapter classifyAdapter;
	AccountAdapter accountAdapter;

	/**
	 * Set to true only through markNeedsRefresh in this class.
	 */
	boolean needsRefresh = false;

	/**
	 * Stamps the current accountType onto every profile in place and returns the same list object.
	 * Classifications with a null or empty account list are skipped, but classfyInfos itself must
	 * be non-null.
	 */
	List<ClassfyInfo> applyAccountType(List<ClassfyInfo> classfyInfos) {
		for (ClassfyInfo classfyInfo : classfyInfos) {
			List<AccountProfile> educationAccounts = classfyInfo.getEducationAccounts();
			if (classfyInfo.getEducationAccounts() != null && !educationAccounts.isEmpty()) {
				for (AccountProfile accountProfile : educationAccounts) {
					accountProfile.setAccountType(accountType);
				}
			}
		}
		return classfyInfos;
	}

	void searchAccount(Context context, String keyword, int type) {
		// A null or empty keyword shows a toast and sends no request.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.show(context, "请先输入关键字");
		} else {
			// AccountQueryCallback keeps the keyword so the empty-result message can quote it.
			AccountApi2.getArticles(context, type, keyword, new AccountQueryCallback(this, keyword, context));
		}
	}

	void openAccountInfo(AccountSummary account) {
		Intent intent = new Intent(this, OpenPlatformAccountInfoActivity.class);
		// Request code 1 matches the only case handled in onActivityResult.
		intent.putExtra("from", 1);
		intent.putExtra("account_id", account.getAccountId());
		intent.putExtra("account_type", accountType);
		intent.putExtra("account_name", account.getName());
		intent.putExtra("account_avatar", account.getAvatar());
		startActivityForResult(intent, 1);
	}

	void showSearchResult(String keyword, List results) {
		loadingView.setVisibility(View.GONE);
		searchResultList.setVisibility(View.VISIBLE);
		if (results == null || results.isEmpty()) {
			// The message is only set for an empty result. The ListView shows the empty view,
			// which was attached in onCreate, only while the adapter has no items.
			emptyText.setText("没有找到与\"" + keyword + "\"相关的账号");
		}
		if (searchAdapter == null) {
			// The adapter and its click listener are set up once, and later searches replace its
			// data.
			searchAdapter = new ContactAdapter(this, imageLoader, displayOptions, results);
			searchResultList.setAdapter(searchAdapter);
			searchResultList.setOnItemClickListener(new AccountAdapterItemClickListener(this));
		} else {
			searchAdapter.setData(results);
		}
	}

	/**
	 * Static and driven by the adapter: the request is made with the adapter's context, and the
	 * callback gets the adapter, position and profile so it can update that row.
	 */
	static void cancelAttention(AccountAdapter adapter, int position, AccountProfile account) {
		Context context = adapter.context;
		AccountApi2.submitUpdate(context, account.getAccountId(),
				new CancelAttentionCallback(account, context, adapter, position));
	}

	void showClassifyList(List<ClassfyInfo> classfyInfos) {
		if (classifyAdapter == null) {
			classifyAdapter = new ClassifyAdapter(this, classfyInfos);
			classifyAdapter.setOnSelectClassifiedListener(new AccountItemClickListener(this));
			classifyList.setAdapter(classifyAdapter);
			// The first classification is selected only when the adapter is first created, not on
			// later reloads.
			classifyAdapter.selectClassify(0);
		} else {
			classifyAdapter.setData(classfyInfos);
		}
	}

	static void attention(AccountAdapter adapter, int position, AccountProfile account) {
		Context context = adapter.context;
		AccountApi2.submitRecord(context, account.getAccountId(),
				new AttentionCallback(account, context, adapter, position));
	}

	/**
	 * Walks every classification and marks the first profile whose id matches. The break leaves
	 * only the inner loop, so the same account listed under several classifications is updated in
	 * each. For example, attention=true stores 1. The adapter is redrawn even when it has no data.
	 */
	static void updateAttentionState(ClassifyAdapter classifyAdapter, long accountId, boolean attention) {
		if (classifyAdapter != null) {
			List<ClassfyInfo> classifyInfos = classifyAdapter.getData();
			if (classifyInfos != null && !classifyInfos.isEmpty()) {
				for (ClassfyInfo classifyInfo : classifyInfos) {
					List<AccountProfile> accountProfiles = classifyInfo.getEducationAccounts();
					if (accountProfiles != null && !accountProfiles.isEmpty()) {
						for (AccountProfile accountProfile : accountProfiles) {
							if (accountProfile.getAccountId() == accountId) {
								accountProfile.setIsAttention(attention ? 1 : 0);
								break;
							}
						}
					}
				}
			}
			classifyAdapter.notifyDataSetChanged();
		}
	}

	void showAccountList(List<AccountProfile> accountProfiles) {
		if (accountAdapter == null) {
			accountAdapter = new AccountAdapter(this, imageLoader, displayOptions, accountProfiles);
			// Passes the current classifyAdapter, which is null if this runs before
			// showClassifyList.
			accountAdapter.setClassifyAdapter(classifyAdapter);
			accountList.setAdapter(accountAdapter);
			accountList.setOnItemClickListener(new AccountSearchItemClickListener(this));
		} else {
			accountAdapter.setData(accountProfiles);
		}
	}

	void markNeedsRefresh() {
		needsRefresh = true;
	}

	/** 从服务器获取所有分类账号列表 */
	private void getClassifiedOpAccount(Context context) {
		AccountApi2.getClassfiedOpAccount(context, accountType, new AccountListCallback(this));
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		// A missing extra defaults to type 1.
		accountType = intent.getIntExtra("account_type", 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					// finish() does not end this method, so the follow update below still runs
					// after the result is forwarded.
					boolean back_from_chat = data.getBooleanExtra("back_from_chat", false);
					if (back_from_chat) {
						setResult(RESULT_OK, data);
						finish();
					}
					boolean follow = data.getBooleanExtra("follow", false);/* 是否关注 */
					long accountId = data.getLongExtra("account_id", -1L);/* 账号 id */
					// -1 means the result carried no account id, so nothing is updated.
					if (accountId == -1) {
						break;
					}
					updateAttentionState(classifyAdapter, accountId, follow);
					// These adapters are only redrawn here. Their profile data is not changed by
					// this method.
					if (searchAdapter != null) {
						searchAdapter.notifyDataSetChanged();
					}
					if (accountAdapter != null) {
						accountAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
		// super runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void refreshAccountCount(Context context, int accountType){
		AccountDao accountDao = AccountDao.getInstance(context);
		List<AccountProfile> accountProfiles = accountDao.getAccountsByType(accountType);
		// A null list counts as 0. Types other than 1 and 3 are counted but not stored.
		int accountCount = (accountProfiles == null) ? 0 : accountProfiles.size();
		switch (accountType) {
		case 1:
			UserPreferences.getInstance().setContactOfficeCount(accountCount);
			break;
		case 3:
			UserPreferences.getInstance().setContactServiceCount(accountCount);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_add_account);
		getIntentValues();
		ImageLoader previousImageLoader = this.imageLoader;
		imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		// Any type other than 1 falls back to the service avatar, which is used while loading, on
		// failure and for an empty URI.
		int defaultImage = (accountType == 1) ? R.drawable.avatar_office : R.drawable.avatar_service;
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).showImageOnLoading(defaultImage)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500)).build();
		findViewById(R.id.common_actionbar_leftbtn).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.common_actionbar_title)).setText("添加账号");
		loadingView = findViewById(R.id.layout_loading_view);
		loadingView.setVisibility(View.GONE);
		classifyList = (ListView) findViewById(R.id.classify_list);
		accountList = (ListView) findViewById(R.id.account_list);

		searchInput = (EditText) findViewById(R.id.layout_edit_textview);
		searchInput.addTextChangedListener(new AccountSearchTextWatcher(this));
		findViewById(R.id.layout_edit_clear_button).setOnClickListener(clickListener);
		searchResultList = (ListView) findViewById(R.id.search_result_list);
		// The empty view is added to the list's parent so the ListView can show it in place of
		// empty results. It starts hidden with blank text until showSearchResult fills it.
		View emptyLayout = View.inflate(this, R.layout.empty_view_layout, null);
		emptyText = ((TextView) emptyLayout.findViewById(R.id.common_infinite_empty_view_text));
		emptyText.setText("");
		emptyLayout.setVisibility(View.GONE);
		((ViewGroup) searchResultList.getParent()).addView(emptyLayout);
		searchResultList.setEmptyView(emptyLayout);

		// The classified accounts are fetched once per creation, and the reply fills both lists.
		getClassifiedOpAccount(this);
	}

	@Override
	protected void onPause() {
		// Hides the keyboard while the search field's window is still attached, before the pause
		// runs.
		AppUtils.hideKeyboardForView(this, searchInput);
		super.onPause();
	}

	/**
	 * Field initializers run at construction, so this is already non-null when onCreate attaches
	 * it to the buttons.
	 */
	private View.OnClickListener clickListener = new AddAccountClickListener(this);
}
