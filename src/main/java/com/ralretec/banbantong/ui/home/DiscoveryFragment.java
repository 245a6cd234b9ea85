/*
 * Shows the discovery tab, with moments and scan rows and a schoolbag row that is hidden by
 * default, and keeps the moments badge in step with stored unread counts. The badge count is
 * recomputed on every resume and whenever the class-cycle broadcast arrives, and
 * sendRefreshBroadcast is how other code triggers that broadcast. The receiver is registered on
 * the application context in onResume and removed in onPause, so broadcast updates arrive only
 * while the tab is resumed. The hosting activity must implement DeskBadgeListener, which mirrors
 * the badge state under the tag desk.
 */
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

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.List;

public class DiscoveryFragment extends Fragment {
	private static final String logTag = DiscoveryFragment.class.getSimpleName();
	/**
	 * This field is non-null only while the receiver is registered; setting it back to null lets
	 * the next onResume register again.
	 */
	private BroadcastReceiver messageReceiver;

	private TextView badgeView;
	private DeskBadgeListener deskListener;

	/**
	 * Returns the stored moment message count plus the number of stored push news items. For
	 * example, 2 messages and 3 news items give 5, and a null news list adds nothing.
	 */
	public static int getDiscoveryBadgeCount() {
		UserPreferences userPreferences = UserPreferences.getInstance();
		int count = userPreferences.getMomentMessageCount();
		List<MomentsPushNews> newsList = userPreferences.getMomentsNews();
		if (newsList != null) {
			count += newsList.size();
		}

		return count;
	}

	/**
	 * Requires setupViews to have run first, because badgeView is assigned there.
	 */
	void updateBadge(int badgeCount) {
		if (badgeCount > 0) {
			badgeView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			badgeView.setVisibility(View.INVISIBLE);
		}

		if (deskListener != null) {
				if (badgeCount > 0) {
					deskListener.showBadge("desk");
				} else {
					deskListener.hideBadge("desk");
				}
		}
	}

	public static void sendRefreshBroadcast(Context context) {
		Intent intent = new Intent("com.ralretec.banbantong.ui.fragment.ACTION_CLASS_CYCLE_MESSAGE_RECV");
		context.sendBroadcast(intent);
	}

	/**
	 * Fills a panel's icon and title and hides its subtitle view.
	 */
	private void setItem(View parent, int resId, String name) {
		ImageView icon = (ImageView) parent.findViewById(R.id.iv_panel_icon);
		TextView title = (TextView) parent.findViewById(R.id.tv_entry_title);
		parent.findViewById(R.id.tv_panel_subtitle).setVisibility(View.GONE);
		icon.setBackgroundResource(resId);
		title.setText(name);
	}

	private void setupViews(View discoveryView) {
		View view = discoveryView.findViewById(R.id.rl_moments);
		badgeView = (TextView) view.findViewById(R.id.tipsIcon);
		badgeView.setVisibility(View.INVISIBLE);
		setItem(view, R.drawable.icon_discovery_moments, "发现");
		view.setOnClickListener(new MomentsClickListener(this));

		view = discoveryView.findViewById(R.id.rl_scan);
		setItem(view, R.drawable.icon_discovery_scan, "扫一扫");
		view.setOnClickListener(new ScanClickListener(this));

		view = discoveryView.findViewById(R.id.rl_schoolbag);
		// The schoolbag row starts hidden. Only when the platform type is not single does it
		// receive its icon, title and click listener.
		view.setVisibility(View.GONE);
		if (AppPreferences.isSingleInterPlatformType()) {
			view.setVisibility(View.GONE);
		} else {
			setItem(view, R.drawable.icon_discovery_schoolbag, "我的书包");
			view.setOnClickListener(new SchoolbagClickListener(this));
		}

	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the hosting activity does not implement DeskBadgeListener.
		deskListener = (DeskBadgeListener) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View discoveryView = inflater.inflate(R.layout.fragment_discovery, null);
		setupViews(discoveryView);

		return discoveryView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
		if (messageReceiver != null) {
			// Unregisters from the same application context that onResume registered on, because
			// the receiver has to be removed from the context it was registered with.
			getActivity().getApplicationContext().unregisterReceiver(
					messageReceiver);
			messageReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(logTag);
		// refresh badge
		updateBadge(getDiscoveryBadgeCount());

		// This guard stops repeated resumes from registering a second receiver.
		if (messageReceiver == null) {
			messageReceiver = new CycleMessageReceiver(this);
			IntentFilter intentFilter = new IntentFilter(
					"com.ralretec.banbantong.ui.fragment.ACTION_CLASS_CYCLE_MESSAGE_RECV");
			getActivity().getApplicationContext().registerReceiver(
					messageReceiver, intentFilter);
		}
	}
}
