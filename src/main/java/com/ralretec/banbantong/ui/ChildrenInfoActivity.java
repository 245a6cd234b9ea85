/*
 * Shows the account's children, grouped by review status, from the user-info JSON kept in
 * UserPreferences, then asks the server for fresh info through ChildrenInfoLoadCallback.
 * setContent rebuilds the whole list: approved children first, with clickable name and gender
 * rows. A pending group headed 审核中 follows, then a rejected group headed in red by 未通过审核 whose
 * cards carry an edit button. onActivityResult applies results from other screens to userInfo and
 * rebuilds the list through setContent.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ObjectUtils;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 子女信息管理
 * 
 * 
 */
public class ChildrenInfoActivity extends BaseActivity {

	// 弹出对话框
	LoadingDialog dialog;

	// 个人信息布局
	private LinearLayout childrenContainer;

	// 姓名内容
	TextView nameView;
	// 性别内容
	TextView genderView;

	/**
	 * Parsed account data with its children; it stays null until the cache parses or a new child
	 * is added.
	 */
	UserInfo2 userInfo;

	final ChildInfo getChildInfo(UserInfo data) {
		final ChildInfo childInfo = new ChildInfo();
		childInfo.setId(data.getId());
		// Gender 0 maps to male, matching the 男 label used in setContent.
		childInfo.setMale(data.getGender() == 0);
		childInfo.setName(data.getName());
		return childInfo;
	}

	final void setContent(UserInfo2 userInfo) {
		// Clearing first lets setContent be called again without duplicating cards.
		childrenContainer.removeAllViews();
		final List<UserInfo> childrens = userInfo.getChildrens();

		List<UserInfo> normalList = new ArrayList<UserInfo>();
		List<UserInfo> reviewList = new ArrayList<UserInfo>();
		List<UserInfo> failList = new ArrayList<UserInfo>();

		// Null entries and any sign other than 1, 2 or 0 are dropped. Example: signs 1, 0, 2, 1
		// give two approved cards, then the pending header and one card, then the rejected header
		// and one card.
		for (int i = 0, len = childrens.size(); i < len; i++) {
			UserInfo data = childrens.get(i);
			if (data != null) {
				String sign = data.getValidationSign();
				if (ObjectUtils.equalsNullSafe("1", sign)) {
					normalList.add(data);
				} else if (ObjectUtils.equalsNullSafe("2", sign)) {
					reviewList.add(data);
				} else if (ObjectUtils.equalsNullSafe("0", sign)) {
					failList.add(data);
				}
			}
		}
		// Only approved cards draw divider lines and get click handlers for name and gender.
		for (int i = 0; i < normalList.size(); i++) {
			UserInfo data = normalList.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.child_content_item, null);

			// name
			setItemContent(view.findViewById(R.id.child_name_row), "姓名:",
					data.getName(), false, true);
			view.findViewById(R.id.child_name_row).setOnClickListener(
					new ChildNameClickListener(this, data));

			// gender
			setItemContent(view.findViewById(R.id.child_gender_row), "性别:",
					data.getGender() == 0 ? "男" : "女", false, true);
			view.findViewById(R.id.child_gender_row).setOnClickListener(
					new ChildGenderClickListener(this, data));
			// class level
			String grade = "";
			// Grade and class are shown joined only when both are present; otherwise the field is
			// empty.
			if (!TextUtils.isEmpty(data.getGradeName())
					&& !TextUtils.isEmpty(data.getClassName())) {
				grade = data.getGradeName() + data.getClassName();
			}

			setItemContent(view.findViewById(R.id.child_class_level_row), "班级:",
					grade, false, false);

			// school
			setItemContent(view.findViewById(R.id.child_school_row), "学校:",
					data.getSchoolName(), false, false);

			// head teacher
			setItemContent(view.findViewById(R.id.child_teacher_row), "班主任:",
					data.getTeacherName(), false, false);

			childrenContainer.addView(view);
		}

