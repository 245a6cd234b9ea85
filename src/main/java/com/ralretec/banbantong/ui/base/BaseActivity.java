/*
 * Base activity that registers each instance with AppManager when it is created and reports page
 * views to MobclickAgent, with page start and resume in onResume and page end and pause in
 * onPause, both named by getTAG. Every resume also cancels the app's notifications.
 */
package com.ralretec.banbantong.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.common.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity{
	
	protected String getTAG(){
		return BaseActivity.class.getSimpleName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将当前Activity入栈
		AppManager.getAppManager().pushActivity(this);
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
		AppUtils.cancelNotification(getApplicationContext());
	}

}
