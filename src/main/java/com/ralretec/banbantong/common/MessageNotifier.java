package com.ralretec.banbantong.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.json.parser.JsonUtils;
import com.renvovan.BanbantongApp;
import com.renvovan.service.XmppPushService;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.api.model.NewsItem;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.ChatContact;
import com.ralretec.banbantong.storage.db.model.ContactRecord;
import com.ralretec.banbantong.storage.db.model.GroupRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.ApplyDetailsActivity;
import com.ralretec.banbantong.ui.ChatActivity;
import com.ralretec.banbantong.ui.ChatBaseActivity;
import com.ralretec.banbantong.ui.HomeActivity;
import com.ralretec.banbantong.ui.MomentsActivity;
import com.ralretec.banbantong.ui.MomentsNewsReceiver;
import com.ralretec.banbantong.ui.OpServiceAccountListActivity;
import com.ralretec.banbantong.ui.SystemMessageActivity;
import com.ralretec.banbantong.ui.home.DiscoveryFragment;
import com.ralretec.banbantong.ui.home.MessageListFragment;
import com.ralretec.banbantong.xmpp.messagehandler.MessageEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNotifier {
	
	static final String TAG = MessageNotifier.class.getSimpleName();
	/**
	 * Compares two sync keys of the form "major_minor" and returns a signed distance, positive
	 * when key1 is ahead of key2. When key2 is "-1", the result is 1 only for key1 "0_1" and
	 * Long.MAX_VALUE for anything else. An empty, null or unparsable key on either side leaves the
	 * result at Long.MIN_VALUE.
	 */
	public static long compareSyncKeys(String key1, String key2) {
		if ("-1".equals(key2)) {
			return "0_1".equals(key1) ? 1 : Long.MAX_VALUE;
		} else {
			// This stays as the result when parsing throws, including the NullPointerException
			// raised when parseSyncKey returns null for an empty key.
			long difference = Long.MIN_VALUE;
			try {
				long[] values1 = parseSyncKey(key1);
				long[] values2 = parseSyncKey(key2);
				// Each major step is weighted as Integer.MAX_VALUE - 1 minor steps. For example,
				// "2_5" against "1_7" gives 1 * 2147483646 + (5 - 7) = 2147483644.
				difference = (values1[0] - values2[0]) * (Integer.MAX_VALUE - 1) + (values1[1] - values2[1]);
			} catch (Exception e) {
			}
			return difference;
		}
	}
	
	
	// 与上一条消息相隔3分钟及以上时显示发送时间
	private static List<MessageRecord> markShowSendTime(List<MessageRecord> records) {
		for(int i=0;i<records.size();i++){
			MessageRecord currentRecord = records.get(i);
			// A record with no predecessor of the same chat in the batch is compared with the last
			// stored record that showed its time for the same chat.
			MessageRecord previousRecord = findPreviousInChat(records, i);
			if(previousRecord==null){
				MessageRecord lastBaseRecord = MessageRecordStore.getInstance(BanbantongApp.getInstance().getApplicationContext()).getLastShowSendTimeRecord(currentRecord.getChatType(), currentRecord.getChatId());
				// With no earlier time-stamped record in this chat, the first message always shows
				// its time.
				if(lastBaseRecord==null){
					currentRecord.setShowSendTime(1);
				}else{
					Date lastSendTime = lastBaseRecord.getSendTime();
					// Integer division truncates toward zero, so a gap of 2 minutes 59 seconds
					// counts as 2 and the time stays hidden.
					long timeDiffMins = (currentRecord.getSendTime().getTime() - lastSendTime.getTime() ) / 1000 / 60;
					if(timeDiffMins >= 3){
						currentRecord.setShowSendTime(1);
					}else{
						currentRecord.setShowSendTime(2);
					}
				}
			}else{
				Date lastSendTime = previousRecord.getSendTime();
				long timeDiffMins = (currentRecord.getSendTime().getTime() - lastSendTime.getTime() ) / 1000 / 60;
				if(timeDiffMins >= 3){
					currentRecord.setShowSendTime(1);
				}else{
					currentRecord.setShowSendTime(2);
				}
			}
		}
		return records;
	}

	private static MessageRecord findPreviousInChat(List<MessageRecord> records, int index) {
		MessageRecord current = records.get(index);
		for (int j = index - 1; j >= 0; j--) {
			MessageRecord candidate = records.get(j);
			if (candidate.getChatType() == current.getChatType() && candidate.getChatId() == current.getChatId()) {
				return candidate;
			}
		}
		return null;
	}


	public static void sendMessageListUpdate(Context context) {
		context.sendBroadcast(new Intent("com.ralretec.banbantong.ui.fragment.ACTION_MESSAGE_LIST_UPDATE"));
	}

	
	public static void saveRecentMessage(Context context, int membersType, InboxMessage inboxMessage, String senderName) {
		InboxMessage filteredMessage = getRecentMessage(context, membersType, inboxMessage, senderName);
		RecentMessageStore.getInstance(context).upsertMessage(filteredMessage);
	}
	
	
	public static void notifyBoardUpdate(Context context, int id,
			boolean isBoardDetailOnTop, int version) {
		// A board that is open in detail view gets a live update broadcast. Otherwise the unread
		// count is raised only when version is 0; updated boards do not raise it.
		if (isBoardDetailOnTop && ChatBaseActivity.currentChatId == id) {
			context.sendBroadcast(new Intent("com.ralretec.banbantong.action.ACTION_BOARD_UPDATE"));
		} else if (version == 0) {
			RecentMessageStore.getInstance(context).incrementUnread(1, id);
			sendMessageListUpdate(context);
		}
	}
	
	
	/**
	 * Despite the name, this raises the unread count and then signals the list.
	 */
	private static void clearUnreadAndNotify(Context context, long id, int msgCategory) {
		RecentMessageStore.getInstance(context).incrementUnread(msgCategory, id);
		sendMessageListUpdate(context);
		// The unread count is raised even for muted talks. Only the vibration follows the talk
		// setting.
		if (msgCategory != 4 || UserPreferences.getInstance().getTalkMsgConfig(id) == 0) {
			vibrate(context);
		}
	}
	
	
	public static void saveAccountInfo(Context context, long accountId, int accountType, String accountName, String accountAvatar) {
		AccountDao dao = AccountDao.getInstance(context);
		AccountProfile account = dao.getAccount(accountId, accountType);
		// A row counts as existing only when it has a SQLite id. Otherwise a new profile is
		// inserted.
		if (account != null && account.getSqliteId() != null) {
			// Saves only when the name or avatar actually changed, which avoids a write on every
			// message.
			if (!ObjectUtils.equalsNullSafe(accountName, account.getName())
				|| !ObjectUtils.equalsNullSafe(accountAvatar, account.getAvatar())) {
				account.setName(accountName);
				account.setAvatar(accountAvatar);
				dao.saveAccount(account);
			}
		} else {
			account = new AccountProfile();
			account.setAccountId(accountId);
			account.setName(accountName);
			account.setAvatar(accountAvatar);
			account.setAccountType(accountType);
			dao.saveAccount(account);
		}
	}
	
	
	/**
	 * Talk messages (category 4) are posted only when the talk setting is 0. Other categories are
	 * always posted.
	 */
	private static void postNotificationIfUnmuted(Context context, long id, int type, String avatar, String prefix,
			String message, int msgCategory) {
		if (msgCategory != 4 || UserPreferences.getInstance().getTalkMsgConfig(id) == 0) {
			postNotification(context, id, type, avatar, prefix, message, msgCategory, false);
		}
	}
	
	/**
	 * Builds the notification title and text from the message category. Categories 1 and 4 are
	 * group and talk chats, titled by the stored group or talk name. Categories 2 and 5 are
	 * private and platform chats. Category 3 keeps its values unchanged. Any other category is
	 * sent with an empty title and text.
	 */
	private static void postNotification(Context context, long id, int type, String avatar, String prefix,
			String message, int msgCategory, boolean toHome){
		String realTitle = avatar;
		String fixMessage = message;
		Intent intent = new Intent();
		if(!toHome){
			if (msgCategory == 1 || msgCategory == 2
					|| msgCategory == 4 || msgCategory == 5) {
	
				intent.setClass(context, ChatActivity.class);
				intent.putExtra("id", id);
				// The chat screen's name falls back to the sender when no prefix is given. Private
				// chats pass null here.
				intent.putExtra("name", TextUtils.isEmpty(prefix) ? avatar : prefix);
				intent.putExtra("type", msgCategory);
			}
			if (msgCategory == 1 || msgCategory == 4) {
				// 群聊或讨论组
				String subjectTitle = msgCategory == 1 ? GroupStorage.getInstance(context).getNameById((int) id) :
					TalkStore.getInstance(context).getNameById((int) id);
				realTitle = subjectTitle;
				if (type == 0) {
					fixMessage = avatar + ":" + message;
				} else if (type == 1) {
					fixMessage = avatar + ":[图片]";
				} else if (type == 2) {
					fixMessage = avatar + ":[语音]";
				} else {
					// Unknown group content types are sent with empty text, with no sender prefix.
					fixMessage = "";
				}
			} else if (msgCategory == 2 || msgCategory == 5) {
				// 私信/公众号
				if (type == 1) {
					fixMessage = "[图片]";
				} else if (type == 2) {
					fixMessage = "[语音]";
				} else if (type != 0) {
					fixMessage = "";
				}
			} else if (msgCategory != 3) {
				realTitle = "";
				fixMessage = "";
			}
		}else{
			
			// With toHome set, the title and text are sent unchanged and the notification opens
			// HomeActivity.
			intent.setClass(context, HomeActivity.class);
		}
		AppUtils.sendNotification(context, intent, realTitle, fixMessage);
	}
	public static void notifyMomentsNews(Context context, MomentsPushNews news) {
		StringBuilder builder = new StringBuilder();
		
		switch (news.getOperationType()) {
		case 0:
			builder.append("评论了");
			break;
		case 1:
			builder.append("回复了");
			break;
		case 2:
			builder.append("赞了");
			break;
		}
		String shareContent = news.getShareContent();
		if (TextUtils.isEmpty(shareContent)) {
			builder.append("你的分享");
		} else {
			builder.append(":").append(shareContent);
		}
		builder.trimToSize();
		Intent intent = new Intent(context, MomentsActivity.class);
		AppUtils.sendNotification(context, intent, news.getUserName(), builder.toString());
	}

	
	public static void notifyGroupBoard(Context context, MessageInfo msgInfo, int groupId, int viewBoard, int boardType, String actionPrefix, boolean isBoardDetailOnTop) {
		String groupName = msgInfo.getGroupName(); // 群组名称
		BoardRecord boardRecord = BoardRecord
				.fromMessageData(msgInfo, viewBoard, boardType);
		BoardDatabase.getInstance(context).saveBoard(boardRecord); // 记录作业或通知
		GroupRecord groupRecord = new GroupRecord(groupId, groupName,
				1, "", msgInfo.getIsInterPlatformGroup());
		GroupStorage.getInstance(context).saveOrUpdateGroup(groupRecord);
		Date date = msgInfo.getUpdateTime() == null ? msgInfo.getCreateTime() : msgInfo
				.getUpdateTime(); // 更新时间
		InboxMessage inboxMessage = new InboxMessage(
				1, groupId, "", groupName,
				actionPrefix + msgInfo.getSubject(), 0, date, null,
				1, msgInfo.getContentId());
		RecentMessageStore.getInstance(context).upsertMessage(inboxMessage); // 保存作业或通知到消息列表
		UserPreferences.getInstance().setBoardUpdate(groupId, true);
		// A notification is posted only when the board detail is not in front. Otherwise the user
		// just feels a vibration.
		if (!isBoardDetailOnTop) {
			String title = actionPrefix + msgInfo.getSubject();
			postNotification(context, groupId, -1, groupName,"", title, -1, true);
		} else {
			vibrate(context);
		}
	}
	
	
	public static void handleIncomingMessage(Context context,
			MessageRecord msg, int msgCategory, long chatId, long tableId,
			String avatar, String prefix, int type, String message,
			String prefixTable, boolean isChatOnTop) {
		// When the chat screen for this id is in front, the message is broadcast to it and no
		// notification is posted. Any other open chat only gets its unread count raised.
		if (isChatOnTop) {
			if (ChatBaseActivity.currentChatId == tableId) {
				Intent intent = new Intent("com.ralretec.banbantong.action.ACTION_MESSAGE_PUSH");
				intent.putExtra("message", msg);
				intent.putExtra("sender_name", avatar);
				context.sendBroadcast(intent);
				// Muted talks (setting not 0) stay silent even when their chat is open.
				if (msgCategory == 4) {
					if (UserPreferences.getInstance().getTalkMsgConfig(tableId) == 0) {
						vibrate(context);
					}
				} else {
					vibrate(context);
				}
			} else {
				switch (msgCategory) {
				case 1:
					clearUnreadAndNotify(context, tableId, msgCategory);
					break;
				case 2:
				case 5:
					clearUnreadAndNotify(context, chatId, msgCategory);
					break;
				case 4:
					clearUnreadAndNotify(context, tableId, msgCategory);
					break;
				}
			}
		} else {
			switch (msgCategory) {
			case 1:
				updateAndPostNotification(context, tableId, type, avatar,
						message, prefix, msgCategory);
				break;
			case 2:
			case 5:
				// Private and platform chats pass null as the prefix and are keyed by sender id
				// rather than by table id.
				updateAndPostNotification(context, chatId, type, avatar, null,
						prefix, msgCategory);
				break;
			case 4:
				updateAndPostNotification(context, tableId, type, avatar,
						prefixTable, prefix, msgCategory);
				break;
			}
		}
	}
	
	
	public static void sendSystemMessage(Context context,
			Serializable serializable) {
		Intent intent = new Intent("com.ralretec.banbantong.ui.ACTION_SYSTEM_MESSAGE_RECV");
		intent.putExtra("msg", serializable);
		UserPreferences.getInstance().setShowSystemMessageItem(true);
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * Posts notifications for a batch. A single event gets a detailed notification. Two or more
	 * events get one summary that opens HomeActivity. An empty list posts nothing.
	 */
	public static void notifyPushEvents(Context context, ArrayList<MessageEvent> events) {
		if (events.size() == 0) {
			return;
		}
		int currentAccountId = AppPreferences.getInstance().getAccountId();
		if (events.size() == 1) {
			// With exactly one event, this index is 0.
			MessageEvent event = events.get(events.size() - 1);
			String body = event.getBody();
			String type = event.getType();
			String action = event.getAction();
			@SuppressWarnings("unchecked")
			Map<String, Object> jsonMap = (Map<String, Object>) JsonUtils.parse(body);
			if (jsonMap == null || jsonMap.isEmpty()) {
				return;
			}
			MessageInfo msgInfo = new MessageInfo(jsonMap);
			int groupId = msgInfo.getGroupId(); // 群组ID
			int talkId = msgInfo.getTalkId(); // 讨论组ID
			Number fromId = msgInfo.getFromId(); // 发送人ID
			int contentType = msgInfo.getContentType(); // 内容类型
			String senderName = msgInfo.getSenderName(); // 发送人姓名
			String groupName = msgInfo.getGroupName(); // 群组名称
			String talkName = msgInfo.getTalkName(); // 讨论组名称
			String content = msgInfo.getContent(); // 内容
			String subject = msgInfo.getSubject(); // 消息主题
			if (type.equals("GROUP")) { // 群组
				if (action.equals("CHAT")) { // 群组聊天
					long chatId = groupId;
					int msgCategory = 1;
					postNotificationIfUnmuted(context, chatId, contentType, senderName, groupName, content, msgCategory);
				} else if (action.equals("ADD_HOMEWORK")) { // 家庭作业 - 增加       发布新的作业信息
					postNotification(context, groupId,-1, groupName,"", subject,-1,true);
				} else if (action.equals("UPD_HOMEWORK")) { // 家庭作业 - 更新
					postNotification(context, groupId,-1, groupName,"", subject,-1,true);
				} else if (action.equals("DEL_HOMEWORK")) { // 家庭作业 - 删除
					// 不处理
				} else if (action.equals("ADD_NOTICE")) { // 班级公告 - 增加
					postNotification(context, groupId,-1, groupName,"", subject,-1,true);
				} else if (action.equals("UPD_NOTICE")) { // 班级公告 - 更新
					postNotification(context, groupId,-1, groupName,"", subject,-1,true);
				} else if (action.equals("DEL_NOTICE")) { // 班级公告 - 删除
					// 不处理
				} else if (action.equals("ADD_APPLY")) { // 待审核项
					int id = msgInfo.getApplyId();
					int parentId = msgInfo.getParentId();
					int studentId = msgInfo.getStudentId();
					
					Intent intent = new Intent();
					intent.setClass(context, ApplyDetailsActivity.class);
					intent.putExtra("apply_message_id",id);
					intent.putExtra("apply_message_parent_id",parentId);
					intent.putExtra("apply_message_student_id",studentId);
					
					AppUtils.sendNotification(context, intent, content,"待审核");
					
				} else if (action.equals("ADD_PASS")) { // 批准操作
					Intent intent = new Intent();
					intent.setClass(context,SystemMessageActivity.class);
					AppUtils.sendNotification(context, intent, subject, "您的申请已通过");
				} else if (action.equals("ADD_REFUSE")) { // 拒绝操作
					Intent intent = new Intent();
					intent.setClass(context, SystemMessageActivity.class);
					AppUtils.sendNotification(context, intent, subject, "您的申请已拒绝");
				}
			} else if (type.equals("TALK")) { // 讨论组
				if (action.equals("CHAT")) { // 讨论组聊天
					long chatId = talkId;
					int msgCategory = 4;
					postNotificationIfUnmuted(context, chatId, contentType, senderName, talkName, content, msgCategory);
				} else if (action.equals("KICK_MEMBER")) { // 讨论组踢人
					Intent intent = new Intent();
					intent.setClass(context, HomeActivity.class);
					AppUtils.sendNotification(context, intent, subject, content);
				}
			} else if (type.equals("PRIVATE")) { // 私信
				if (action.equals("CHAT")) { // 私信聊天
					// A private chat id is truncated to int here, while open-platform ids below
					// keep the full long.
					long chatId = fromId.intValue();
					int msgCategory = 2;
					postNotificationIfUnmuted(context, chatId, contentType, senderName, null, content, msgCategory);
				}
			} else if ("EDU_OPEN_PLATFORM".equals(type)) {
				if ("MESSAGE".equals(action)) {
					long chatId = fromId.longValue();
					int msgCategory = 5;
					postNotificationIfUnmuted(context, chatId, contentType, senderName, null, content, msgCategory);
				}
			} else if ("CLASS_CIRCLE".equals(type)) {
				if ("PUSH_NOTIFICATION".equals(action)) {
					Number userId = msgInfo.getUserId();
					long id = (userId == null) ? 0 : userId.longValue();
					if (currentAccountId != id) {
						notifyMomentsNews(context, MomentsPushNews.fromShare(msgInfo));
					}
				}
			}
		} else {
			// These counters only feed the summary text. Nothing is stored in this branch.
			int chatMessageCount = 0;
			int noticeCount = 0;
			int homeworkCount = 0;
			int systemMessageCount = 0;
			int openPlatformCount = 0;
			int classCircleCount = 0;
			for (int i = 0; i < events.size(); i++) {
				MessageEvent event = events.get(i);
				String type = event.getType();
				String action = event.getAction();
				@SuppressWarnings("unchecked")
				Map<String, Object> jsonMap = (Map<String, Object>) JsonUtils.parse(event.getBody());
				if (jsonMap == null || jsonMap.isEmpty()) {
					continue;
				}
				MessageInfo msgInfo = new MessageInfo(jsonMap);
				if (type.equals("GROUP")) { // 群组
					if (action.equals("CHAT")) { // 群组聊天
						chatMessageCount++;
					} else if (action.equals("ADD_HOMEWORK")) { // 家庭作业
																		// -
																		// 增加
						homeworkCount++;
					} else if (action.equals("UPD_HOMEWORK")) { // 家庭作业
																		// -
																		// 更新
						homeworkCount++;
					} else if (action.equals("DEL_HOMEWORK")) { // 家庭作业
																		// -
																		// 删除
						// 不处理删除操作
					} else if (action.equals("ADD_NOTICE")) { // 班级公告
																		// -
																		// 增加
						noticeCount++;
					} else if (action.equals("UPD_NOTICE")) { // 班级公告
																		// -
																		// 更新
						noticeCount++;
					} else if (action.equals("DEL_NOTICE")) { // 班级公告
																		// -
																		// 删除
						// 不处理删除操作
					} else if (action.equals("ADD_APPLY")) { // 待审核项
						systemMessageCount++;
					} else if (action.equals("ADD_PASS")) { // 批准操作
						systemMessageCount++;
					} else if (action.equals("ADD_REFUSE")) { // 拒绝操作
						systemMessageCount++;
					}
				} else if (type.equals("TALK")) { // 讨论组
					if (action.equals("CHAT")) { // 讨论组聊天
						chatMessageCount++;
					} else if (action.equals("KICK_MEMBER")) { // 讨论组踢人
						systemMessageCount++;
					}
				} else if (type.equals("PRIVATE")) { // 私信
					// Every PRIVATE event is counted here, whatever its action.
					chatMessageCount++;
				} else if ("EDU_OPEN_PLATFORM".equals(type)) {
					openPlatformCount++;
				} else if ("CLASS_CIRCLE".equals(type)) {
					if ("PUSH_NOTIFICATION".equals(action)) {
						Number userId = msgInfo.getUserId();
						long id = (userId == null) ? 0 : userId.longValue();
						if (currentAccountId != id) {
							classCircleCount++;
						}
					}
				}
			}
			StringBuilder notification = new StringBuilder();
			notification.append("您收到");
			// When there are no chat messages, the text continues straight from "您收到" with a
			// leading comma, for example "您收到,2条公告".
			if (chatMessageCount > 0) {
				notification.append(chatMessageCount).append("条聊天消息");
			}
			if (noticeCount > 0) {
				notification.append(",").append(noticeCount).append("条公告");
			}
			if (homeworkCount > 0) {
				notification.append(",").append(homeworkCount).append("条作业");
			}
			if (systemMessageCount > 0) {
				notification.append(",").append(systemMessageCount).append("条系统消息");
			}
			if (openPlatformCount > 0) {
				notification.append(",").append(openPlatformCount).append("条平台消息");
			}
			if (classCircleCount > 0) {
				notification.append(", ").append(classCircleCount).append("条班级圈消息");
			}
			notification.trimToSize();
			Intent intent = new Intent();
			intent.setClass(context, HomeActivity.class);
			AppUtils.sendNotification(context, intent, "家校即时通",notification.toString());
		}
	}
	
	
	/**
	 * Handles a batch of push events in one pass. Results are collected in memory and written to
	 * each store once, after the loop. Returns true only when at least one chat record was saved.
	 */
	public static boolean processPushEvents(Context context, ArrayList<MessageEvent> events) {
		ArrayList<MessageRecord> messageList = new ArrayList<MessageRecord>(); // 消息
		ArrayList<BoardRecord> boardList = new ArrayList<BoardRecord>(); // 作业或通知
		ArrayList<ApplyRecord> applyList = new ArrayList<ApplyRecord>(); // 待审核项
		// These maps are keyed by id, so when the same contact, group or talk appears more than
		// once in a batch, only the last occurrence is saved.
		Map<Integer, ContactRecord> contactList = new HashMap<Integer, ContactRecord>(); // 联系人
		// 群
		Map<Integer, GroupRecord> groupList = new HashMap<Integer, GroupRecord>();
		Map<Integer, ChatContact> talkList = new HashMap<Integer, ChatContact>(); // 讨论组列表
		RecentMessageList recentMessageList = new RecentMessageList(); // 最新消息
		boolean needClearMessageList = false; // 是否需要对消息列表进行全量刷新
		boolean statisticsChanged=false;
		boolean opServiceMessageCaught = false;
		ArrayList<MomentsPushNews> momentsNewsList = new ArrayList<MomentsPushNews>();
		ArrayList<Integer> kickedTalkIds = new ArrayList<Integer>();
		int currentAccountId = AppPreferences.getInstance().getAccountId();
		for (int i = 0; i < events.size(); i++) {
			MessageEvent event = events.get(i);
			String body = event.getBody();
			String type = event.getType();
			String action = event.getAction();
			// Events with no type or body are skipped before parsing. An unparsable or empty JSON
			// body is also skipped.
			if (TextUtils.isEmpty(type) || TextUtils.isEmpty(body)) {
				continue;
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> jsonMap = (Map<String, Object>) JsonUtils.parse(body);
			if (jsonMap == null || jsonMap.isEmpty()) {
				continue;
			}
			MessageInfo msgInfo = new MessageInfo(jsonMap);
			int groupId = msgInfo.getGroupId(); // 群组ID
			int talkId = msgInfo.getTalkId(); // 讨论组ID
			String contentId = msgInfo.getContentId(); // 内容ID
			String groupName = msgInfo.getGroupName(); // 群组名称
			String talkName = msgInfo.getTalkName(); // 讨论组名称
			String content = msgInfo.getContent(); // 内容
			String subject = msgInfo.getSubject(); // 消息主题
			Number fromId = msgInfo.getFromId(); // 发送人ID
			String senderName = msgInfo.getSenderName(); // 发送人姓名
			String senderAvatar = msgInfo.getSendAvatar(); // 发送人头像
			int senderType = msgInfo.getSenderType(); // 发送人类型
			int contentType = msgInfo.getContentType(); // 内容类型
			Date sendTime = msgInfo.getSendTime(); // 发送时间
			Date recvTime = msgInfo.getTime(); // 接收时间
			Date date = msgInfo.getUpdateTime() == null ? msgInfo.getCreateTime() : msgInfo.getUpdateTime(); // 更新时间
			if (type.equals("GROUP")) { // 群组
				if (action.equals("CHAT")) { // 群组聊天
					groupList.put(groupId, new GroupRecord(groupId, groupName, 1, "",msgInfo.getIsInterPlatformGroup()));
					contactList.put(fromId.intValue(), new ContactRecord(fromId.intValue(), senderName, senderAvatar,
						senderType, ""));
					// The audio file name uses the current time in milliseconds and the event
					// index within the batch.
					String audioFilename = "chat_record_friend" + System.currentTimeMillis() + "_" + i + ".m4a";
					messageList.add(MessageRecord.fromMessageData(
						1, msgInfo, audioFilename)); // 群聊记录
					InboxMessage recentMessage = new InboxMessage(
						1, groupId, "", groupName, content,
						-1, sendTime, null, 1, "");
					// Rewrites the recent-list text by content type, for example "name:[图片]" for
					// an image in a group.
					recentMessage = getRecentMessage(context, contentType, recentMessage, senderName);
					recentMessageList.addRecentMessage(recentMessage);
				} else if (action.equals("ADD_HOMEWORK")) { // 家庭作业
																	// -
																	// 增加
					boardList.add(BoardRecord
						.fromMessageData(msgInfo, 0,
							0)); // 新的作业
					groupList.put(groupId, new GroupRecord(groupId, groupName, 1, "",msgInfo.getIsInterPlatformGroup()));
					InboxMessage recentMessage = new InboxMessage(
						1, groupId, "", groupName, "[新作业]" + msgInfo.getSubject(),
						0, date, null, 1,
						msgInfo.getContentId());
					recentMessageList.addRecentMessage(recentMessage);
					UserPreferences.getInstance().setBoardUpdate(groupId, true); // 设置更新标志
				} else if (action.equals("UPD_HOMEWORK")) { // 家庭作业
																	// -
																	// 更新
					boardList.add(BoardRecord
						.fromMessageData(msgInfo, 0,
							1)); // 作业更新
					groupList.put(groupId, new GroupRecord(groupId, groupName, 1, "",msgInfo.getIsInterPlatformGroup()));
					InboxMessage recentMessage = new InboxMessage(
							1, groupId, "", groupName, "[作业修改]" + msgInfo.getSubject(),
							0, date, null, 1,
							msgInfo.getContentId());
					recentMessageList.addRecentMessage(recentMessage);
					UserPreferences.getInstance().setBoardUpdate(groupId, true);
				} else if (action.equals("DEL_HOMEWORK")) { // 家庭作业
																		// -
																		// 删除
					InboxMessage recentMessage = new InboxMessage(
						1, groupId, "", "", "",
						0, null, "delete_board",
						1, msgInfo.getContentId());
					recentMessageList.addRecentMessage(recentMessage);
					// The last three numbers follow the same pattern as fromMessageData: 0 selects
					// homework (1 would select a notice), and the final 2 marks a deletion, where
					// 0 is add and 1 is update.
					boardList.add(new BoardRecord(contentId, groupId, "", "", null, "", "", "", 0, null,
						0, 1,
						2));
				} else if (action.equals("ADD_NOTICE")) { // 班级公告
																	// -
																	// 增加
					boardList.add(BoardRecord
						.fromMessageData(msgInfo, 1,
							0)); // 新的公告
					groupList.put(groupId, new GroupRecord(groupId, groupName, 1, "",msgInfo.getIsInterPlatformGroup()));
					InboxMessage recentMessage = new InboxMessage(
						1, groupId, "", groupName, "[新公告]" + msgInfo.getSubject(),
						0, date, null, 1,
						msgInfo.getContentId());
					recentMessageList.addRecentMessage(recentMessage);
					UserPreferences.getInstance().setBoardUpdate(groupId, true);
				} else if (action.equals("UPD_NOTICE")) { // 班级公告
																	// -
																	// 更新
					boardList.add(BoardRecord
						.fromMessageData(msgInfo, 1,
							1)); // 公告更新
					groupList.put(groupId, new GroupRecord(groupId, groupName, 1, "",msgInfo.getIsInterPlatformGroup()));
					InboxMessage recentMessage = new InboxMessage(
							1, groupId, "", groupName, "[公告修改]" + msgInfo.getSubject(),
							0, date, null, 1,
							msgInfo.getContentId());
					recentMessageList.addRecentMessage(recentMessage);
					UserPreferences.getInstance().setBoardUpdate(groupId, true);
				} else if (action.equals("DEL_NOTICE")) { // 班级公告
																		// -
																		// 删除
					InboxMessage recentMessage = new InboxMessage(
						1, groupId, "", "", "",
						0, null, "delete_board",
						1, msgInfo.getContentId());
					recentMessageList.addRecentMessage(recentMessage);
					boardList.add(new BoardRecord(contentId, groupId, "", "", null, "", "", "", 0, null,
						1, 1,
						2));
				} else if (action.equals("ADD_APPLY")) { // 待审核项
					ApplyRecord applyRecord = ApplyRecord.fromMessageData(msgInfo);
					applyList.add(applyRecord); // 审核消息存本地
					InboxMessage recentMessage = new InboxMessage(
						3, applyRecord.getId(), null, "审核消息",
						applyRecord.getSubject(), 1, applyRecord.getTime(), null, 1, "");
					recentMessageList.addRecentMessage(recentMessage);
				} else if (action.equals("ADD_PASS")) { // 批准操作
					InboxMessage inboxMessage = InboxMessage.fromApplyApproved(msgInfo);
					// Approval and rejection entries use addToList instead of addRecentMessage, so
					// they are added separately from the per-chat recent merge.
					recentMessageList.addToList(inboxMessage);
					// An approval can change the whole conversation list, so a full refresh is
					// requested after the loop.
					needClearMessageList = true;
				} else if (action.equals("ADD_REFUSE")) { // 拒绝操作
					InboxMessage inboxMessage = InboxMessage.fromApplyRejected(msgInfo);
					recentMessageList.addToList(inboxMessage);
				}
			} else if (type.equals("TALK")) { // 讨论组
				if (action.equals("CHAT")) { // 讨论组聊天
					talkList.put(talkId, new ChatContact(talkId, talkName, 0, ""));
					contactList.put(fromId.intValue(), new ContactRecord(fromId.intValue(), senderName, senderAvatar,
						senderType, ""));
					// A talk setting of 2 drops the message entirely. It is neither stored nor
					// added to the recent list. Other settings only affect notifications.
					if (UserPreferences.getInstance().getTalkMsgConfig(talkId) != 2) {
						String audioFilename = "chat_record_friend" + System.currentTimeMillis() + "_" + i + ".m4a";
						messageList.add(MessageRecord.fromMessageData(
							4, msgInfo, audioFilename)); // 讨论组聊天记录
						InboxMessage recentMessage = new InboxMessage(
							4, talkId, "", talkName, content,
							-1, sendTime, null, 0, "");
						recentMessage = getRecentMessage(context, contentType, recentMessage, senderName);
						recentMessageList.addRecentMessage(recentMessage);
					}

				} else if (action.equals("KICK_MEMBER")) { // 讨论组踢人
					InboxMessage inboxMessage = new InboxMessage(
						3, 0, "", subject, content,
						2, recvTime, "", 4, "");
					recentMessageList.addRecentMessage(inboxMessage); // 被踢系统消息
					// Local data for the talk is cleared after the batch has been saved.
					kickedTalkIds.add(talkId); // 清除本地聊天数据
					needClearMessageList = true;
				}
			} else if (type.equals("PRIVATE")) { // 私信
				if (action.equals("CHAT")) { // 私信聊天
					contactList.put(fromId.intValue(), new ContactRecord(fromId.intValue(), senderName, senderAvatar,
						senderType, ""));
					String audioFilename = "chat_record_friend" + System.currentTimeMillis() + "_" + i + ".m4a";
					messageList.add(MessageRecord.fromMessageData(
						2, msgInfo, audioFilename)); // 私信聊天记录
					InboxMessage recentMessage = new InboxMessage(
						2, fromId.intValue(), senderAvatar, senderName,
						content, -1, sendTime, null, -1, "");
					recentMessage = getRecentMessage(context, contentType, recentMessage, senderName);
					recentMessageList.addRecentMessage(recentMessage);
				}
			} else if ("EDU_OPEN_PLATFORM".equals(type)) {
				if ("MESSAGE".equals(action)) { 
					// Content type 3 is stored as a shared news item, and its title replaces the
					// content in the recent list.
					if (contentType == 3) { 
						String coverImgUrl = msgInfo.getCoverUrl();
						if (TextUtils.isEmpty(coverImgUrl)) {
							// Falls back to the alternate spelling of the cover field when the
							// first one is empty.
							coverImgUrl = msgInfo.getConverUrl();
						}
						NewsItem news = new NewsItem(msgInfo.getContentId(),
							msgInfo.getTitle(), "", msgInfo.getCreateTime(),
							msgInfo.getUpdateTime(), sendTime,
							msgInfo.getContentUrl(), coverImgUrl);
						messageList.add(MessageRecord.fromSharedContent(
							fromId.longValue(), fromId.longValue(), news));
						content = news.getTitle();
					} else { // 其他类型
						String audioFilename = "";
						if (contentType == 2) {
							audioFilename = "chat_record_friend"
								+ System.currentTimeMillis() + "_" + i + ".m4a";
						}
						messageList.add(MessageRecord.fromMessageData(
							5, msgInfo,audioFilename)); // 教育平台内容
					}
					// These values are read again with getSenderAvatar, which is a different
					// accessor from the getSendAvatar used above.
					senderAvatar = msgInfo.getSenderAvatar(); // 发送人头像
					senderName = msgInfo.getSenderName(); // 发送人姓名
					senderType = msgInfo.getSenderType(); // 发送人身份类型
					saveAccountInfo(context, fromId.longValue(), senderType, senderName,
						senderAvatar);
					InboxMessage recentMessage = new InboxMessage(
						5, fromId.longValue(), senderAvatar,
						senderName, content, 0, sendTime, senderName,
						senderType, "");
					// Any message from sender type 3 makes the service-account entrance visible
					// after the batch.
					if (senderType == 3) { // OP身份发出消息
						opServiceMessageCaught = true;
					}
					recentMessage = getRecentMessage(context, contentType, recentMessage, senderName);
					recentMessageList.addRecentMessage(recentMessage);
				}
			}
			else if("CLASS_CIRCLE".equals(type)) {
				if("PUSH_NOTIFICATION".equals(action)) {
					Number userId = msgInfo.getUserId();
					long id = (userId == null) ? 0 : userId.longValue();
					// Moments pushes caused by the current account are ignored. A missing userId
					// is treated as 0.
					if (currentAccountId != id) {
						momentsNewsList.add(MomentsPushNews.fromShare(msgInfo));
					}
				} else if("USER_INBOX_COUNTER".equals(action)) {
					UserPreferences.getInstance().setMomentMessageCount(msgInfo.getMomentMessageCounter());
					statisticsChanged=true;
					
				}
			}
		} // end for loop
		// The full refresh is broadcast before the stores are written below, so listeners may
		// still read the old data.
		if (needClearMessageList) {
			// 对消息列表全量刷新，保证UI一致性
			MessageListFragment.sendUpdateBroadcast(context, needClearMessageList);
		}

		if (!momentsNewsList.isEmpty()) {
			UserPreferences.getInstance().addMomentsNewsList(momentsNewsList);
			MomentsNewsReceiver.sendNewsList(context, momentsNewsList);
		}

		// The tab and discovery badges refresh when the counter changed or when new moments news
		// arrived.
		if (statisticsChanged || !momentsNewsList.isEmpty()) {
			HomeActivity.sendMessageBroadcast(context, 5);
			DiscoveryFragment.sendRefreshBroadcast(context);
		}
		
		if (opServiceMessageCaught) {
			UserPreferences.getInstance().setShowOpServiceFoldingEntrance(true);
			OpServiceAccountListActivity.sendServiceMessageBroadcast(context);
		}
		
		// Records must get their show-time flags before saving, because the first record looks up
		// the last stored one.
		List<MessageRecord> messageListCurrent = markShowSendTime(messageList);
		MessageRecordStore.getInstance(context).saveRecords(messageListCurrent); // 消息记录
		BoardDatabase.getInstance(context).saveBoards(boardList); // 作业或通知
		ApplyMessageDao.getInstance(context).saveOrUpdateApplyMessages(applyList); // 待审核项
		// Runs after the save, so duplicates from this batch are removed too.
		ApplyMessageDao.getInstance(context).deleteDuplicateApplyMessages(); // 多余的待审核项
		FriendDao.getInstance(context).saveFriends(new ArrayList<ContactRecord>(contactList.values())); // 联系人
		GroupStorage.getInstance(context).upsertAllGroups(
			new ArrayList<GroupRecord>(groupList.values())); // 群
		TalkStore.getInstance(context).upsertTalks(new ArrayList<ChatContact>(talkList.values())); // 讨论组
		RecentMessageStore.getInstance(context).saveMessages(recentMessageList.getAllRecentMessage()); // 最新消息
		for (Integer kickedTalkId : kickedTalkIds) {
			AppUtils.clearLocalData(context, kickedTalkId); // 清除本地聊天数据
		}
		// The size is captured before the list is cleared, because the return value depends on it.
		int length = messageListCurrent.size();
		messageListCurrent.clear();
		boardList.clear();
		applyList.clear();
		contactList.clear();
		groupList.clear();
		talkList.clear();
		momentsNewsList.clear();
		System.gc();
		return (length > 0);
	}

	public static InboxMessage getRecentMessage(Context context,
			int contentType, InboxMessage inboxMessage, String userName) {
		// Only the text changes. Group and talk messages get a "name:" prefix for known types,
		// while private and platform messages become a placeholder for images and voice. Other
		// types keep their original text.
		if ((inboxMessage.getCategory() == 1)
			|| (inboxMessage.getCategory() == 4)) {
			// 群聊或讨论组
			if (contentType == 0) {
				inboxMessage.setText(userName + ":" + inboxMessage.getText());
			} else if (contentType == 1) {
				inboxMessage.setText(userName + ":[图片]");
			} else if (contentType == 2) {
				inboxMessage.setText(userName + ":[语音]");
			} else if (contentType == 4) {
				inboxMessage.setText(userName + ":分享了一个链接");
			}
		} else if ((inboxMessage.getCategory() == 2)
			|| (inboxMessage.getCategory() == 5)) {
			// 私信
			if (contentType == 1) {
				inboxMessage.setText("[图片]");
			} else if (contentType == 2) {
				inboxMessage.setText("[语音]");
			}
		}
		return inboxMessage;
	}

	/**
	 * Returns null for an empty key. A key without "_" throws ArrayIndexOutOfBoundsException, and
	 * non-numeric parts throw NumberFormatException; compareSyncKeys catches both.
	 */
	private static long[] parseSyncKey(String syncKey) {
		if (TextUtils.isEmpty(syncKey)) {
			return null;
		}
		String[] parts = syncKey.split("_");
		long[] values = new long[2];
		values[0] = Long.parseLong(parts[0]);
		values[1] = Long.parseLong(parts[1]);
		return values;
	}
	
	
	public static void vibrate(Context context) {
		// Vibration is skipped while the push service throttle is active, and also when
		// notifications or shaking are turned off.
		if (XmppPushService.checkThrottle()) {
			if (UserPreferences.getInstance().isReceiveNotify()
					&& UserPreferences.getInstance().isShakeOpen()){
				// Vibrates for 100 ms, pauses 200 ms, vibrates for 300 ms, then stops; vibrate2
				// passes the no-repeat flag.
				long[] pattern = new long[] { 0, 100L, 200L, 300L };
				AppUtils.vibrate2(context, pattern);
			}
		}

	}

	/**
	 * Raises the unread count before posting, so muted talks still count as unread.
	 */
	private static void updateAndPostNotification(Context context, long id,
			int type, String avatar, String prefix, String message,
			int msgCategory) {
		RecentMessageStore.getInstance(context).incrementUnread(msgCategory, id);
		postNotificationIfUnmuted(context, id, type, avatar, prefix, message,
				msgCategory);
	}
	
	
}
