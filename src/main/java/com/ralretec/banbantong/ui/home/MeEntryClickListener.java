package com.ralretec.banbantong.ui.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.ApplyListActivity;
import com.ralretec.banbantong.ui.BulletinListActivity;
import com.ralretec.banbantong.ui.MeInfoActivity;
import com.ralretec.banbantong.ui.NewChildrenInfoActivity;
import com.ralretec.banbantong.ui.NewCreditsMarketActivity;
import com.ralretec.banbantong.ui.ScoreActivity;
import com.ralretec.banbantong.ui.SettingActivity;

final class MeEntryClickListener implements View.OnClickListener {

	final MeFragment owner;

	MeEntryClickListener(MeFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onClick(View view) {
		FragmentActivity activity = owner.getActivity();
		Intent intent = null;
		switch (view.getId()) {
		case R.id.rl_me_info:
			intent = new Intent(activity, MeInfoActivity.class);
			break;
		case R.id.rl_me_children:
			intent = new Intent(activity, NewChildrenInfoActivity.class);
			break;
		case R.id.rl_me_apply:
			intent = new Intent(activity, ApplyListActivity.class);
			break;
		case R.id.rl_me_bulletin:
			intent = new Intent(activity, BulletinListActivity.class);
			break;
		case R.id.rl_me_score:
			intent = new Intent(activity, ScoreActivity.class);
			break;
		case R.id.rl_me_credits:
			intent = new Intent(activity, NewCreditsMarketActivity.class);
			break;
		case R.id.rl_me_setting:
			// The shown flag is saved first, so the update badge stays hidden on later visits.
			AppPreferences.getInstance().setMeFragmentSettingItemShown(true);
			intent = new Intent(activity, SettingActivity.class);
			break;
		}
		if (intent != null) {
			owner.startActivity(intent);
		}
	}

}
