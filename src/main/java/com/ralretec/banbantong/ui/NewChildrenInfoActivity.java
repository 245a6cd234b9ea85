/*
 * Shows the signed-in user's children grouped by review state, and keeps that list in step with
 * the name, gender, add and edit screens it launches. onCreate builds the title bar, renders from
 * the user JSON cached in UserPreferences, then requests fresh user info through
 * ChildInfoLoadCallback. Every change to childrenInfo is followed by setContent, which discards
 * and rebuilds all rows. Result codes 1 and 2 write directly into the nameView or genderView
 * chosen before the editor was opened, while codes 3 and 4 change the model and redraw.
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
 * 子女信息管理（新版）：新增和修改孩子经由 NewAddChildActivity 的地区、学校、年级、班级选择
 */
public class NewChildrenInfoActivity extends BaseActivity {

	// 弹出对话框
	LoadingDialog loadingDialog;

	// 个人信息布局
	private LinearLayout childrenContainer;

	// 姓名内容
	TextView nameView;
	// 性别内容
	TextView genderView;

	/**
	 * Model that the result handler edits and redraws; setupViews fills it from the cache, and
	 * request code 3 creates it if it is still null.
	 */
	UserInfo2 childrenInfo;

	/**
	 * Gender 0 maps to male, as in ChildrenInfoActivity.
	 */
	final ChildInfo getChildInfo(UserInfo data) {
		final ChildInfo childInfo = new ChildInfo();
		childInfo.setId(data.getId());
		// Any gender value other than 0, for example 1, gives false.
		childInfo.setMale(data.getGender() == 0);
		childInfo.setName(data.getName());
		return childInfo;
	}

	/**
	 * Rebuilt fully each call: approved children ("1") first, with name and gender editable, then
	 * pending ("2") under "审核中", then rejected ("0") under a red "未通过审核" with an edit button.
	 */
	final void setContent(UserInfo2 userInfo) {
		// Clearing first keeps repeated calls from stacking duplicate rows and group tags.
		childrenContainer.removeAllViews();
		// getChildrens must return a list, not null, because size is called on it without a check.
		final List<UserInfo> childrens = userInfo.getChildrens();

		List<UserInfo> normalList = new ArrayList<UserInfo>();
		List<UserInfo> reviewList = new ArrayList<UserInfo>();
		List<UserInfo> failList = new ArrayList<UserInfo>();

		// Null entries and entries with any other sign, or no sign, are left out of the display
		// but stay in the model.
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
		// Example: signs ["2", "1", "0", "1"] render both approved children, then the pending tag
		// and child, then the rejected tag and child; order within a group follows the list.
		for (int i = 0; i < normalList.size(); i++) {
			UserInfo data = normalList.get(i);
			View view = addChildView(data);
			view.findViewById(R.id.child_name_row).setOnClickListener(
					new ChildNameEditClickListener(this, data));
			view.findViewById(R.id.child_gender_row).setOnClickListener(
					new NewChildGenderClickListener(this, data));
		}
		for (int i = 0; i < reviewList.size(); i++) {
			// The tag is added only before the first row of a group, so an empty group shows no
			// header.
			if (i == 0) {
				// 审核信息
				addTag("审核中", Color.BLACK);
			}
			// Pending rows get no click listeners, so nothing on them can be edited.
			addChildView(reviewList.get(i));
		}
		for (int i = 0; i < failList.size(); i++) {
			if (i == 0) {
				// 未通过审核
				addTag("未通过审核", Color.RED);
			}
			UserInfo data = failList.get(i);
			// Only rejected rows make the edit button visible; tapping it comes back as request
			// code 4.
			View editBtn = addChildView(data).findViewById(R.id.child_edit_btn);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setOnClickListener(new NewChildEditClickListener(this, data));
		}
	}

	/**
	 * 添加一个孩子的信息项
	 */
	private View addChildView(UserInfo data) {
		// Inflated without a parent; the row is attached to the container further down, after its
		// fields are filled.
		View view = LayoutInflater.from(this).inflate(
				R.layout.new_child_content_item, null);
		setItemContent(view.findViewById(R.id.child_name_row), R.id.value,
				"姓名:", data.getName());
		// The gender label uses R.id.children_gender_content, the id NewChildGenderClickListener
		// looks up, rather than R.id.value.
		setItemContent(view.findViewById(R.id.child_gender_row),
				R.id.children_gender_content, "性别:",
				data.getGender() == 0 ? "男" : "女");
		// class level
		String grade = "";
		// The class field is filled only when both names are present: "三年级" with "2班" gives
		// "三年级2班", but a missing class name leaves it blank.
		if (!TextUtils.isEmpty(data.getGradeName())
				&& !TextUtils.isEmpty(data.getClassName())) {
			grade = data.getGradeName() + data.getClassName();
		}
		setItemContent(view.findViewById(R.id.child_class_level_row),
				R.id.item_content_view, "班级:", grade);
		setItemContent(view.findViewById(R.id.child_school_row),
				R.id.item_content_view, "学校:", data.getSchoolName());
		setItemContent(view.findViewById(R.id.child_teacher_row),
				R.id.item_content_view, "班主任:", data.getTeacherName());
		// Each call appends to the container, so the call order in setContent decides the order on
		// screen.
		childrenContainer.addView(view);
		return view;
	}

