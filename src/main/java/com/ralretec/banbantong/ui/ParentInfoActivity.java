/*
 * Shows one parent's profile: avatar, name with an optional remark name, gender, phone, address
 * and, when allowed, the parent's children. setupViews fills the screen first from the launching
 * intent and sets userId, and onCreate then posts a ParentDetailLoader. showParentDetail fills in
 * the full record and applies the other user's privacy flags, which decide whether phone and
 * address are shown or replaced by a hint. Remark names are written to AppPreferences, sent by a
 * RemarkSaveTask on the thread pool, and written back into the cached contact list by
 * updateRemarkName. userId, pubSelfInfo and acceptParent are shared across these steps and are
 * read after they are set.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.ClassDetail;
import com.ralretec.banbantong.api.model.LetterGroup;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

public class ParentInfoActivity extends BaseActivity {

	int userId;
	String name;
	String remarkName;

	/**
	 * 1 means public, 0 hidden. It stays 1 unless showParentDetail reads the other user's privacy
	 * settings.
	 */
	int pubSelfInfo = 1; // 个人信息是否公开
	int acceptParent = 1; // 是否接受其他家长查询本人信息
	
	private boolean isSelf;
	/**
	 * "type" extra: 1 means the enterprise contacts list, and any other value means the parent
	 * list. It also hides the children section when it is 1.
	 */
	private int mode;
	
	LoadingDialog loadingDialog;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	ImageView avatarView;

	@Override
	protected String getTAG() {
		return ParentInfoActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			mode = intent.getIntExtra("type", 0);
		}
		
		isSelf = AppPreferences.isInterPlatformUser();

		this.imageLoader = ImageLoaderHelper.initImageLoader(this,
				ImageLoaderHelper.headDir);
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.im_default_avatar)
				.showImageOnFail(R.drawable.im_default_avatar)
				.showImageOnLoading(R.drawable.im_default_avatar)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(ImageLoaderHelper.imageSize))
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(7)).build();

		setContentView(R.layout.activity_self_information);

		setupActionbar();
		setupViews();
		loadingDialog = new LoadingDialogBuilder(this).create();
		new Handler().post(new ParentDetailLoader(this));
	}
	
	
	final void showChildren(UserInfo2 parent) {
		
		// Nothing is added when isSelf is set or the mode is 1, so the header stays in whatever
		// state the layout gives it.
		if (isSelf || mode == 1) {
			return;
		}
		
		LinearLayout root = (LinearLayout) findViewById(R.id.root_container);
		
		List<UserInfo> childList = parent.getChildrens();
		if (childList == null || childList.size() == 0) {
			return;
		}

		// 显示标题栏
		View header = findViewById(R.id.container_header);
		header.setVisibility(View.VISIBLE);
		header.setPadding(0, AppUtils.dipToPx(this, 10), 0, 0);

		TextView titleView = (TextView) header.findViewById(R.id.container_header_title);
		titleView.setText("孩子信息");

		for (int i = 0; i < childList.size(); i++) {
			UserInfo child = childList.get(i);

			// Indexes count skipped null entries too, so if child 0 is null the first item shown
			// keeps its containerView visible.
			if (child == null)
				continue;

			View infoView = LayoutInflater.from(this).inflate(
					R.layout.layout_information_item, null);

			// Only the first child hides containerView; each later child shows it above itself.
			if (i == 0) {
				View titleHeader = infoView.findViewById(R.id.containerView);
				titleHeader.setVisibility(View.GONE);
			} else {
				View titleHeader = infoView.findViewById(R.id.containerView);
				titleHeader.setVisibility(View.VISIBLE);
			}

			// 姓名
			View nameLayout = infoView.findViewById(R.id.user_name_layout);
			setItemContent(nameLayout, "姓名:", child.getName(), false, false);

			// 性别
			View sexLayout = infoView.findViewById(R.id.user_sex_layout);
			setItemContent(sexLayout, "性别:", child.getGender() == 0 ? "男" : "女", false, false);

			// 班级
			View classLayout = infoView.findViewById(R.id.user_classname_layout);
			String className = "";
			// The class is shown only when both parts are present, e.g. "三年级" + "二班" gives
			// "三年级二班"; otherwise it is blank.
			if (!TextUtils.isEmpty(child.getGradeName())
					&& !TextUtils.isEmpty(child.getClassName())) {
				className = child.getGradeName() + child.getClassName();
			}
			setItemContent(classLayout, "班级:", className, false, false);

			root.addView(infoView);
		}
	}

	static void showParentDetail(ParentInfoActivity activity, UserInfo2 parent) {
		// "!200.jpg" is appended to the avatar URL with no check, so a null avatar gives the
		// string "null!200.jpg".
		activity.imageLoader.displayImage(parent.getAvatar() + "!200.jpg", activity.avatarView,
				activity.displayOptions);
		activity.name = parent.getName() != null ? parent.getName() : "";
		activity.remarkName = parent.getAnotherName() != null ? parent.getAnotherName() : "";
		activity.setItemContent(activity.findViewById(R.id.user_name_layout), "姓名:",
				activity.getNameString(activity.remarkName, activity.name), false, true);
		activity.setItemContent(activity.findViewById(R.id.user_sex_layout), "性别:",
				parent.getGender() == 0 ? "男" : "女", false, false);

		int accountId = AppPreferences.getInstance().getAccountId();
		// Privacy rules apply only when viewing another account. The flags are read only when the
		// viewer's account type is not 1 and the record has privacy data; otherwise both stay 1
		// and the privacy notice stays hidden.
		if (activity.userId != accountId) {
			if (AppPreferences.getInstance().getAccountType() != 1
					&& parent.getUserPrivacyDto() != null) {
				activity.pubSelfInfo = parent.getUserPrivacyDto().getIsPubSelfInfo();
				activity.acceptParent = parent.getUserPrivacyDto().getIsAcceptParent();
			}
			// 对方设置了隐私时显示提示
			if (activity.pubSelfInfo == 0 || activity.acceptParent == 0) {
				activity.findViewById(R.id.privacy_layout).setVisibility(View.VISIBLE);
			}
			activity.findViewById(R.id.privacy_close_btn).setOnClickListener(new ParentInfoClickListener(activity));
			activity.findViewById(R.id.privacy_request_btn).setOnClickListener(
					new ChatOpenListener(activity, parent));
		}

		// 电话
		if (!TextUtils.isEmpty(parent.getPhoneNumber())) {
			// The blocked text is set as a hint, not text, so the content's getText stays empty
			// and dialPhone will not dial it. A pubSelfInfo other than 0 or 1 leaves the blank
			// value set by setupViews.
			if (activity.pubSelfInfo == 0) {
				activity.setItemContent(activity.findViewById(R.id.user_phone_layout), "电话:",
						"对方已屏蔽", true, false);
			} else if (1 == activity.pubSelfInfo) {
				activity.setItemContent(activity.findViewById(R.id.user_phone_layout), "电话:",
						parent.getPhoneNumber(), false, false);
			}
		} else if (activity.pubSelfInfo == 0) {
			activity.setItemContent(activity.findViewById(R.id.user_phone_layout), "电话:",
					"对方已屏蔽", true, false);
		}

		// 地址
		if (!TextUtils.isEmpty(parent.getAddress())) {
			if (activity.pubSelfInfo == 0) {
				activity.setItemContent(activity.findViewById(R.id.user_address_layout), "地址:",
						"对方已屏蔽", true, false);
			} else if (1 == activity.pubSelfInfo) {
				activity.setItemContent(activity.findViewById(R.id.user_address_layout), "地址:",
						parent.getAddress(), false, false);
			}
		} else if (activity.pubSelfInfo == 0) {
			activity.setItemContent(activity.findViewById(R.id.user_address_layout), "地址:",
					"对方已屏蔽", true, false);
		}

		activity.showChildren(parent);
	}

	static void saveRemarkName(ParentInfoActivity activity, String remarkName) {
		// The remark is stored locally first, and RemarkSaveTask then runs on the thread pool.
		AppPreferences.getInstance().setIsRemarkName(true);
		AppPreferences.getInstance().setRemarkFriendIdandNikename(activity.userId, remarkName);
		ThreadPoolManager.getInstance().execute(new RemarkSaveTask(activity, remarkName));
	}

	static void dialPhone(ParentInfoActivity activity) {
		// Reads the shown text, not the record, so blank text or a hint-only field dials nothing.
		String phone = ((TextView) activity.findViewById(R.id.user_phone_layout)
				.findViewById(R.id.information_item_content)).getText().toString();
		if (!TextUtils.isEmpty(phone)) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}
	
	final String getNameString(String remarkName, String userName) {

		//用户姓名
		String nameStr = userName; 

		// With a remark the result is "remark(name)", e.g. "老王" and "王五" give "老王(王五)"; otherwise
		// just the name.
		if (!TextUtils.isEmpty(remarkName)) {
			nameStr = remarkName + "(" + userName + ")";
		}

		return nameStr;
	}
	
	final void setItemContent(View itemView, String title, String contentStr, boolean isHint, boolean isNeedRemarkName) {

		TextView itemTitleView;
		TextView itemView2;

		itemTitleView = (TextView) itemView.findViewById(R.id.information_item_title);

		itemView2 = (TextView) itemView.findViewById(R.id.information_item_content);

		itemTitleView.setText(title);

		// A hint shows greyed text while leaving getText empty, which is how privacy placeholders
		// stay undialable.
		if (isHint) {
			itemView2.setHint(contentStr);
		} else {
			itemView2.setText(contentStr);
		}

		// 创建备注昵称
		if (userId != AppPreferences.getInstance().getAccountId() && isNeedRemarkName) {
			Button btn = (Button) itemView.findViewById(R.id.information_item_btn);
			btn.setVisibility(View.VISIBLE);

			if (contentStr.contains("(")) {
				btn.setText("修改备注");
			} else {
				btn.setText("添加备注");
			}

			RemarkClickListener remarkClickListener = new RemarkClickListener(this, itemView2, btn);
			btn.setOnClickListener(remarkClickListener);
		}
	}
	
	private void setupActionbar() {
		TextView titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("个人信息");

		findViewById(R.id.actionbar_back).setOnClickListener(new ParentInfoBackListener(this));
		findViewById(R.id.actionbar_right_btn).setVisibility(View.GONE);
	}

	private void setupViews() {
		Intent intent = getIntent();
		String avatar = intent.getStringExtra("avatar");
		name = intent.getStringExtra("name") != null ? intent.getStringExtra("name") : "";
		remarkName = intent.getStringExtra("remarkName") != null ? intent.getStringExtra("remarkName") : "";

		// The id extra may have been put as a long or an int. getLongExtra returns the default -1
		// when the extra is missing or is not a long, so the int lookup is tried next, e.g. an int
		// 42 gives userId 42.
		long intentId = intent.getLongExtra("id", -1);
		if (intentId == -1) {
			userId = intent.getIntExtra("id", -1);
		} else {
			// A long outside int range makes parseInt throw NumberFormatException.
			userId = Integer.parseInt(String.valueOf(intentId));
		}

		avatarView = (ImageView) findViewById(R.id.user_avatar);
		imageLoader.displayImage(avatar, avatarView, displayOptions);
		
		View usernameLayout = findViewById(R.id.user_name_layout);
		setItemContent(usernameLayout, "姓名:", getNameString(remarkName, name), false, true);
		// 性别
		View sexLayout = findViewById(R.id.user_sex_layout);
		setItemContent(sexLayout, "性别:", "", false, false);

		// 电话
		setItemContent(findViewById(R.id.user_phone_layout), "电话:", "", false, false);
		setItemContent(findViewById(R.id.user_address_layout), "地址:", "", false, false);
			
		View containerHeader = findViewById(R.id.parent_header);
		TextView titleView = (TextView) containerHeader.findViewById(R.id.container_header_title);
		titleView.setText(isSelf? "个人信息": "家长信息");
	}
	
	
	public final void updateRemarkName(int parentId, String remarkName) {
		List<ClassDetail> parentGroups;
		boolean isParentList = true;
		// Mode 1 writes to the enterprise contacts cache, and any other mode writes to the parent
		// list cache, matching the lists ParentActivity reads in onResume.
		switch (mode) {
		case 1:
			isParentList = false;
			parentGroups = UserPreferences.getInstance().getEnterpriseContactsList();
			break;

		default:
			parentGroups = UserPreferences.getInstance().getParentList();
			break;
		}

		if (parentGroups != null) {
			for (int i = 0; i < parentGroups.size(); i++) {
				ClassDetail parentInfoGroup = parentGroups.get(i);
				List<LetterGroup> letterGroups = parentInfoGroup.getParentInfos();

				for (int j = 0; j < letterGroups.size(); j++) {
					LetterGroup parentInfos = letterGroups.get(j);
					List<BaseAccount> parents = parentInfos.getParents();

					for (int k = 0; k < parents.size(); k++) {
						BaseAccount parent = parents.get(k);
						// Only the first matching parent is changed; the loop returns at once, so
						// copies of the same parent in other classes keep their old remark. With
						// no match, nothing is stored.
						if (parent.getId() == Integer.valueOf(parentId).intValue()) {
							parent.setAnotherName(remarkName);// 修改备注名

							// The whole list, including the changed entry, is serialised with
							// fastjson and replaces the stored JSON for that list.
							String json = com.alibaba.fastjson.JSON.toJSONString(parentGroups);
							if (isParentList) {
								UserPreferences.getInstance().setParentListJson(json);
							} else {
								UserPreferences.getInstance().setEnterpriseContactsList(json);
							}
							return;
						}
					}
				}
			}
		}
	}

}
