/*
 * Reports connectivity changes to the owning MessageListFragment. When the active network is
 * connected it sets the fragment's flag to true; when there is no active network or it is
 * disconnected, it shows a 网络未连接 toast and sets the flag to false.
 */
package com.ralretec.banbantong.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralretec.banbantong.common.ToastUtil;

final class NetworkStateReceiver extends BroadcastReceiver {

	final MessageListFragment owner;

	NetworkStateReceiver(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivitymanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isConnected()) {
			owner.setIsNetworkConnected(true);
			return;
		} else {
			// The toast uses the fragment's activity, which is null while the fragment is
			// detached.
			ToastUtil.show(owner.getActivity(), "网络未连接");
			owner.setIsNetworkConnected(false);
			return;
		}
	}

}
