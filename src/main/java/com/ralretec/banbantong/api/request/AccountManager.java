/*
 * Static helpers for login, account switching, group members and apply messages. Every login path
 * builds a LoginTask and ends in sendLogin, which adds the client version. switchAccount and the
 * dialog click listeners take the username from the stored two-account string through
 * parseAccountByType. syncDailyLogin skips its account-info request once LoginMainTimeCallback has
 * stored a success time for today. Group and apply requests go through ApiRequestTask with a
 * numeric kind. saveGroupMembers replaces a group's stored members and writes each member as a
 * friend contact.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.json.parser.JsonUtils;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.ContactGroup;
import com.ralretec.banbantong.common.ClientVersion;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.MemberStorage;
import com.ralretec.banbantong.storage.db.model.ContactRecord;
import com.ralretec.banbantong.storage.db.model.MemberRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class AccountManager {

	/**
	 * 解析组成员列表，替换本地保存的组成员并更新联系人信息
	 * 
	 * @param context
	 * @param groupId
	 * @param json
	 * @return
	 */
	static List<MemberRecord> saveGroupMembers(Context context,
			int groupId, String json) {
		ArrayList<MemberRecord> records = null;
		int j = 0;
		ContactGroup contacts = JsonUtils.fromJson(json,
				ContactGroup.class);
		if (contacts != null) {
			// Existing members of the group are deleted only after the JSON has parsed; if parsing
			// yields null, nothing is touched and null is returned.
			MemberStorage.getInstance().deleteByGroupId(groupId);
			MemberStorage memberDao = MemberStorage.getInstance();
			if (contacts != null) {
				records = new ArrayList<MemberRecord>();
				List<BaseAccount> teachers = contacts.getTeachers();
				List<BaseAccount> parents = contacts.getParents();
				// Teachers are tagged with member type 1 and parents with 2, the same codes used
				// for ContactRecord below.
				if (teachers != null && teachers.size() > 0) {
					for (int i = 0; i < teachers.size(); i++) {
						records.add(MemberRecord.fromPersonInfo(
								teachers.get(i), 1, groupId));
					}
				}
				if (parents != null && parents.size() > 0) {
					for (int i = 0; i < parents.size(); i++) {
						records.add(MemberRecord.fromPersonInfo(
								parents.get(i), 2, groupId));
					}
				}
			}
			// The list returned by saveMembers replaces the one built above and is what the caller
			// receives.
			records = memberDao.saveMembers(records);
			List<BaseAccount> teachers = contacts.getTeachers();
			List<BaseAccount> parents = contacts.getParents();
			FriendDao friendDao = FriendDao.getInstance(context);
			if (teachers != null && teachers.size() > 0) {
				for (int i = 0; i < teachers.size(); i++) {
					BaseAccount contact = teachers.get(i);
					// Teachers are stored with getAnotherName in both name slots, while parents
					// below use getName for the display name.
					friendDao.upsertFriend(new ContactRecord(contact.getId()
							.intValue(), contact.getAnotherName(), contact
							.getAvatar(), 1, contact.getAnotherName()));
				}
			}
			if (parents != null && parents.size() > 0) {
				for (; j < parents.size(); j++) {
					BaseAccount contact = parents.get(j);
					friendDao.upsertFriend(new ContactRecord(contact.getId()
							.intValue(), contact.getName(), contact
							.getAvatar(), 2, contact.getAnotherName()));
				}
			}
		}
		return records;
	}

	/**
	 * 快速切换账户
	 * 
	 * @param ctx
	 */
	public static void switchAccount(Context ctx) {
		int loginType;
		// Flip between the two account types: a stored type 2 logs in as 1, a type 1 as 2, and any
		// other value uses 0.
		if (AppPreferences.getInstance().getAccountType() == 2) {
			loginType = 1;
		} else if (AppPreferences.getInstance().getAccountType() == 1) {
			loginType = 2;
		} else {
			loginType = 0;
		}
		// This is null if no entry in the saved string carries loginType.
		String username = parseAccountByType(AppPreferences.getInstance()
				.getDoubleTypeData(), loginType);
		String password = AppPreferences.getInstance().getUserPassword();
		// When the normal password is empty, the separately saved switch password is used.
		if (TextUtils.isEmpty(password)) {
			password = AppPreferences.getInstance()
					.getPasswordForSwitchAccount();
		}
		LoginTask task = new LoginTask(ctx, username, password);
		task.setIsSwitchAccount(true);
		task.setAccountType("" + loginType);
		sendLogin(ctx, username, password, "" + loginType, 0, task);
	}

	/**
	 * 请求账户信息
	 * 
	 * @param ctx
	 * @param accessCode
	 * @param listener
	 */
	public static void fetchAccountInfo(Context ctx, String accessCode,
			ChargeListener listener) {
		BanbantongApi.checkRequestCode(ctx, accessCode, new ChargeListTask(
				listener));
	}

	/**
	 * 登录
	 * 
	 * @param ctx
	 * @param username
	 * @param password
	 */
	public static void login(Context ctx, final String username,
			final String password) {
		LoginTask task = new LoginTask(ctx, username, password);
		task.setIsSwitchAccount(false);
		task.setAccountType("0");
		sendLogin(ctx, username, password, "0", 0, task);
	}

	/**
	 * 按指定的账号类型登录
	 * 
	 * @param ctx
	 * @param username
	 * @param password
	 * @param accountType
	 */
	static void loginWithAccountType(Context ctx, String username,
			String password, String accountType) {
		LoginTask task = new LoginTask(ctx, username, password);
		task.setAccountType(accountType);
		sendLogin(ctx, username, password, accountType, 1, task);
	}

	/**
	 * 发送登录请求
	 * 
	 * @param ctx
	 * @param userName
	 * @param password
	 * @param accountType
	 * @param type
	 * @param loginTask
	 */
	static void sendLogin(Context ctx, String userName, String password,
			String accountType, int type, RequestTask2 loginTask) {
		// The type argument is 0 from login, switchAccount and the dialog click listeners, and 1
		// from loginWithAccountType.
		BanbantongApi.loginWithPassword(ctx, userName, password, accountType,
				ClientVersion.getClientVersion(), type, loginTask);
	}

	/**
	 * 双账号，根据类型获取账号
	 * 
	 * @param doubleAccount
	 * @param type
	 * @return
	 */
	static String parseAccountByType(String doubleAccount, int type) {
		// Expects two ';'-separated entries of the form account,type. Example: "a,1;b,2" with type
		// 2 fails the first check (1 != 2) and returns "b".
		String[] temp = doubleAccount.split(";");
		String[] first = temp[0].split(",");
		try {
			if (Integer.parseInt(first[1]) == type) {
				return first[0];
			}
		} catch (NumberFormatException ignore) {
		}
		// A first entry whose type is not a number is ignored, and the second entry is tried.
		temp = temp[1].split(",");
		try {
			if (Integer.parseInt(temp[1]) == type) {
				return temp[0];
			}
		} catch (NumberFormatException ignored) {
		}

		// Reached when neither entry matches or neither type parses as a number.
		return null;
	}

	/**
	 * 保存登陆时间
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void syncDailyLogin(Context context) {
		long login_main_time = UserPreferences.getInstance()
				.getLoginMainTime();
		// Compares the year, month and day of the stored time with today in the default time zone;
		// a stored time of zero or less always leads to a request.
		if (login_main_time > 0
				&& (new Date(login_main_time)).getYear() == Calendar
						.getInstance().getTime().getYear()
						&& (new Date(login_main_time)).getMonth() == Calendar
								.getInstance().getTime().getMonth()
						&& (new Date(login_main_time)).getDate() == Calendar
								.getInstance().getTime().getDate()) {
			return;
		}

		// Only a success records the current time, through LoginMainTimeCallback, so later calls
		// on the same day return early.
		fetchAccountInfo(context, "0", new LoginMainTimeCallback());
	}

	/**
	 * 获取申请的详细信息
	 * 
	 * @param context
	 * @param accountId
	 * @param type
	 * @param listener
	 */
	public static void getApplyDetails(Context context, int accountId,
			int type, ChargeListener listener) {
		// The fourth argument picks the kind (3 details, 2 message list, 1 members, 4 reply);
		// getGroupMembers passes its index where the others pass -1.
		BanbantongApi.getApplyDetails(context, accountId, type,
				new ApiRequestTask(context, -1, 3, listener));
	}

	/**
	 * 获取申请消息和批复列表
	 * 
	 * @param context
	 * @param listener
	 */
	public static void getApplyMessage(Context context, ChargeListener listener) {
		BanbantongApi.getApplyMessage(context, new ApiRequestTask(context, -1,
				2, listener));
	}

	/**
	 * 获取组成员列表
	 * 
	 * @param context
	 * @param index
	 * @param listener
	 */
	public static void getGroupMembers(Context context, int index,
			ChargeListener listener) {
		BanbantongApi.getClassMembers(context, index, new ApiRequestTask(
				context, index, 1, listener));
	}

	/**
	 * 批复消息
	 * 
	 * @param context
	 * @param messageId
	 * @param agreeType
	 * @param operatorType
	 * @param declineReason
	 * @param listener
	 */
	public static void setApplyMessage(Context context, int messageId,
			int agreeType, int operatorType, String declineReason,
			ChargeListener listener) {
		BanbantongApi.setApplyMessage(context, messageId, agreeType,
				operatorType, declineReason, new ApiRequestTask(context, -1,
						4, listener));
	}
}
