/*
 * Closes the home pop-up menu and opens the write-moment screen, with the extra "from" set to
 * "HomeActivity" to name the screen that opened it.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**
 * 首页弹出菜单【写动态】的点击监听器
 */
final class HomeWriteMomentListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	HomeWriteMomentListener(HomeActivity activity) {
		this.activity = activity;
	}

    @Override
	public final void onClick(View v) {
		activity.menuCountHelper.dismiss();
		Intent intent = new Intent(activity, WriteMomentActivity.class);
		intent.putExtra("from", "HomeActivity");
		activity.startActivity(intent);
	}

}
