/*
 * Lets the user pick teachers, grouped by class, for a new or existing discussion group. It works
 * like the parent page: the list comes from the UserPreferences cache or from the server through
 * TalkAddTeacherLoadCallback, and loadTeachers trims and filters it. Ids chosen here are tracked
 * in selectedAccountIds and removed from the shared SelectedMemberManager in onDestroy. Unlike the
 * parent page, it always shows the single bottom button, and in the new-group flow the back key
 * clears the whole shared selection.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.ClassMembers;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.request.TalkRequests;
import com.ralretec.banbantong.common.ClassListSorter;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.ClassGroupAdapter;
import com.ralretec.banbantong.ui.adapter.OnChildItemClickListener;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组 加入教职工
 */
public class TalkAddTeacherActivity extends BaseActivity {

	ExpandableListView expandableList;
	ClassGroupAdapter adapter;
	private TextView countView;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	int talkId;
	int talkType = 0;

	List<String> selectedAccountIds = new ArrayList<String>();

	/**
	 * Item clicks come through the adapter's child listener rather than the ExpandableListView;
	 * loadTeachers attaches it when the adapter is first built.
	 */
	private OnChildItemClickListener childClickListener = new TalkAddTeacherItemClickListener(this);

	private View.OnClickListener clickListener = new TalkAddTeacherClickListener(this);

