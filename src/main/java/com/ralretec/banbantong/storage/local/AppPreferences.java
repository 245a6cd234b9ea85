/*
 * Stores account, session, server-address, version and UI-flag settings in the private
 * SharedPreferences file "app", mostly as one getter and one setter per key. Every write uses
 * commit, so the value is on disk when the setter returns. When a key was never written, the
 * getters return defaults, mostly "", 0 or false, so callers cannot tell a missing value from an
 * empty one. setVersionInfo is the bulk writer that fills the endpoints checked by
 * isServicesInfoReady. Passwords pass through XorCipher with a fixed key on both write and read.
 */
package com.ralretec.banbantong.storage.local;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.api.model.AppConfig;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.model.SchoolSettings;
import com.ralretec.banbantong.common.ObjectUtils;
import com.ralretec.banbantong.common.XorCipher;

import java.net.URI;
import java.util.List;

/**
 * 应用偏好设置
 * 
 */
public final class AppPreferences extends BasePreferences {

	/**
	 * Created on the first getInstance call and kept from then on.
	 */
	private static AppPreferences instance = null;

	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}

		return instance;
	}

	/**
	 * 是否为跨平台用户
	 */
	public static boolean isInterPlatformUser() {
		// Types 4, 5 and 6 count as inter-platform; the default -1 for an unset type returns
		// false.
		switch (AppPreferences.getInstance().getInterPlatformType()) {
		case 4:
		case 5:
		case 6:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 是否为单入口的跨平台用户
	 */
	public static boolean isSingleInterPlatformType() {
		// A subset of isInterPlatformUser: type 5 counts as inter-platform but not as
		// single-entry.
		switch (AppPreferences.getInstance().getInterPlatformType()) {
		case 4:
		case 6:
			return true;
		default:
			return false;
		}
	}

	private SharedPreferences prefs = null;

	public AppPreferences() {
		// Because the constructor is public, other instances can exist; all of them read and write
		// the same "app" file.
		prefs = BanbantongApp.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	public final void clearAccessToken() {
		// Stores an empty string instead of removing the key, so getAccessToken returns "" in both
		// cases.
		prefs.edit().putString("access_token", "").commit();
	}

	/**
	 * Forgets the session: the token and the two-identity login data.
	 */
	public final void clearLoginCache() {
		clearAccessToken();
		disableDoubleType();
		clearDoubleTypeData();
	}

	/**
	 * Marks the login as not complete, so the user data is loaded again after the next login.
	 */
	public final void clearUserCache() {
		setLoginComplete(false);
	}

	public final String getAccessToken() {
		return prefs.getString("access_token", "");
	}

	public final String getAccountAvatar() {
		return prefs.getString("account_avatar", "");
	}

	public final int getAccountId() {
		return prefs.getInt("account_id", 0);
	}

	public final String getAccountName() {
		return prefs.getString("account_name", "");
	}

	public final int getAccountType() {
		// Falls back to account type 1 when no account was stored.
		return prefs.getInt("account_type", 1);
	}

	public final String getHelpUrl() {
		return prefs.getString("help_url", "");
	}

	public final int getInterPlatformType() {
		// -1 when never set; setInterPlatformType moves the old value into
		// pre_inter_platform_type.
		return prefs.getInt("INTER_PLATFORM_TYPE", -1);
	}

	public final String getLoginName() {
		return prefs.getString("login_name", "");
	}

	public final int getPreInterPlatformType() {
		return prefs.getInt("pre_inter_platform_type", -1);
	}

	public final String getProfileDataByKey(String key) {
		// key is looked up in the same file as every named setting here, so a profile key equal to
		// one of those names reads that setting.
		return prefs.getString(key, "");
	}

	/**
	 * Until the services-info reply stores the host and port, both come from the base URL setting.
	 */
	public final String getServerUrl() {
		URI base = URI.create(ApiConstants.getBaseUrl());
		// A stored server_host replaces the whole scheme-and-host prefix. The default port comes
		// from the base URL, and java.net.URI reports it as -1 when the URL names no port.
		return prefs.getString("server_host", base.getScheme() + "://" + base.getHost()) + ":"
				+ prefs.getString("server_port", String.valueOf(base.getPort()));
	}

	public final String getServiceHost() {
		return prefs.getString("server_host", "");
	}

	public final String getVersionCode(String str) {
		// str is returned as is when no version code was stored.
		return prefs.getString("version_code", str);
	}

	public final String getVersionDescription() {
		return prefs.getString("version_description", "");
	}

	public final String getVersionType() {
		return prefs.getString("version_type", "");
	}

	public final String getVersionUpdateUrl() {
		return prefs.getString("version_update_url", "");
	}

	public final boolean isAboutUpdateShown() {
		return prefs.getBoolean("about_is_update", false);
	}

	public final boolean isDoubleType(){
		return prefs.getBoolean("account_is_double_type", false);
	}
	
	public final void enableDoubleType(){
		prefs.edit().putBoolean("account_is_double_type", true).commit();
	}
	
	public final void disableDoubleType(){
		prefs.edit().putBoolean("account_is_double_type", false).commit();
	}
	
	public final void clearDoubleTypeData(){
		prefs.edit().putString("account_double_type_data", "").commit();
	}
	
	public final void setDoubleTypeData(String accountData){
		prefs.edit().putString("account_double_type_data", accountData).commit();
	}
	
	public final String getDoubleTypeData(){
		return prefs.getString("account_double_type_data", "");
	}
	
	public final void setDoubleTypeLastToken(String token){
		prefs.edit().putString("account_double_type_last_token", token).commit();
	}

	public final String getDoubleTypeLastToken(){
		return prefs.getString("account_double_type_last_token", "");
	}
	
	public final boolean isGuideShow(String key) {
		return prefs.getBoolean(key, false);
	}

	public final boolean isMeFragmentSettingItemShown() {
		return prefs.getBoolean("meFragment_setting_item", false);
	}

	public final boolean isNewVersionNotified(String str) {
		// There is one flag per version string, so each new version can be marked as notified on
		// its own.
		return prefs.getBoolean("new_version_notified_" + str, false);
	}

	public final boolean isServicesInfoReady() {
		// True only when all seven endpoint values written by setVersionInfo are non-empty; if the
		// server sent an empty or missing value for any one of them, this stays false.
		return !TextUtils.isEmpty(prefs.getString("server_host", ""))
				&& !TextUtils.isEmpty(prefs.getString("server_port", ""))
				&& !TextUtils.isEmpty(prefs.getString("message_host", ""))
				&& !TextUtils.isEmpty(prefs.getString("message_port", ""))
				&& !TextUtils.isEmpty(prefs.getString("message_domain", ""))
				&& !TextUtils.isEmpty(prefs.getString("auth_host", ""))
				&& !TextUtils.isEmpty(prefs.getString("auth_port", ""));
	}

	public final boolean isSettingAboutItemShown() {
		return prefs.getBoolean("setting_about_item", false);
	}

	public final void setAboutUpdateShown(boolean paramBoolean) {
		prefs.edit().putBoolean("about_is_update", paramBoolean).commit();
	}

	public final void setAccessToken(String str) {
		prefs.edit().putString("access_token", str).commit();
	}

	public final void setAccount(AccountInfo account) {
		// Id, type, avatar and name are written in a single commit.
		prefs.edit().putInt("account_id", account.getId()).putInt("account_type", account.getAccountType())
				.putString("account_avatar", account.getAvatar()).putString("account_name", account.getName()).commit();
	}

	public final void setAccountAvatar(String str) {
		prefs.edit().putString("account_avatar", str).commit();
	}

	public final void setAccountName(String str) {
		prefs.edit().putString("account_name", str).commit();
	}

	public final void setAccountType(int type) {
		prefs.edit().putInt("account_type", type).commit();
	}

	public final void setForceLogin(String str, boolean flag) {
		// The flag key is "is_force_login" followed by str, so each str keeps its own flag.
		prefs.edit().putBoolean("is_force_login" + str, flag).commit();
	}

	public final void setInterPlatformType(int type, boolean flag) {
		// The current type is read before the edit and saved as the previous type in the same
		// commit, so getPreInterPlatformType returns the type from just before this call.
		prefs.edit().putInt("pre_inter_platform_type", getInterPlatformType())
				.putInt("INTER_PLATFORM_TYPE", type).putBoolean("is_from_get_me", flag).commit();
		Intent intent = new Intent("com.ralretec.banbantong.ui.ACTION_XJ_ROLE_CHANGE");
		// The broadcast is sent after the commit, so receivers that read the type see the new
		// value.
		BanbantongApp.getInstance().sendBroadcast(intent);
	}

	public final void setIsGuideShow(String key, boolean flag) {
		prefs.edit().putBoolean(key, flag).commit();
	}

	public final void setMeFragmentSettingItemShown(boolean flag) {
		prefs.edit().putBoolean("meFragment_setting_item", flag).commit();
	}

	public final void setNewVersionNotified(String str) {
		prefs.edit().putBoolean("new_version_notified_" + str, true).commit();
	}

	public final boolean setProfileKeyAndValue(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}

	public final void setSettingAboutItemShown(boolean flag) {
		prefs.edit().putBoolean("setting_about_item", flag).commit();
	}

	public final void setVersionInfo(AppConfig version) {
		// A changed version code clears the three update-badge flags, each in its own commit,
		// before the new code is stored below.
		if (!ObjectUtils.equalsNullSafe(version.getCurrentVersion(), prefs.getString("version_code", ""))) {
			setMeFragmentSettingItemShown(false);
			setSettingAboutItemShown(false);
			setAboutUpdateShown(false);
		}
		// All sixteen values go into one editor and are written by a single commit.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("version_code", version.getCurrentVersion());
		editor.putString("version_type", version.getVersionType());
		editor.putString("version_description", version.getVersionDescription());
		editor.putString("version_update_url", version.getUpdateUrl());
		editor.putString("server_host", version.getServiceHost());
		editor.putString("server_port", version.getServicePort());
		editor.putString("message_host", version.getMessageHost());
		editor.putString("message_port", version.getMessagePort());
		editor.putString("message_domain", version.getMessageDomain());
		editor.putString("server_time", version.getServerTime());
		editor.putString("server_status", version.getServerStatus());
		editor.putString("server_notify", version.getServerNotify());
		editor.putString("auth_host", version.getAuthHost());
		editor.putString("auth_port", version.getAuthPort());
		editor.putString("help_url", version.getHelpUrl());
		editor.putString("user_terms_url", version.getUserTerms());
		editor.commit();
	}

	public final String getAuthHost() {
		return prefs.getString("auth_host", "");
	}

	public final boolean getIsFromLoginForLoadOfflineMessage() {
		// Defaults to true, so before any write the app behaves as if it came from login.
		return prefs.getBoolean("is_from_login_for_load_message_offline", true);
	}

	public final String getMessageHost() {
		return prefs.getString("message_host", "");
	}

	public final String getMessagePort() {
		return prefs.getString("message_port", "");
	}

	public final String getMessageDomain() {
		return prefs.getString("message_domain", "");
	}

	public final void setIsFromLoginForLoadOfflineMessage(boolean flag) {
		prefs.edit().putBoolean("is_from_login_for_load_message_offline", flag).commit();
	}

	public final void setRemarkFriendIdandNikename(int i, String str) {
		prefs.edit().putInt("remark_friendid", i).putString("remark_friendid_nikename", str).commit();
	}

	public final int getRemarkFriendId() {
		return prefs.getInt("remark_friendid", 0);
	}

	public final String getRemarkFriendNikeName() {
		return prefs.getString("remark_friendid_nikename", "");
	}

	public final boolean getIsRemarkName() {
		return prefs.getBoolean("is_remarkfriendname", false);
	}

	public final void setIsRemarkName(boolean flag) {
		prefs.edit().putBoolean("is_remarkfriendname", flag).commit();
	}

	public final void setLoginName(String str) {
		prefs.edit().putString("login_name", str).commit();
	}
	
	public final String getPasswordForSwitchAccount(){
		// The same xorString call and key are used both to store and to read, so reading relies on
		// that call undoing itself; with nothing saved, the input is "".
		return XorCipher.xorString(prefs.getString("user_auth", ""), "SWITCH_ACCOUNT_KEY_PLACEHOLDER");
	}
	
	public final void setPasswordForSwitchAccount(String pwd){
		prefs.edit().putString("user_auth", XorCipher.xorString(pwd, "SWITCH_ACCOUNT_KEY_PLACEHOLDER")).commit();
	}

	public final void setAllSchool(String data) {
		prefs.edit().putString("all_school", data).commit();
	}

	public final String getAllSchool() {
		return prefs.getString("all_school", "");
	}

	public final String getGradeAndClasses(String accountName) {
		// Stored per account name, under the account name followed by "_grade_and_classes".
		return prefs.getString(accountName + "_grade_and_classes", "");
	}

	public final List<Member> getTalkContacts() {
		// Returns null, not an empty list, when nothing is stored or when parsing fails.
		List<Member> contacts = null;

		try{
			String searchfriend = this.prefs.getString("talk_contact_list_json","");
			if (!TextUtils.isEmpty(searchfriend)) {
				contacts = com.alibaba.fastjson.JSON.parseArray(searchfriend, Member.class);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Unparseable JSON is cleared, so later calls skip parsing and return null.
			this.setTalkContactJson("");
		}

		return contacts;
	}
	
	public final void setTalkContactJson(String json){
		prefs.edit().putString("talk_contact_list_json", json).commit();
	}

	public final boolean getXmppConflictNotified(){
		// Defaults to true until something is written.
		return prefs.getBoolean("xmpp_conflict_notified", true);
	}

	public final void setXmppConflictNotified(boolean flag) {
		prefs.edit().putBoolean("xmpp_conflict_notified",flag).commit();
	}

	public final boolean getIsCreateShortCut(){
		return prefs.getBoolean("is_create_shortcut", false);
	}

	public final void markShortCutCreated(){
		// Only ever sets the flag to true; no method here clears it.
		prefs.edit().putBoolean("is_create_shortcut", true).commit();
	}

	public final String getAplhaIP() {
		return prefs.getString("save_aplha_ip", "");
	}

	public final int getWorkingLibrary() {
		return prefs.getInt("save_working_library", 0);
	}

	public final void setPrivacy(SchoolSettings s) {
		prefs.edit().putString("acceptParentChat", s.getAcceptParentChat())
					.putString("publicInfo", s.getPublicInfo())
					.commit();
	}

	public final SchoolSettings getPrivacy() {
		// Each privacy value defaults to "1" when unset.
		SchoolSettings privacy = new SchoolSettings();
		privacy.setAcceptParentChat(prefs.getString("acceptParentChat", "1"));
		privacy.setPublicInfo(prefs.getString("publicInfo", "1"));
		return privacy;
	}

	public final void setUserPassword(String pwd) {
		prefs.edit().putString("user_password", XorCipher.xorString(pwd, "PASSWORD_KEY_PLACEHOLDER")).commit();
	}

	public final String getUserPassword() {
		return XorCipher.xorString(prefs.getString("user_password",""),"PASSWORD_KEY_PLACEHOLDER");
	}

	public final String getUserTermsUrl() {
		return prefs.getString("user_terms_url", "");
	}

	public final int getGetInfoCount() {
		return prefs.getInt("get_info_count", 0);
	}

	public final void incrementGetInfoCount() {
		 // Reads the stored count, which starts at 0, and writes it back plus one.
		 prefs.edit().putInt("get_info_count", getGetInfoCount() + 1).commit();
	}

	public final void resetGetInfoCount() {
		prefs.edit().putInt("get_info_count", 0).commit();
	}

	public final boolean isFromGetMe() {
		// Defaults to true when never set; setInterPlatformType writes it.
		return prefs.getBoolean("is_from_get_me", true);
	}

	public final void setLoginComplete(Boolean loginComplete) {
		// loginComplete must not be null, because it is unboxed for putBoolean.
		prefs.edit().putBoolean("login_complete", loginComplete).commit();
	}
	
	public final boolean isLoginComplete() {
		return prefs.getBoolean("login_complete", false);
	}

	public final boolean isRememberPassword() {
		// Only a reader exists here; it defaults to true.
		return prefs.getBoolean("is_remember_password", true);
	}
}
