package com.ralretec.banbantong.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUpdateHelper;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.umeng.analytics.MobclickAgent;

/**
 * The "me" tab: entries for the profile, the children (parent version), the applications to
 * review (teacher version), the bulletins/homework, the scores, the credits market and the
 * settings. Its badges are the ones HomeActivity.updateBadges counts for the tab.
 */
public class MeFragment extends Fragment {
	private static final String logTag = MeFragment.class.getSimpleName();
	private BroadcastReceiver messageReceiver;

	private View settingBadge;
	private View bulletinBadge;
	private View applyBadge;
	private DeskBadgeListener deskListener;

	/**
	 * Type 6 tells of a new group notice, type 7 of a new apply message; either one recounts the
	 * badges while the fragment is resumed.
	 */
	public static void sendMessageBroadcast(Context context, int type) {
		Intent intent = new Intent("com.ralretec.banbantong.ui.fragment.ACTION_ME_MESSAGE_RECV");
		intent.putExtra("type", type);
		context.sendBroadcast(intent);
	}

	/**
	 * The setting row shows a pending update until that row has been opened; the apply count is
	 * read for the teacher version only.
	 */
	void updateBadges() {
		Context context = getActivity();
		boolean showUpdate = AppUpdateHelper.isUpdate(context)
				&& !AppPreferences.getInstance().isMeFragmentSettingItemShown();
		int boardCount = BoardDatabase.getInstance(context).getUnreadBoardCount();
		int applyCount = 0;
		if (BanbantongApp.isTeacherVersion()) {
			applyCount = ApplyMessageDao.getInstance(context).getUnreadApplyMessageCount();
		}
		settingBadge.setVisibility(showUpdate ? View.VISIBLE : View.INVISIBLE);
		bulletinBadge.setVisibility(boardCount > 0 ? View.VISIBLE : View.INVISIBLE);
		applyBadge.setVisibility(applyCount > 0 ? View.VISIBLE : View.INVISIBLE);

		if (deskListener != null) {
			if (showUpdate || boardCount > 0 || applyCount > 0) {
				deskListener.showBadge("me");
			} else {
				deskListener.hideBadge("me");
			}
		}
	}

	private View setItem(View meView, int rowId, int resId, String name) {
		View row = meView.findViewById(rowId);
		ImageView icon = (ImageView) row.findViewById(R.id.iv_panel_icon);
		TextView title = (TextView) row.findViewById(R.id.tv_entry_title);
		icon.setBackgroundResource(resId);
		title.setText(name);
		row.setOnClickListener(new MeEntryClickListener(this));
		return row;
	}

	private void setupViews(View meView) {
		setItem(meView, R.id.rl_me_info, R.drawable.icon_me_info, "个人信息");

		View view = setItem(meView, R.id.rl_me_children, R.drawable.icon_me_children, "子女信息");
		view.setVisibility(BanbantongApp.isTeacherVersion() ? View.GONE : View.VISIBLE);

		view = setItem(meView, R.id.rl_me_apply, R.drawable.icon_me_apply, "信息审核");
		view.setVisibility(BanbantongApp.isTeacherVersion() ? View.VISIBLE : View.GONE);
		applyBadge = view.findViewById(R.id.tipsIcon);

		view = setItem(meView, R.id.rl_me_bulletin, R.drawable.icon_me_bulletin, "作业/公告");
		bulletinBadge = view.findViewById(R.id.tipsIcon);

		setItem(meView, R.id.rl_me_score, R.drawable.icon_me_score, "成绩单");
		setItem(meView, R.id.rl_me_credits, R.drawable.icon_me_credits, "积分商城");

		view = setItem(meView, R.id.rl_me_setting, R.drawable.icon_me_setting, "设置");
		settingBadge = view.findViewById(R.id.tipsIcon);
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement DeskBadgeListener, or this cast throws.
		deskListener = (DeskBadgeListener) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View meView = inflater.inflate(R.layout.fragment_me, null);
		setupViews(meView);

		return meView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
		if (messageReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(
					messageReceiver);
			messageReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
		updateBadges();

		if (messageReceiver == null) {
			messageReceiver = new MeMessageReceiver(this);
			IntentFilter intentFilter = new IntentFilter(
					"com.ralretec.banbantong.ui.fragment.ACTION_ME_MESSAGE_RECV");
			getActivity().getApplicationContext().registerReceiver(
					messageReceiver, intentFilter);
		}
	}
}