	@Override
	protected String getTAG() {
		return TalkAddTeacherActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the layout is built, because talkType chooses the button text below.
		getIntentValue();
		setContentView(R.layout.activity_talk_add_teacher);
		((TextView) findViewById(R.id.header_title_view)).setText("添加老师");
		findViewById(R.id.header_back_view).setOnClickListener(clickListener);
		ImageView checkAllView = (ImageView) findViewById(R.id.header_right_view);
		checkAllView.setVisibility(View.VISIBLE);
		checkAllView.setImageResource(R.drawable.check_all_btn);
		checkAllView.setOnClickListener(clickListener);

		countView = (TextView) findViewById(R.id.talk_selected_count_view1);

		expandableList = (ExpandableListView) findViewById(R.id.contact_class_parent_list);
		// Added before loadTeachers sets the adapter, the order older ListView versions require.
		expandableList.addFooterView(View.inflate(this, R.layout.listview_footer, null));
		expandableList.setOnGroupExpandListener(new TalkAddTeacherGroupExpandListener(this));

		findViewById(R.id.talk_normal_action_layout).setVisibility(View.GONE);
		View addLayout = findViewById(R.id.talk_add_action_layout);
		addLayout.setVisibility(View.VISIBLE);
		TextView actionView = (TextView) addLayout.findViewById(R.id.talk_add_bottom_button);
		// 如果是讨论组 添加方式 且 不是 新增讨论组，则显示“添加”，其他显示“下一步”
		if (this.talkType == 0 || this.talkType == 3) {
			// Example: goBack on the parent page starts this page with type 3, so the button reads
			// 下一步; type 1 or 2 reads 添加.
			actionView.setText("下一步");
		} else {
			actionView.setText("添加");
		}
		actionView.setOnClickListener(clickListener);

		imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		displayOptions = ImageLoaderHelper.createCacheOnlyOptions();
		// 获取本地保存的联系人数据
		List<ClassMembers> list = UserPreferences.getInstance().getTalkTeacherList();
		// 本地有数据，则加载数据
		if (list != null && !list.isEmpty()) {
			loadTeachers(list);
		} else if (list == null || list.isEmpty()) {
			// 本地没有数据，则从网络获取
			getTeachersSession();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes only the ids chosen on this page; members picked elsewhere stay in the shared
		// selection.
		if (!selectedAccountIds.isEmpty()) {
			SelectedMemberManager.getInstance().removeMembers(selectedAccountIds);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		updateCount(SelectedMemberManager.getInstance());
		super.onResume();
	}

	/**
	 * 从网络获取更新老师联系人数据
	 */
	final void getTeachersSession() {
		TalkRequests.getTeachers(this, new TalkAddTeacherLoadCallback(this));
	}

	/**
	 * 加载老师联系人数据，并进行页面显示，可能是本地数据，也可能是网络获取的数据
	 */
	void loadTeachers(List<ClassMembers> list) {
		if (list == null) {
			list = UserPreferences.getInstance().getTalkTeacherList();
		}
		if (list == null) {
			return;
		}
		// Drops the signed-in account from each class, first match only, and changes the lists
		// passed in.
		int accountId = AppPreferences.getInstance().getAccountId();
		for (int i = 0; i < list.size(); i++) {
			List<Member> members = list.get(i).getMembers();
			for (int mi = 0; mi < members.size(); mi++) {
				if (members.get(mi).getAccountId() == accountId) {
					members.remove(mi);
					break;
				}
			}
		}
		List<ClassMembers> newList = new ArrayList<ClassMembers>();
		// 添加到已有讨论组时，过滤掉已选中的成员（本页选中的除外）
		if (this.talkType == 2) {
			// Example: a class has members 5, 6 and 7, and 6 is already checked in the shared
			// selection but was not chosen here. The copy keeps 5 and 7. A class with every member
			// filtered out still appears, empty.
			for (ClassMembers iterable_element : list) {
				List<Member> members = iterable_element.getMembers();
				ClassMembers cm = new ClassMembers();
				cm.setClassId(iterable_element.getClassId());
				cm.setClassName(iterable_element.getClassName());
				List<Member> newMembers = new ArrayList<Member>();
				for (Member member : members) {
					if (!SelectedMemberManager.getInstance().isCheck(member.getAccountId())) {
						newMembers.add(member);
					} else {
						if (!this.selectedAccountIds.isEmpty() && isAccountSelected(member.getAccountId())) {
							newMembers.add(member);
						}
					}
				}
				cm.setMembers(newMembers);
				newList.add(cm);
			}
		}
		// newList is empty for every type except 2, or for an empty source, so the unfiltered list
		// is shown in those cases.
		if (newList.isEmpty()) {
			newList = list;
		}
		ClassListSorter.sort(newList);
		if (adapter == null) {
			// The child listener is attached only here, since later loads reuse the adapter.
			adapter = new ClassGroupAdapter(this, newList, this.imageLoader, this.displayOptions);
			adapter.setOnChildItemClickListener(childClickListener);
			expandableList.setAdapter(adapter);
		} else {
			adapter.setData(newList);
		}
		if (!newList.isEmpty()) {
			expandableList.expandGroup(0);
		}
	}

	/**
	 * 把本页选中的老师加入讨论组，没有选中则直接关闭
	 */
	void addMembersToTalk() {
		// With nothing chosen on this page, the page closes without sending a request.
		if (!selectedAccountIds.isEmpty()) {
			TalkRequests.addMembers(this, String.valueOf(talkId), selectedAccountIds,
					new TalkAddTeacherSaveCallback(this));
		} else {
			finish();
		}
	}

	/**
	 * 获取Intent中的值
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		this.talkType = intent.getIntExtra("type", 0);
		// 检查是否要将联系人加入到现有的讨论组
		long id = intent.getLongExtra("talk_id", -1);
		// getLongExtra returns -1 when talk_id was put as an int, so the int form is read next; a
		// missing extra leaves talkId at -1.
		if (id == -1) {
			id = intent.getIntExtra("talk_id", -1);
		}
		this.talkId = (int) id;
	}

	void updateCount(SelectedMemberManager smm) {
		if (countView != null) {
			countView.setText(smm.getCount() + "人");
		}
	}

	/**
	 * 判断该帐号，是否属于选中的人
	 */
	private boolean isAccountSelected(int accountId) {
		boolean ret = false;
		for (int i = 0; i < this.selectedAccountIds.size(); i++) {
			// Each stored id string is parsed to int for the comparison.
			if (Integer.parseInt(this.selectedAccountIds.get(i)) == accountId) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the new-group flow, back empties the whole shared selection before the key is passed
		// on. For other types, only onDestroy's removal of this page's ids applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && (this.talkType == 0 || this.talkType == 3)) {
			// 按返回，清空已选中联系人
			SelectedMemberManager.getInstance().clear();
		}
		return super.onKeyDown(keyCode, event);
	}

}
