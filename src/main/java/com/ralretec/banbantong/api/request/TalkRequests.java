/*
 * Entry points for discussion-group and chat-setting requests. Each sends a BanbantongApi call
 * with a TalkCallback that carries a fixed request-type value, a show-progress flag and a
 * cancelable flag. The static parse and save helpers are called from TalkCallback.parseResult:
 * they turn JSON into Organization or ContactGroup2 objects and store group members as friend
 * contacts, type 1 for teachers and 2 for parents.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;

import com.json.parser.JsonUtils;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.ContactGroup2;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.model.Organization;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.model.ContactRecord;

import java.util.List;

/**
 * 讨论组相关请求逻辑封装
 * 
 **/
public final class TalkRequests {

	/**
	 * 更新讨论组信息，参与人列表
	 * 
	 * @param context
	 */
	public static void getTalkInfo(Context context, String tid,
			boolean showProgressDialog, ChargeListener listener) {
		// Only this request lets the caller decide on the progress dialog; every other method here
		// always shows one.
		BanbantongApi.getTalkInfo(context, tid, new TalkCallback(context, 0x0,
				showProgressDialog, listener, true));
	}

	/**
	 * 更新老师信息
	 * 
	 * @param context
	 */
	public static void getTeachers(Context context, ChargeListener listener) {
		BanbantongApi.getTeachersForTalk(context, new TalkCallback(context, 0x1,
				true, listener, true));
	}

	/**
	 * 更新家长信息
	 * 
	 * @param context
	 */
	public static void getParents(Context context, ChargeListener listener) {
		BanbantongApi.getParentsForTalk(context, new TalkCallback(context, 0x2,
				true, listener, true));
	}

	/**
	 * 新建讨论组
	 * 
	 * @param context
	 */
	public static void createGroup(Context context, List<String> ids,
			ChargeListener listener) {
		// Type 0x8 makes TalkCallback parse the response into an Organization.
		BanbantongApi.queryAccountsByIds(context, ids, new TalkCallback(
				context, 0x8, true, listener, true));
	}

	/**
	 * 讨论组重命名
	 * 
	 * @param context
	 */
	public static void renameGroup(Context context, String tid,
			String newgroupname, ChargeListener listener) {
		// The API takes the new name before the group id.
		BanbantongApi.renameTalk(context, newgroupname, tid, new TalkCallback(
				context, 0x10, true, listener, true));
	}

	/**
	 * 讨论组添加参与人
	 * 
	 * @param context
	 */
	public static void addMembers(Context context, String tid,
			List<String> add, ChargeListener listener) {
		BanbantongApi.setTalkMembers(context, tid, add, new TalkCallback(
				context, 0x20, true, listener, true));
	}

	/**
	 * 讨论组移除参与人
	 * 
	 * @param context
	 */
	public static void removeMembers(Context context, String tid,
			String remove, ChargeListener listener) {
		BanbantongApi.addTalkMember(context, tid, remove, new TalkCallback(
				context, 0x40, true, listener, true));
	}

	/**
	 * 退出讨论组
	 * 
	 * @param context
	 */
	public static void quitGroup(Context context, String tid,
			ChargeListener listener) {
		BanbantongApi.quitTalk(context, tid, new TalkCallback(context, 0x80,
				true, listener, true));
	}

	/**
	 * 获取聊天设置信息
	 * 
	 * @param context
	 */
	public static void getTalkSetting(Context context, int type,
			ChargeListener listener) {
		// The chat-setting requests pass cancelable false, so the user cannot dismiss their
		// dialog.
		BanbantongApi.getTalkSetting(context, type, new TalkCallback(context,
				0x100, true, listener, false));
	}

	/**
	 * 更新聊天设置信息
	 * 
	 * @param context
	 */
	public static void updateTalkSetting(Context context, int type, int newtype,
			ChargeListener listener) {
		BanbantongApi.setTalkType(context, type, newtype, new TalkCallback(
				context, 0x200, true, listener, false));
	}

	static void saveContact(Context context, int key, String name,
			String iconUrl, int type, String annotherName) {
		// Builds a ContactRecord from the given fields and hands it to FriendDao.upsertFriend.
		FriendDao.getInstance(context).upsertFriend(
				new ContactRecord(key, name, iconUrl, type, annotherName));
	}

	static Organization parseTalkInfo(String json) {
		// Any exception from parsing is printed and turned into a null return, so callers must
		// handle null.
		try {
			Organization organizationInfo = JsonUtils.fromJson(json,
					Organization.class);
			return organizationInfo == null ? null : organizationInfo;
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
		return null;
	}

	static ContactGroup2 parseTalkDetails(Context ctx, String json) {
		ContactGroup2 contactGroupV2 = null;
		try {
			// A parse exception is dropped and handled like a null result.
			contactGroupV2 = JsonUtils
					.fromJson(json, ContactGroup2.class);
		} catch (Exception e) {
		}

		if (contactGroupV2 == null) {
			return contactGroupV2;
		}

		List<Member> teachers = contactGroupV2.getTeachers();
		List<Member> parents = contactGroupV2.getParents();

		// Teachers are saved before parents, with contact types 1 and 2, and the parsed object is
		// returned unchanged.
		for (Member member : teachers) {
			saveContact(ctx, member.getAccountId(), member.getName(),
					member.getAvatar(), 1, member.getAnotherName());
		}
		for (Member member : parents) {
			saveContact(ctx, member.getAccountId(), member.getName(),
					member.getAvatar(), 2, member.getAnotherName());
		}
		return contactGroupV2;

	}
}