	/**
	 * 添加分组标题
	 */
	private void addTag(String text, int color) {
		View tagView = LayoutInflater.from(this).inflate(R.layout.child_tag, null);
		// The 20dp top padding separates each group header from the rows above it.
		tagView.setPadding(0, AppUtils.dipToPx(this, 20), 0, 0);
		TextView textView = (TextView) tagView.findViewById(R.id.tag_name_view);
		textView.setText(text);
		textView.setTextColor(color);
		childrenContainer.addView(tagView);
	}

	/**
	 * 设置项目
	 */
	private void setItemContent(View view, int contentId, String title, String content) {
		((TextView) view.findViewById(R.id.item_title_view)).setText(title);
		((TextView) view.findViewById(contentId)).setText(content);
	}

	private void setupActionbar() {
		// title
		((TextView) findViewById(R.id.title_view)).setText("子女信息");

		// back
		findViewById(R.id.back_view).setOnClickListener(
				new NewChildrenInfoCloseClickListener(this));

		// compose
		ImageView composeView = (ImageView) findViewById(R.id.compose_view);
		// The shared title bar's compose button is made visible here and given the add icon for
		// this screen.
		composeView.setVisibility(View.VISIBLE);
		composeView.setBackgroundResource(R.drawable.titlebar_add_btn);
		composeView.setOnClickListener(new NewChildrenInfoAddClickListener(this));
	}

	private void setupViews() {
		childrenContainer = (LinearLayout) findViewById(R.id.children_container);

		// Rendering from the cache first shows the list before the server replies; an empty cache
		// leaves childrenInfo null and the container empty.
		if (!TextUtils.isEmpty(UserPreferences.getInstance().getUserInfo())) {
			childrenInfo = com.alibaba.fastjson.JSON.parseObject(UserPreferences
					.getInstance().getUserInfo(), UserInfo2.class);
			if (childrenInfo != null) {
				setContent(childrenInfo);
			}
		}
	}

	@Override
	protected String getTAG() {
		return NewChildrenInfoActivity.class.getSimpleName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for every request code, so backing out of an editor leaves
		// the screen as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// name, from TextEditActivity
				nameView.setText(data.getStringExtra("content"));
				break;
			case 2:
				// gender, from ChooseGenderActivity2
				genderView.setText(data.getBooleanExtra("isMale", true) ? "男"
						: "女");
				break;
			case 3: {
				UserInfo childData = (UserInfo) data
						.getSerializableExtra("childData");
				// Creates the model when nothing was cached so the first child can still be added;
				// this needs a new UserInfo2 to return a list from getChildrens.
				if (childrenInfo == null) {
					childrenInfo = new UserInfo2();
				}
				// The new child is appended and setContent then places it in its group by its
				// validation sign.
				childrenInfo.getChildrens().add(childData);
				setContent(childrenInfo);
				break;
			}
			case 4: {
				UserInfo childData = (UserInfo) data
						.getSerializableExtra("childData");
				UserInfo originData = (UserInfo) data
						.getSerializableExtra("originData");
				// childrenInfo must be set here; unlike code 3 there is no null fallback.
				final List<UserInfo> childrens = childrenInfo.getChildrens();

				// Only the first rejected entry matching by id or by the pre-edit data is replaced.
				for (int i = 0, len = childrens.size(); i < len; i++) {
					UserInfo temp = childrens.get(i);
					if (temp != null && "0".equals(temp.getValidationSign())) {
						// Example: if the edited child kept id 7, the rejected entry with id 7 is
						// replaced; otherwise the entry equal to originData is.
						if (temp.getId() == childData.getId()
								|| temp.equals(originData)) {
							childrens.set(i, childData);
							break;
						}
					}
				}

				// childrens is the list from getChildrens, already changed in place above, and is
				// handed back before the redraw.
				childrenInfo.setChildrens(childrens);
				setContent(childrenInfo);
				break;
			}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before setupActionbar and setupViews look up their views.
		setContentView(R.layout.childrens_info_layout);
		setupActionbar();
		setupViews();
		// loadingDialog exists only from this line on, after the cached render and before the
		// request starts.
		loadingDialog = new LoadingDialogBuilder(this).create();
		// get user info
		BanbantongApi.getUserInfo(this, new ChildInfoLoadCallback(this));
	}

}
