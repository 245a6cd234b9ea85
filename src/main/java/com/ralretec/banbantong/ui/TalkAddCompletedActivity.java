/*
 * Reviews the teachers and parents gathered in the shared SelectedMemberManager before a
 * discussion group is created. onResume rebinds both adapters and the counts from that selection,
 * so changes made on the add pages show on return. createTalk sends the selected account ids
 * through TalkCountCallback, and onTalkCreated stores the group locally, closes the add pages and
 * opens the chat. The finishedAdding flag decides whether onDestroy clears the shared selection,
 * so leaving without finishing keeps the selection for the other add pages.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.model.Organization;
import com.ralretec.banbantong.api.request.TalkRequests;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.db.model.ChatContact;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.adapter.OnDeleteTalkMemberListener;
import com.ralretec.banbantong.ui.adapter.TalkMemberAdapter;
import com.ralretec.banbantong.ui.adapter.TalkParentAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.FixedGridView;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

import java.util.List;

/**
 * 讨论组 添加完成页面
 */
public class TalkAddCompletedActivity extends BaseActivity {

	private FixedGridView teacherGrid;
	private TalkMemberAdapter teacherAdapter;

	private ListView parentList;
	private TalkParentAdapter parentAdapter;

	private TextView countView, selectedCountView;
	private View addContactView;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions teacherOptions, parentOptions;

	/**
	 * Set by onTalkCreated or markFinished; while it is false, onDestroy leaves the shared
	 * selection intact.
	 */
	boolean finishedAdding = false;

	private OnDeleteTalkMemberListener memberDeleteListener = new TalkAddCompletedListener(this);

	private View.OnClickListener clickListener = new CompletedClickListener(this);

	@Override
	protected String getTAG() {
		return TalkAddCompletedActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_add_completed);
		imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		teacherOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500)).showImageForEmptyUri(R.drawable.teacher_icon)
				.showImageOnFail(R.drawable.teacher_icon).showImageOnLoading(R.drawable.teacher_icon).build();
		parentOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500)).showImageForEmptyUri(R.drawable.parent_icon)
				.showImageOnFail(R.drawable.parent_icon).showImageOnLoading(R.drawable.parent_icon).build();

		((TextView) findViewById(R.id.header_title_view)).setText("讨论组");
		findViewById(R.id.header_back_view).setOnClickListener(clickListener);
		countView = (TextView) findViewById(R.id.talk_selected_count_view1);
		addContactView = findViewById(R.id.talk_add_contact_layout);
		selectedCountView = (TextView) findViewById(R.id.talk_selected_count_view2);
		teacherGrid = (FixedGridView) findViewById(R.id.contact_selected_teacher_grid);
		parentList = (ListView) findViewById(R.id.contact_selected_parent_list);

		addContactView.setOnClickListener(clickListener);
		findViewById(R.id.action_finish_btn).setOnClickListener(clickListener);
		findViewById(R.id.action_cancel_btn).setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		// 如果是完成状态，则清除选中的联系人
		if (finishedAdding) {
			SelectedMemberManager.getInstance().clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		List<Member> teacherList = SelectedMemberManager.getInstance().getTeachers();
		// Each adapter is created once and then refilled, so its delete listener is attached only
		// at creation.
		if (teacherAdapter == null) {
			teacherAdapter = new TalkMemberAdapter(this, teacherList, imageLoader, teacherOptions, 0);
			teacherAdapter.setOnDeleteTalkMemberListener(memberDeleteListener);
			teacherGrid.setAdapter(teacherAdapter);
		} else {
			teacherAdapter.setData(teacherList);
		}
		List<Member> parentList = SelectedMemberManager.getInstance().getParents();
		if (parentAdapter == null) {
			parentAdapter = new TalkParentAdapter(this, parentList, imageLoader, parentOptions, 0);
			parentAdapter.setOnDeleteTalkMemberListener(memberDeleteListener);
			this.parentList.setAdapter(parentAdapter);
		} else {
			parentAdapter.setData(parentList);
		}
		// Called after both adapters hold the current parents, so it works on the rows just bound.
		AppUtils.setListViewHeightBasedOnChildren(this.parentList);
		refreshCounts();
		super.onResume();
	}

	final void refreshCounts() {
		SelectedMemberManager smm = SelectedMemberManager.getInstance();
		if (countView != null) {
			countView.setText(smm.getCount() + "人");
		}
		// This is counted separately from getCount; when it is 0, the view keeps whatever text it
		// already had.
		int count = smm.getSelectedContactsCount();
		if (count > 0) {
			selectedCountView.setText("已添加" + count + "人");
		}
	}

	/**
	 * 讨论组创建成功后保存到本地，关闭选择页面并进入聊天
	 */
	void onTalkCreated(Organization talk) {
		ChatContact entity = ChatContact.fromOrganization(talk);
		TalkStore.getInstance(this).saveTalk(entity);
		// The new group is saved both as a talk and as a recent-message entry before the chat
		// opens.
		RecentMessageStore.getInstance(this).saveMessage(InboxMessage.fromContact(entity));
		// Closes, through AppManager, the add pages that may still be open, so they are not left
		// behind the chat.
		AppManager.getAppManager().finishActivity(TalkAddTeacherActivity.class);
		AppManager.getAppManager().finishActivity(TalkAddParentActivity.class);
		AppManager.getAppManager().finishActivity(TalkAddContactActivity.class);
		finishedAdding = true;
		// finish() does not destroy the activity at once, so the selection is cleared here
		// directly. onDestroy clears it again later, because finishedAdding is now true.
		finish();
		SelectedMemberManager.getInstance().clear();
		Intent intent = new Intent();
		intent.putExtra("id", talk.getId());
		intent.putExtra("name", talk.getName());
		intent.putExtra("type", 4);
		intent.setClass(this, ChatActivity.class);
		startActivity(intent);
	}

	void markFinished() {
		finishedAdding = true;
	}

	/**
	 * 有通讯录联系人则进入选择页面，否则先询问是否匹配通讯录
	 */
	void showAddContact() {
		List<Member> talkContacts = AppPreferences.getInstance().getTalkContacts();
		// A null or empty cached list leads to the confirmation dialog instead of the contact
		// page.
		if (talkContacts != null && !talkContacts.isEmpty()) {
			startActivity(new Intent(this, TalkAddContactActivity.class));
		} else {
			new ConfirmDialogBuilder(this)
					.setMessage("看看手机通讯录里谁在使用家校即时通？（不保存通讯录的任何资料，仅使用特征码作匹配识别）")
					.setPositiveButton("确定", new AddContactClickListener(this))
					.setNegativeButton("取消", new TalkAddCancelDialogListener(this)).create().show();
		}
	}

	void addParents() {
		Intent intent = new Intent(this, TalkAddParentActivity.class);
		// Type 3 makes the parent page show its normal finish layout and makes its back key reopen
		// TalkAddTeacherActivity. talk_id is put as an int, which that page reads through its int
		// fallback.
		intent.putExtra("type", 3);
		intent.putExtra("talk_id", 0);
		startActivity(intent);
		// This page is finished, so the parent page replaces it instead of sitting on top of it.
		finish();
	}

	void createTalk() {
		// No request is sent for an empty selection; a count of 0 only shows a toast.
		if (SelectedMemberManager.getInstance().getCount() <= 0) {
			ToastUtil.show(this, "请添加成员,然后再创建讨论组.");
		} else {
			TalkRequests.createGroup(this, SelectedMemberManager.getInstance().getAccountIds(),
					new TalkCountCallback(this));
		}
	}
}
