/*
 * Serves the watch binder calls from WatchService. The connection flags come from the running
 * XmppManagerService's manager. The toggle goes into the "watcher" preferences that
 * XmppManagerService.recordWatcherStatus reads. clearLog empties the same watch.txt that method
 * appends to.
 */
package com.renvovan.aidl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.renvovan.service.XmppManagerService;
import com.ralretec.banbantong.api.config.ApiConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public final class WatchImpl extends WatchStub {

	/**
	 * Context that owns the "watcher" preferences written by setToggle.
	 */
	final WatchService service;

	public WatchImpl(WatchService service) {
		super();
		this.service = service;
	}

	Process process = null;
	BufferedReader reader = null;

	@Override
	public final String getWatchName() {
		return "test";
	}

	@Override
	public final void setToggle(boolean on) {
		SharedPreferences pref = service.getSharedPreferences("watcher",
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so the toggle is stored before the binder reply reaches
		// the client.
		pref.edit().putBoolean("toggle", on).commit();
	}

	@Override
	public final void clearLog() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dir = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/com.ralretec.banbantong/cache/watch/";
			String filePath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/Android/data/com.ralretec.banbantong/cache/watch/"
					+ "watch.txt";
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			File log = new File(filePath);
			BufferedWriter out;
			try {
				// FileWriter without the append flag truncates the file, so writing an empty
				// string leaves watch.txt at zero length; an exception here is swallowed and the
				// call returns normally.
				out = new BufferedWriter(new FileWriter(log));
				out.write("");
				out.close();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public final List<String> getServerURL() {
		// Each call builds a new list in a fixed order: three addresses, then the count value as
		// text, then the pull address.
		List<String> list = new ArrayList<String>();
		new ApiConstants();
		list.add(ApiConstants.AP_URL);
		list.add(ApiConstants.FRIENDPATH_URL);
		list.add(ApiConstants.MESSAGELIST_URL);
		list.add(String.valueOf(ApiConstants.COUNTSTORE_NUMBER));
		list.add(ApiConstants.MESSAGE_PULL_URL);
		return list;
	}

	@Override
	public final boolean isAuthenticated() {
		boolean flag = false;
		// instance is set in XmppManagerService.onCreate, so this check and isConnected report
		// false until that service has been created in this process.
		if (XmppManagerService.instance != null) {
			flag = XmppManagerService.instance.getXmppManager()
					.isAuthenticated();
		}
		return flag;
	}

	@Override
	public final boolean isConnected() {
		boolean flag = false;
		if (XmppManagerService.instance != null) {
			flag = XmppManagerService.instance.getXmppManager().isConnected();
		}
		return flag;
	}
}