		for (int i = 0; i < reviewList.size(); i++) {

			UserInfo data = reviewList.get(i);

			// The header is added once, before the first pending card, and not at all when the
			// group is empty. Its 20 dp top padding separates it from the cards above.
			if (i == 0) {
				// 审核信息
				View pendingTagView = LayoutInflater.from(this).inflate(
						R.layout.child_tag, null);
				pendingTagView.setPadding(0, AppUtils.dipToPx(this, 20), 0, 0);
				((TextView) pendingTagView.findViewById(R.id.tag_name_view))
						.setText("审核中");
				childrenContainer.addView(pendingTagView);
			}

			// 审核内容
			View view = LayoutInflater.from(this).inflate(
					R.layout.child_content_item, null);

			// name
			setItemContent(view.findViewById(R.id.child_name_row), "姓名:",
					data.getName(), false, false);

			// gender
			setItemContent(view.findViewById(R.id.child_gender_row), "性别:",
					data.getGender() == 0 ? "男" : "女", false, false);
			// class level
			String grade = "";
			if (!TextUtils.isEmpty(data.getGradeName())
					&& !TextUtils.isEmpty(data.getClassName())) {
				grade = data.getGradeName() + data.getClassName();
			}

			setItemContent(view.findViewById(R.id.child_class_level_row), "班级:",
					grade, false, false);

			// school
			setItemContent(view.findViewById(R.id.child_school_row), "学校:",
					data.getSchoolName(), false, false);

			// head teacher
			setItemContent(view.findViewById(R.id.child_teacher_row), "班主任:",
					data.getTeacherName(), false, false);
			childrenContainer.addView(view);
		}
		// The same header rule as the pending group applies, with red text.
		for (int i = 0; i < failList.size(); i++) {

			if (i == 0) {
				// 未通过审核
				View notPassTagView = LayoutInflater.from(this).inflate(
						R.layout.child_tag, null);
				notPassTagView.setPadding(0, AppUtils.dipToPx(this, 20), 0, 0);
				TextView textView = ((TextView) notPassTagView
						.findViewById(R.id.tag_name_view));
				textView.setText("未通过审核");
				textView.setTextColor(Color.RED);
				childrenContainer.addView(notPassTagView);
			}

			UserInfo data = failList.get(i);

			// 审核不通过内容
			View failView = LayoutInflater.from(this).inflate(
					R.layout.child_content_item, null);

			// name
			setItemContent(failView.findViewById(R.id.child_name_row), "姓名:",
					data.getName(), false, false);

			// gender
			setItemContent(failView.findViewById(R.id.child_gender_row), "性别:",
					data.getGender() == 0 ? "男" : "女", false, false);

			// class level
			String grade = "";
			if (!TextUtils.isEmpty(data.getGradeName())
					&& !TextUtils.isEmpty(data.getClassName())) {
				grade = data.getGradeName() + data.getClassName();
			}

			setItemContent(failView.findViewById(R.id.child_class_level_row),
					"班级:", grade, false, false);

			// school
			setItemContent(failView.findViewById(R.id.child_school_row), "学校:",
					data.getSchoolName(), false, false);

			// head teacher
			setItemContent(failView.findViewById(R.id.child_teacher_row),
					"班主任:", data.getTeacherName(), false, false);
			// edit button
			View deleteLayout = failView.findViewById(R.id.child_edit_layout);
			// Only rejected cards reveal the edit layout, its button row and the button, and each
			// of the three must be made visible.
			deleteLayout.setVisibility(View.VISIBLE);
			
			View btnLayout = deleteLayout.findViewById(R.id.child_edit_btn_layout);
			btnLayout.setVisibility(View.VISIBLE);
			View editBtn = btnLayout.findViewById(R.id.child_edit_btn);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setOnClickListener(new EditChildClickListener(this, data));
			childrenContainer.addView(failView);
		}

	}

	/**
	 * 设置项目
	 */
	private void setItemContent(View view, String title, String content,
			boolean isHint, boolean hasLine) {
		// 标题控件
		TextView titleView = (TextView) view.findViewById(R.id.item_title_view);
		// 内容控件
		TextView contentView = (TextView) view
				.findViewById(R.id.item_content_view);
		titleView.setText(title);
		// isHint shows the content as a greyed hint instead of text. hasLine only turns the
		// divider on and never hides it.
		if (isHint) {
			contentView.setHint(content);
		} else {
			contentView.setText(content);
		}
		if (hasLine) {
			view.findViewById(R.id.item_line_view).setVisibility(View.VISIBLE);
		}
	}

	private void setupActionbar() {
		// title
		((TextView) findViewById(R.id.title_view)).setText("子女信息");

		// back
		findViewById(R.id.back_view).setOnClickListener(
				new ChildrenInfoBackListener(this));

		// compose
		ImageView composeView = (ImageView) findViewById(R.id.compose_view);
		composeView.setVisibility(View.VISIBLE);
		composeView.setBackgroundResource(R.drawable.titlebar_add_btn);
		composeView
				.setOnClickListener(new AddChildClickListener(this));
	}

	private void setupViews() {
		childrenContainer = (LinearLayout) findViewById(R.id.children_container);

		// An empty cache skips parsing. A malformed one leaves userInfo null, so nothing is drawn
		// until the server reply.
		if (!TextUtils.isEmpty(UserPreferences.getInstance().getUserInfo())) {
			try {
				userInfo = com.alibaba.fastjson.JSON.parseObject(UserPreferences
						.getInstance().getUserInfo(), UserInfo2.class);
			} catch (com.alibaba.fastjson.JSONException e) {
				userInfo = null;
			}
			if (userInfo != null) {
				setContent(userInfo);
			}
		}
	}

	@Override
	protected String getTAG() {
		return ChildrenInfoActivity.class.getSimpleName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. The codes are 1 for name, 2 for gender, 3 for
		// a newly added child and 4 for a resubmitted rejected child.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// name
				nameView.setText(data.getStringExtra("content"));
				break;
			case 2:
				// gender
				genderView.setText(data.getBooleanExtra("isMale", true) ? "男"
						: "女");
				break;
			case 3: {
				UserInfo childData = (UserInfo) data
						.getSerializableExtra("childData");
				// With no cached account data, a fresh UserInfo2 is made to hold the added child.
				if (userInfo == null) {
					userInfo = new UserInfo2();
				}
				userInfo.getChildrens().add(childData);
				setContent(userInfo);
				break;
			}
			case 4: {
				UserInfo childData = (UserInfo) data
						.getSerializableExtra("childData");
				UserInfo originData = (UserInfo) data
						.getSerializableExtra("originData");
				final List<UserInfo> childrens = userInfo.getChildrens();

				for (int i = 0, len = childrens.size(); i < len; i++) {
					UserInfo temp = childrens.get(i);
					// Only rejected entries are candidates; the first with the same id or equal to
					// originData is replaced and the loop stops. No match leaves the list
					// unchanged, though it is still redrawn.
					if (temp != null && "0".equals(temp.getValidationSign())) {
						if (temp.getId() == childData.getId()
								|| temp.equals(originData)) {
							childrens.set(i, childData);
							break;
						}
					}
				}

				userInfo.setChildrens(childrens);
				setContent(userInfo);
				break;
			}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childrens_info_layout);
		setupActionbar();
		setupViews();
		// The loading dialog is built before the server request is issued, and cached data is
		// already on screen by then.
		dialog = new LoadingDialogBuilder(this).create();
		// get user info
		BanbantongApi.getUserInfo(this, new ChildrenInfoLoadCallback(this));

	}

}
