package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ViewFinder;
import com.ralretec.banbantong.storage.db.model.MemberRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.adapter.MemberAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.FixedGridView;
import com.ralretec.banbantong.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a group's members as teachers in a grid and parents in a list, with a name search.
 */
public class ClassMemberActivity extends BaseActivity {

	private TextView teacherTitle;
	private FixedGridView teacherGrid;
	private TextView parentTitle;
	private ListView parentList;
	private TextView emptyText;
	private MemberAdapter parentAdapter, teacherAdapter;

	EditText searchInput;

	LoadingDialog loadingDialog;

	List<MemberRecord> teacherMembers, parentMembers;

	int groupId;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	boolean reloading = false;

	private boolean isManager;

	boolean isInterPlatformGroup;

	private View.OnClickListener clickListener = new ClassMemberClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ClassMemberItemClickListener(
			this);

	/**
	 * keepSoftInput lets typing-driven searches keep the keyboard open.
	 */
	final void searchMembers(CharSequence searchKey, boolean keepSoftInput) {
		if (!keepSoftInput) {
			AppUtils.hideKeyboardForView(this, searchInput);
		}
		// An empty key shows the full lists with isSearch false, so the empty message reads "no
		// members" rather than "no results".
		if (TextUtils.isEmpty(searchKey)) {
			showMembers(teacherMembers, parentMembers, false);
		} else {
			showMembers(getMatchedGroupMembers(teacherMembers, searchKey),
					getMatchedGroupMembers(parentMembers, searchKey), true);
		}
	}

	final void showLoadedMembers(List<MemberRecord> teachers,
			List<MemberRecord> parents) {
		showMembers(teachers, parents, false);
	}

	final void showMembers(List<MemberRecord> teachers,
			List<MemberRecord> parents, boolean isSearch) {

		// A null or empty list hides that section and its title.
		if (teachers != null && teachers.size() > 0) {
			teacherGrid.setVisibility(View.VISIBLE);
			teacherTitle.setVisibility(View.VISIBLE);
			// Managers see different section labels; the counts come from the list sizes, e.g. 3
			// teachers gives "管理员/3人".
			if (isManager) {
				teacherTitle.setText("管理员/" + teachers.size() + "人");
			} else {
				teacherTitle.setText("老师成员/" + teachers.size() + "人");
			}
			if (teacherAdapter == null) {
				teacherAdapter = new MemberAdapter(this, teachers, imageLoader);
				teacherGrid.setAdapter(teacherAdapter);
			} else {
				teacherAdapter.setData(teachers);
			}
		} else {
			teacherGrid.setVisibility(View.GONE);
			teacherTitle.setVisibility(View.GONE);
		}

		if (parents != null && parents.size() > 0) {
			parentTitle.setVisibility(View.VISIBLE);
			parentList.setVisibility(View.VISIBLE);
			if (isManager) {
				parentTitle.setText("成员/" + parents.size() + "人");
			} else {
				parentTitle.setText("家长成员/" + parents.size() + "人");
			}
			if (parentAdapter == null) {
				parentAdapter = new MemberAdapter(this, parents, imageLoader);
				parentList.setAdapter(parentAdapter);
			} else {
				parentAdapter.setData(parents);
			}
			// The parent list's height is set from its rows after each data change.
			AppUtils.setListViewHeightBasedOnChildren(parentList);
		} else {
			parentTitle.setVisibility(View.GONE);
			parentList.setVisibility(View.GONE);
		}

		// The empty text depends on the titles' visibility, so it must run after both sections are
		// updated.
		if (teacherTitle.getVisibility() == View.GONE
				&& parentTitle.getVisibility() == View.GONE) {
			emptyText.setVisibility(View.VISIBLE);
			if (isSearch) {
				emptyText.setText("无搜索结果");
			} else {
				emptyText.setText("没有成员.");
			}
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	final void getGroupMembers(int groupId, boolean showProgressDialog) {
		QuietApiCallback callback = new ClassMemberDataCallback(this);
		callback.setIsShowProgressDialog(showProgressDialog);
		AccountManager.getGroupMembers(this, groupId, callback);
	}

	final List<MemberRecord> getMatchedGroupMembers(
			List<MemberRecord> groupMembers, CharSequence searchKey) {
		List<MemberRecord> matchedMembers = new ArrayList<MemberRecord>();
		// Null or empty input gives an empty list, never null.
		if ((groupMembers == null) || groupMembers.isEmpty()) {
			return matchedMembers;
		}
		for (MemberRecord groupMemberRecord : groupMembers) {
			// Null names are treated as "", so they never match a non-empty key.
			String memberName = (groupMemberRecord.getName() != null) ? groupMemberRecord
					.getName() : "";
			String memberRemarkName = (groupMemberRecord.getNickname() != null) ? groupMemberRecord
					.getNickname() : "";

			// Matches either the name or the remark name; the match is case sensitive.
			if (memberName.contains(searchKey)
					|| memberRemarkName.contains(searchKey)) {
				matchedMembers.add(groupMemberRecord);
			}
		}
		return matchedMembers;
	}

	final void finishReloading() {
		reloading = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 pass RESULT_OK on to this activity's own caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK);
				break;
			case 2:
				setResult(RESULT_OK);
				break;
			default:
				break;
			}
		}
		// Members are reloaded after every returning activity, whatever the result.
		reloading = true;
		new ClassMemberLoadTask(this).execute(new String[0]);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_class_group_member);
		isManager = AppPreferences.isInterPlatformUser();
		Intent intent = getIntent();
		long l = intent.getLongExtra("groupId", -1L);
		isInterPlatformGroup = intent.getBooleanExtra(
				"isInterPlatformGroup", false);
		// groupId may arrive as a long or an int; a missing long falls back to the int extra, and
		// -1 means neither was given. The long is narrowed to int.
		groupId = (int) (l == -1L ? intent.getIntExtra("groupId", -1)
				: l);
		com.nostra13.universalimageloader.core.ImageLoader previousImageLoader = imageLoader;
		imageLoader = ImageLoaderHelper.initImageLoader(this,
				ImageLoaderHelper.headDir);
		findViewById(R.id.action_bar_btn_back).setOnClickListener(clickListener);
		ViewFinder.findTextView(this, R.id.action_bar_title).setText("群成员");

		searchInput = (EditText) findViewById(R.id.searchInput);
		searchInput.setHint("请输入成员名字查找");
		findViewById(R.id.clearSearch).setOnClickListener(clickListener);

		teacherTitle = (TextView) findViewById(R.id.class_teacher);
		teacherGrid = (FixedGridView) findViewById(R.id.class_teacher_grid);
		teacherGrid.setOnItemClickListener(itemClickListener);
		parentTitle = (TextView) findViewById(R.id.class_parent);
		parentList = (ListView) findViewById(R.id.class_parent_list);
		parentList.setOnItemClickListener(itemClickListener);
		emptyText = (TextView) findViewById(R.id.txt_empty);
		searchInput.addTextChangedListener(new ClassMemberSearchWatcher(this));

		new ClassMemberLoadTask(this).execute(new String[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no key repeat finishes directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		AppUtils.hideKeyboard(this);
		// The remark-name flag is cleared every time the screen is paused.
		AppPreferences.getInstance().setIsRemarkName(false);
		super.onPause();
	}

}
