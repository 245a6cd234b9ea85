/*
 * Notified by UserInfoTask after a fetched account has been stored.
 */
package com.ralretec.banbantong.api.request;

public interface OnInitUserInfoCallback {
	
	void onInitUserInfo();
}
