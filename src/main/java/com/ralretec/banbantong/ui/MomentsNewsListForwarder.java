/*
 * Passes pushed moments notices, whether single or in a list, to the list adapter of the notice
 * activity.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.MomentsPushNews;

import java.util.List;

/**校园说说消息监听器*/
final class MomentsNewsListForwarder implements NewsListener {

	final MomentsNewsListActivity activity;

	MomentsNewsListForwarder(MomentsNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNewsReceived(MomentsPushNews news) {
		// Notices that arrive before the adapter exists are dropped, not queued.
		if (activity.newsAdapter != null) {
			activity.newsAdapter.addNews(news);
		}
	}

	@Override
	public final void onNewsListReceived(List<MomentsPushNews> newsList) {
		if (activity.newsAdapter != null) {
			activity.newsAdapter.addNewsList(newsList);
		}
	}
}
