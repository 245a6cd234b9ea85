/*
 * Builds the settings screen: a title bar with a back button, six setting rows each styled by
 * setItem and given its own click listener, and a logout button. setItem applies a shared
 * background, an optional 10dp top margin and a hidden top view according to a style code, hides
 * the row's red dot and sets the label. onResume shows the about row's update badge when
 * AppUpdateHelper reports an update and the about item is not yet marked as shown.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUpdateHelper;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;

public class SettingActivity extends BaseActivity {

	/**
	 * Found inside the about row in setupViews, which runs in onCreate before onResume reads it;
	 * onResume still checks it for null.
	 */
	View aboutBadge;
	
	/**
	 * 设置Item的VerticalMargin值
	 */
	private int itemTopMargin = -1;

	@Override
	protected String getTAG() {
		
		return SettingActivity.class.getSimpleName();
	}

	/**
	 * Item的基本设置
	 * @param itemView 展示View
	 * @param name Item显示的名称
	 * @param type 样式类型
	 */
	private void setItem(View itemView, String name, int type) {
		
		itemView.setBackgroundResource(R.drawable.setting_item_below_normal);
		
		// The dp-to-px conversion runs once and is cached; -1 means it is not computed yet.
		if(itemTopMargin == -1) {
			itemTopMargin = AppUtils.dipToPx(this, 10);
		}
		
		// The cast assumes each row's parent is a LinearLayout.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) itemView.getLayoutParams();
		
		// Style codes: 1 adds only the margin; 2 and 4 hide the top view and add the margin; 5 and
		// 6 only hide the top view; any other code changes neither. This screen uses 2 for the
		// password row, 1 for the reminder and feedback rows, 4 for cache, and 5 for privacy and
		// about.
		switch(type) {
		case 1:
			param.topMargin = itemTopMargin;
			itemView.setLayoutParams(param);
			break;
		case 2:
			
			View top = itemView.findViewById(R.id.ss_item_top_view);
			top.setVisibility(View.GONE);
			
			param.topMargin = itemTopMargin;
			itemView.setLayoutParams(param);
			break;
		case 4:
			
			View topFour = itemView.findViewById(R.id.ss_item_top_view);
			topFour.setVisibility(View.GONE);
			
			param.topMargin = itemTopMargin;
			itemView.setLayoutParams(param);
			break;
		case 5:
			
			View topFive = itemView.findViewById(R.id.ss_item_top_view);
			topFive.setVisibility(View.GONE);
			break;
		case 6:
			
			View topSix = itemView.findViewById(R.id.ss_item_top_view);
			topSix.setVisibility(View.GONE);
			break;
		}
		
		// Every row's ss_item_red_dot is hidden; the about row's update badge is a different view
		// and is handled in onResume.
		View red = itemView.findViewById(R.id.ss_item_red_dot);
		red.setVisibility(View.GONE);
		
		TextView label = (TextView) itemView.findViewById(R.id.ss_item_label);
		label.setText(name);
	}
	
	private void setupActionbar() {
		
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("设置");
		
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new SettingFinishClickListener(this));
		
		View rightAction = findViewById(R.id.title_bar_right_text);
		rightAction.setVisibility(View.GONE);
	}

	private void setupViews() {

		//修改密码
		View changePasswordButton = findViewById(R.id.ss_password_modify);
		setItem(changePasswordButton, "修改密码", 2);
		changePasswordButton.setOnClickListener(new ModifyPasswordClickListener(this));
		
		//消息提醒
		View remindButton = findViewById(R.id.ss_push_notification);
		setItem(remindButton, "消息提醒", 1);
		remindButton.setOnClickListener(new RemindClickListener(this));
		
		//隐私设置
		View privacy = findViewById(R.id.ss_privacy_settings);
		setItem(privacy, "隐私设置", 5);
		privacy.setOnClickListener(new PrivacyClickListener(this));
		
		//缓存处理
		View cache = findViewById(R.id.ss_cache_clear);
		setItem(cache, "缓存处理", 4);
		cache.setOnClickListener(new CacheClearClickListener(this));
		
		//意见反馈
		View feedback = findViewById(R.id.ss_feedback);
		setItem(feedback, "意见反馈", 1);
		feedback.setOnClickListener(new FeedbackClickListener(this));
		
		//关于应用
		View aboutButton = findViewById(R.id.ss_update_and_about);
		// The badge reference is kept before setItem runs; setItem does not touch this view.
		aboutBadge = aboutButton.findViewById(R.id.ss_item_versiion_red_remind);
		setItem(aboutButton, "关于应用", 5);
		aboutButton.setOnClickListener(new AboutClickListener(this));
		
		//退出
		Button logoutButton = (Button) findViewById(R.id.ss_button_logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settting);
		
		setupActionbar();
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//小红点
		if(AppUpdateHelper.isUpdate(this)) {
			
			AppPreferences pref = AppPreferences.getInstance();
			
			if(!pref.isSettingAboutItemShown()) {
				if(aboutBadge != null) {
					//显示小红点
					aboutBadge.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
