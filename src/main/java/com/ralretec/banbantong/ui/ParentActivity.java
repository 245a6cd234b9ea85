/*
 * Shows a class's parents, or the enterprise contacts when the "type" extra is 1, as letter groups
 * in a pinned expandable list, with a search box that filters by name. onResume shows the list
 * cached in UserPreferences, while loadData posts a ParentLoader to the main thread's queue.
 * setContent is the path by which a contact list reaches the screen: it merges every class's
 * letter groups into parentsByLetter, sorts them for the adapter and expands every group. The
 * search listeners read the same parentsByLetter map through getParentInfo.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.ClassDetail;
import com.ralretec.banbantong.api.model.LetterGroup;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.GroupedContactAdapter;
import com.ralretec.banbantong.ui.adapter.ParentListAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.ralretec.banbantong.ui.widget.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentActivity extends BaseActivity {

	/**
	 * Last list passed to setContent; never null after that call, because an empty or null input
	 * is replaced by a list holding one empty ClassDetail.
	 */
	private List<ClassDetail> contactGroups;
	
	/**
	 * Letter to merged group across all classes; rebuilt from contactGroups by each setContent
	 * call.
	 */
	private Map<String, LetterGroup> parentsByLetter;
	
	/**
	 * Set by onActivityResult so the next loadData skips creating another loading dialog; loadData
	 * resets it to false.
	 */
	private boolean needReload;

	PinnedExpandableListView listView;
	ParentListAdapter searchAdapter;
	/**
	 * 1 selects the enterprise contacts list and 0 (the default) the parent list; other values
	 * leave onResume showing nothing.
	 */
	int contactType;
	LoadingDialog loadingDialog;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	private GroupedContactAdapter adapter;
	
	public ParentActivity() {
		parentsByLetter = new HashMap<String, LetterGroup>();
		needReload = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			contactType = intent.getIntExtra("type", 0);
		}

		this.imageLoader = ImageLoaderHelper.initImageLoader(this,
				ImageLoaderHelper.headDir);
		displayOptions = ImageLoaderHelper.createCacheOnlyOptions();

		setContentView(R.layout.activity_contact);

		setupActionbar();
		setupViews();
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		List<ClassDetail> contacts = null;
		// Any other contactType leaves contacts null, so the list is left as it was.
		switch (contactType) {
		case 1:
			contacts = UserPreferences.getInstance().getEnterpriseContactsList();
			break;

		case 0:
			contacts = UserPreferences.getInstance().getParentList();
			break;

		default:
			break;
		}
		
		if (contacts != null) {
			setContent(contacts);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Flagged before loadData so a reload after returning from another screen reuses the
		// existing loadingDialog field instead of building a new one.
		needReload = true;
		loadData();
	}
	
	
	@Override
	protected String getTAG() {
		return ParentActivity.class.getSimpleName();
	}

	private void loadData() {
		if (!needReload) {
			loadingDialog = new LoadingDialogBuilder(this).create();
		}
		needReload = false;
		// Posted rather than run inline, so the loader runs only after onCreate has set up the
		// views it may use.
		new Handler().post(new ParentLoader(this));
	}
	
	
	
	/**
	 * 判断字符串是否包含subStr
	 */
	private static boolean containsText(String str, String subStr) {
		// Empty or null on either side returns false, so an empty search string matches nobody.
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(subStr)) {
			return false;
		}

		return str.contains(subStr);
	}

	/**
	 * 将所有的家长按字母进行分组
	 */
	private void groupParentsByLetter() {

		parentsByLetter.clear();

		for (ClassDetail c : contactGroups) {
			List<LetterGroup> parentInfos = c.getParentInfos();
			for (LetterGroup letterGroup : parentInfos) {
				String letter = letterGroup.getLetter();
				// The first LetterGroup seen for a letter is stored as is, and the parents of
				// later groups with that letter are appended to its list, so that object from
				// contactGroups is modified in place.
				if (parentsByLetter.containsKey(letter)) {
					LetterGroup tmpLetterGroup = parentsByLetter.get(letter);
					tmpLetterGroup.getParents().addAll(letterGroup.getParents());
				} else {
					parentsByLetter.put(letter, letterGroup);
				}
			}
		}
	}

	/**
	 * 根据搜索的字符串获取匹配的家长信息
	 */
	final List<BaseAccount> getParentInfo(String searchString) {

		// Matching is a case-sensitive substring test on the name or the remark name, e.g. "张"
		// matches "张三". A parent listed in several classes is returned once per listing.
		List<BaseAccount> retList = new ArrayList<BaseAccount>();

		for (LetterGroup letterGroup : parentsByLetter.values()) {
			for (BaseAccount parent : letterGroup.getParents()) {
				String userName = parent.getName();
				String remarkName = parent.getAnotherName();

				if (containsText(userName, searchString)
						|| containsText(remarkName, searchString)) {
					retList.add(parent);
				}
			}
		}

		return retList;
	}

	final void setContent(List<ClassDetail> groups) {
		contactGroups = groups;

		// Substituting one empty group keeps the adapter and the grouping loop working on a
		// non-null list when there is no data.
		if (contactGroups == null || contactGroups.size() == 0) {
			contactGroups = new ArrayList<ClassDetail>();
			ClassDetail group = new ClassDetail();
			contactGroups.add(group);
		}

		groupParentsByLetter();

		adapter = new GroupedContactAdapter(this, getAllParent(), imageLoader, displayOptions);

		listView.setAdapter(adapter);

		// 默认展开所有列
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}
	
	
	private void setupActionbar() {
		TextView titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText(contactType == 1 ? "企业通讯录" : "家长");

		findViewById(R.id.actionbar_back).setOnClickListener(new ParentBackClickListener(this));
		findViewById(R.id.actionbar_right_btn).setVisibility(View.GONE);
	}
	
	private void setupParentListView() {
		listView = (PinnedExpandableListView) findViewById(R.id.containter_list);
		listView.setOnScrollListener(new ParentScrollListener(this));

		// in order to group click cannot be collapsed
		listView.setOnGroupCollapseListener(new ParentGroupCollapseListener(this));

		listView.setOnChildClickListener(new ParentChildClickListener(this));
	}
	
	private void setupSearchLayout() {
		EditText editText = (EditText) findViewById(R.id.search_query_input);
		ListView searchList = (ListView) findViewById(R.id.search_list);
		TextView emptyTxt = (TextView) findViewById(R.id.empty_txt);

		editText.addTextChangedListener(new ParentSearchWatcher(this, searchList, emptyTxt));
		searchList.setOnItemClickListener(new ParentItemClickListener(this));
	}

	private void setupViews() {
		// 初始化container_list
		setupParentListView();
		// 设置搜索框
		setupSearchLayout();
	}
	
	public List<LetterGroup> getAllParent() {
		// HashMap values have no fixed order, so the copy is sorted with LetterGroup's natural
		// ordering to give the adapter a stable letter order.
		List<LetterGroup> list = new ArrayList<LetterGroup>(parentsByLetter.values());
		Collections.sort(list);
		return list;
	}

}
