/*
 * Ordered key/value list for request parameters, kept as two parallel lists in which index i of
 * each belongs together.
 */
package com.ralretec.banbantong.task;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;

import java.util.ArrayList;

/**
 * 请求参数包装类
 * 
 */
public final class RequestParams {
	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<String> values = new ArrayList<String>();

	/**
	 * Builds the base parameters. Mode 3 sends the current version alone, and modes 1 and 2 append
	 * the lesser version after a dot. Any other mode leaves cVersion empty, and put then drops it.
	 */
	public static RequestParams getParamsV2(Context context) {
		RequestParams params = new RequestParams();
		params.put("version", "1.0");// 版本号
		String cVersion = "";
		if (BanbantongApp.mode == 3) {
			cVersion = context.getString(R.string.parentclient_current_version);//app 版本号
		} else if (BanbantongApp.mode == 2 || BanbantongApp.mode == 1) {
			cVersion = context.getString(R.string.parentclient_current_version) + "." + context.getString(R.string.parentclient_current_lesser_version);
		}
		params.put("cVersion", cVersion);
		params.put("client", "android");// 客户端
		params.put("cIp", "cIp");
		params.put("cNet", "cNet");
		return params;
	}

	public final int size() {
		return this.keys.size();
	}

	/**
	 * A null or empty key or value is skipped without error; a repeated key is added again rather
	 * than replaced.
	 */
	public final void put(String key, String value) {
		if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
			this.keys.add(key);
			this.values.add(value);
		}
	}

	public final String getKey(int loc) {
		if ((loc < 0) || (loc >= this.keys.size()))
			return "";
		return this.keys.get(loc);
	}

	public final int getLoaction(String key) {
		if (this.keys.contains(key))
			return this.keys.indexOf(key);
		return -1;
	}

	/**
	 * Returns the value of the first entry with this key, or null if the key is absent, so values
	 * stored under later duplicates are never returned by key.
	 */
	public final String getValue(String key) {
		int loc = getLoaction(key);
		if ((loc >= 0) && (loc < this.keys.size())) {
			return this.values.get(loc);
		}
		return null;
	}
}
