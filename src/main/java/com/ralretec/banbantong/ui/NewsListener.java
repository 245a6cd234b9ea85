package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.MomentsPushNews;

import java.util.List;

/**校园通知消息监听器*/
public interface NewsListener {
	
	/**
	 * 收到单条消息
	 */
	public void onNewsReceived(MomentsPushNews news);

	/**
	 * 收到列表信息
	 */
	public void onNewsListReceived(List<MomentsPushNews> newsList);
}
