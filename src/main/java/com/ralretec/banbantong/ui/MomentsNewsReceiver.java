/*
 * Sends moment news as broadcasts on a single action restricted to the app's own package, either
 * one item or a list. Incoming news is handed to a single listener, and a receiver with no
 * listener drops it.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.banbantong.api.model.MomentsPushNews;

import java.util.ArrayList;

public class MomentsNewsReceiver extends BroadcastReceiver {

    public static void sendNews(Context context, MomentsPushNews mpn) {
        Intent intent = new Intent("com.ralretec.banbantong.ui.ACTION_MOMENTS_NEWS_RECV");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("moments_news", mpn);
        context.sendBroadcast(intent);
    }

    public static void sendNewsList(Context context, ArrayList<MomentsPushNews> mpn) {
        Intent intent = new Intent("com.ralretec.banbantong.ui.ACTION_MOMENTS_NEWS_RECV");
        intent.setPackage(context.getPackageName());
        // The list travels under a separate extra key from the single item.
        intent.putParcelableArrayListExtra("moments_news_list", mpn);
        context.sendBroadcast(intent);
    }

	private NewsListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
	    // The single item is checked first, so when both extras are present only the item is
	    // delivered.
	    if ("com.ralretec.banbantong.ui.ACTION_MOMENTS_NEWS_RECV".equals(intent.getAction()) && listener != null) {
	        MomentsPushNews news = intent.getParcelableExtra("moments_news");
	        if (news != null) {
	            listener.onNewsReceived(news);
	        } else {
	            ArrayList<MomentsPushNews> newsList = intent.getParcelableArrayListExtra("moments_news_list");
	            if (newsList != null) {
	                listener.onNewsListReceived(newsList);
	            }
	        }
	    }
	}
	
	/**
	 * Replaces any earlier listener, because only one is held.
	 */
	public void setOnMomentsNewsRecvListener(NewsListener listener) {
		this.listener = listener;
	}
}
