package com.ralretec.banbantong.ui.base;

import android.support.v4.app.FragmentActivity;

import com.ralretec.banbantong.common.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for activities that host support fragments; counted in page analytics like BaseActivity.
 * Unlike BaseActivity it does not push itself to AppManager in onCreate: the subclass does that
 * itself, after its own start-up checks.
 */
public class BaseFragmentActivity extends FragmentActivity{
	
	/**
	 * Subclasses should override this; otherwise all their pages are counted under "BaseFragmentActivity".
	 */
	protected String getTAG(){
		return BaseFragmentActivity.class.getSimpleName();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTAG());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getTAG());
		MobclickAgent.onResume(this);
		// Notifications are cleared each time any activity comes to the front.
		AppUtils.cancelNotification(getApplicationContext());
	}

}
