/*
 * Turns certain server error codes into local cleanup when chatting is no longer allowed.
 * handleApiError parses the error message as a GroupMessage, shows its prompt and finishes the
 * activity. Then, by code, it either removes the groups the account has left or runs the
 * personal-chat cleanup. That cleanup also removes stale groups and, if sender and receiver share
 * no group, clears the conversation's records. Deletions go through the group, member,
 * recent-message, board and message-record stores.
 */
package com.ralretec.banbantong.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.GroupInfo;
import com.ralretec.banbantong.api.model.GroupMessage;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.MemberStorage;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.GroupRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CannotChatHandler {

	private static final String TAG = CannotChatHandler.class.getSimpleName();

	/**
	 * Converts the sender group list from the message into GroupRecord objects in order; a null
	 * list throws, and handleApiError catches it.
	 */
	private static List<GroupRecord> toGroupModels(GroupMessage msg) {
		List<GroupInfo> groupInfos = msg.getSenderGroupIdJsons();
		List<GroupRecord> groupModels = new ArrayList<GroupRecord>();
		for (GroupInfo gi : groupInfos) {
			groupModels.add(GroupRecord.fromGroupInfo(gi));
		}
		return groupModels;
	}

	/**
	 * 处理个人信息时的异常
	 */
	private static void handleCannotChatPersonal(Context context,
			GroupMessage msg, long removeId) {
		// 本人"不能聊天"的情况下，将消息列表中的消息删除
		RecentMessageStore.getInstance(context).deleteNoticeById(removeId);
		List<GroupRecord> storedGroups = toGroupModels(msg);
		removeStaleGroups(context, storedGroups, removeId);

		// Only when no sender group appears among the receiver group ids is the type-2 message
		// history for this id cleared.
		if (!isSenderAndReceiverHasSameGroup(storedGroups,
				msg.getReceiverGroupIds())) {
			RecentMessageStore.getInstance(context)
					.deleteNoticeById(removeId);
			MessageRecordStore.getInstance(context).clearTableByType(
					2, removeId);
		}
	}

	/**
	 * 若服务器中某些异常, 返回错误码, 在此统一处理
	 * 
	 * @param activity
	 *            异常返回时的activity, 用于finish本页面
	 * @return true: 已处理, false: 未处理
	 */
	public static boolean handleApiError(Activity activity,
			AppException exception, long sessionId) {
		if (exception == null) {
			return false;
		}
		int exCode = exception.getExCode();
		if (TextUtils.isEmpty(exception.getExMessage())) {
			return false;
		}
		String jsonStr = exception.getExMessage();
		try {
			// Account type 1 marks both teacher and parent lists for recheck, type 2 only the
			// teacher list; other types change nothing.
			switch (AppPreferences.getInstance().getAccountType()) {
			case 1:
				UserPreferences.getInstance().setTeacherListCheck(true);
				UserPreferences.getInstance().setParentListCheck(true);
				break;
			case 2:
				UserPreferences.getInstance().setTeacherListCheck(true);
			default:
				break;
			}

			GroupMessage groupMsgJson = com.alibaba.fastjson.JSON.parseObject(jsonStr,
					GroupMessage.class);

			// The prompt is shown and the activity finished for any message that parses, even when
			// the code below is unhandled and false is returned.
			ToastUtil.show(activity, groupMsgJson.getPrompts());
			activity.finish();

			BanbantongApp application = BanbantongApp.getInstance();
			switch (exCode) {
			case 15037:
				removeStaleGroups(application, toGroupModels(groupMsgJson),
						sessionId);
				return true;
			case 15028:
				handleCannotChatPersonal(application, groupMsgJson, sessionId);
				return true;
			case 12040:
				handleCannotChatPersonal(application, groupMsgJson, sessionId);
				return true;
			case 12050:
				handleCannotChatPersonal(application, groupMsgJson, sessionId);
				return true;
			default:
				break;
			}
		} catch (Exception e) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * 清除当前账号已经退出的群列表 如果有群被删除, 删除群消息与最近会话中的关于该群的信息
	 * 
	 * @param context
	 * @param groupModels
	 *            群列表
	 * @param sessionId
	 *            要从最近会话中删除的id
	 * @return true: 有群被删除
	 */
	private static boolean removeStaleGroups(Context context,
			List<GroupRecord> groupModels, long sessionId) {
		final List<GroupRecord> localGroupModels = GroupStorage.getInstance(
				context).getAllGroups();

		// Stale ids are the local group ids minus those the server sent: local {1,2,3} and server
		// {2} leave {1,3}.
		Set<Integer> staleGroupIds = new HashSet<Integer>();
		for (GroupRecord gm : localGroupModels) {
			staleGroupIds.add(gm.getId());
		}
		for (GroupRecord gm : groupModels) {
			staleGroupIds.remove(gm.getId());
		}

		// 删除最近会话列表中的通知...
		RecentMessageStore.getInstance(context).deleteMessageById(sessionId);

		if (!staleGroupIds.isEmpty()) {
			// Each stale group loses its row, its members, its recent entry, its board items and
			// its type-1 message history.
			for (Integer groupId : staleGroupIds) {
				GroupStorage.getInstance(context).deleteGroup(groupId.intValue());
				MemberStorage.getInstance().deleteByGroupId(groupId.intValue());

				RecentMessageStore.getInstance(context).deleteMessageById(
						groupId.intValue());
				BoardDatabase.getInstance(context).deleteByRelationId((long) groupId.intValue());
				MessageRecordStore.getInstance(context).clearTableByType(
						1, groupId.intValue());
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true at the first sender group whose id is in the receiver list: sender {4,7} with
	 * receiver [7] gives true. An empty sender list gives false.
	 */
	private static boolean isSenderAndReceiverHasSameGroup(
			List<GroupRecord> senderGroupIds, List<Integer> receiverGroupIds) {
		for (GroupRecord gm : senderGroupIds) {
			if (receiverGroupIds.contains(gm.getId()))
				return true;
		}
		return false;
	}
}
