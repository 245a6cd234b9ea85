/*
 * Opens the detail page for the notice tapped in the list.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**校园说说通知点击动态监听器*/
final class MomentsNewsListItemClickListener implements AdapterView.OnItemClickListener {
	
	final MomentsNewsListActivity activity;

	MomentsNewsListItemClickListener(MomentsNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		//动态点击跳转到动态详情页面
		Intent intent = new Intent(activity, MomentsDetailActivity.class);
		// The click position is used as the adapter index as it is, and only the notice's shareId
		// is passed to the detail page.
		intent.putExtra("shareId",activity.newsAdapter.getItem(position).getShareId());//穿人动态的id到详情页面
		activity.startActivity(intent);
	}
}
