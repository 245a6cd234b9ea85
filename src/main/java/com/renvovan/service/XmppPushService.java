/*
 * Handles push intents on the IntentService worker thread. A MESSAGE_PUSH intent carries one JSON
 * notification, which is parsed into a MessageInfo and routed by its type and action. Depending on
 * the route, the data is written to storage, UI broadcasts are sent, and the user is alerted. A
 * MESSAGE_GET intent carries a batch that MessageNotifier processes. Whether the app is in front,
 * read once per intent, chooses between an in-app refresh with vibration and a status-bar
 * notification. Private static helpers do the group board and group chat work, and checkThrottle
 * keeps one process-wide ActionThrottle for other callers.
 */
package com.renvovan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.api.model.NewsItem;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.MessageInfo;
import com.ralretec.banbantong.common.MessageNotifier;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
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
import com.ralretec.banbantong.ui.MomentsNewsReceiver;
import com.ralretec.banbantong.ui.OpServiceAccountListActivity;
import com.ralretec.banbantong.ui.SystemMessageActivity;
import com.ralretec.banbantong.ui.home.DiscoveryFragment;
import com.ralretec.banbantong.ui.home.MeFragment;
import com.ralretec.banbantong.ui.home.MessageListFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class XmppPushService extends IntentService {
	private final String logTag = XmppPushService.class.getSimpleName();
	/**
	 * Created lazily by checkThrottle; being static, its 3-second window is shared by every caller
	 * in the process.
	 */
	private static ActionThrottle throttle;

	public XmppPushService(){
		// The name given to IntentService names its worker thread, and onHandleIntent runs there
		// for one intent at a time.
		super(XmppPushService.class.getSimpleName());
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
        // Only MESSAGE_PUSH and MESSAGE_GET are handled; an intent with any other action does
        // nothing.
        if (intent.getAction().equals("com.renvovan.xmpp.action.MESSAGE_PUSH")) {
            String notifySource = intent.getStringExtra("data_notify_json");
            String pushType = intent.getStringExtra("data_message_type");
            String pushTo = intent.getStringExtra("data_message_to");
            String pushAction = intent.getStringExtra("data_message_action");  
            
            // Drops the push unless the recipient's numeric prefix equals the logged-in account
            // id, login is complete and a type is present; for example, pushTo "1024@host" yields
            // 1024, which must match the stored account id.
            if(AppPreferences.getInstance().getAccountId()!=getAccountId(pushTo) || !AppPreferences.getInstance().isLoginComplete() || TextUtils.isEmpty(pushType)){
            	return;
            }
            
            // Read once here and passed to every handler, so one push is handled entirely as
            // either foreground or background.
            boolean topActivity = BanbantongApp.getInstance().isTopActivity();
            Context context = getApplicationContext();
           
            // A push that passes the checks but carries no JSON text is ignored.
            if(!TextUtils.isEmpty(notifySource)){
            	MessageInfo msgInfo = null;
            	Map<String, Object> messageBody = null;
	            // fastjson parses the text into a JSON object used as a map; a null or empty
	            // result ends handling before any MessageInfo is built.
	            messageBody = (Map<String, Object>) com.alibaba.fastjson.JSON.parse(notifySource);
	            if(messageBody==null || messageBody.isEmpty()){
	            	return;
	            }
	            msgInfo = new MessageInfo(messageBody);
	            // GROUP actions: CHAT and ADD_SHARE both go to saveGroupChat, homework actions
	            // pass messageType 0 and notice actions pass 1 to the board helpers, each with its
	            // own fixed subject label.
	            if (pushType.equals("GROUP")) {
	            	// Within GROUP only ADD_PASS sets this flag, so only that action gets the
	            	// extra message-list refresh below.
	            	boolean notifyTalk = false;
	            	if(pushAction.equals("CHAT")) {
	            		saveGroupChat(context, msgInfo, topActivity);
	            	} else if(pushAction.equals("ADD_HOMEWORK")) {
	            		pushGroupNotice(context, msgInfo, 0, "[\u65b0\u4f5c\u4e1a]", topActivity);
	            	} else if(pushAction.equals("UPD_HOMEWORK")) {
	            		updateGroupContent(context, msgInfo, 0, "[\u4f5c\u4e1a\u4fee\u6539]", topActivity);
	            	} else if(pushAction.equals("DEL_HOMEWORK")) {
	            		deleteGroupContent(context, msgInfo, topActivity);
	            	} else if(pushAction.equals("ADD_NOTICE")) {
	            		pushGroupNotice(context, msgInfo, 1, "[\u65b0\u516c\u544a]", topActivity);
	            	} else if(pushAction.equals("UPD_NOTICE")) {
	            		updateGroupContent(context, msgInfo, 1, "[\u516c\u544a\u4fee\u6539]", topActivity);
	            	} else if(pushAction.equals("DEL_NOTICE")) {	// 删除公告
	            		deleteGroupContent(context, msgInfo, topActivity);
	            	} else if(pushAction.equals("ADD_APPLY")) {
	            		// Join application: the record is saved, duplicates are pruned, and the
	            		// recent list is updated before the user is alerted.
	            		ApplyRecord apply = ApplyRecord.fromMessageData(msgInfo);
	            		ApplyMessageDao.getInstance(context).saveApplyMessage(apply);
	            		// Runs after the save, so an older record of the same parent and student is
	            		// deleted and this one kept.
	            		ApplyMessageDao.getInstance(context).deleteDuplicateApplyMessages();
	            		MessageNotifier.sendSystemMessage(context, apply);
	            		
	            		RecentMessageStore.getInstance(context).saveApply(context, apply);
	            		// In front, the Me and Home screens get broadcast code 7, the message list
	            		// refreshes, the device vibrates and the apply-notice screen is told to
	            		// reload.
	            		if(topActivity){
	            			MeFragment.sendMessageBroadcast(context, 7);
	            			HomeActivity.sendMessageBroadcast(context, 7);
	            			MessageNotifier.sendMessageListUpdate(context);
	            			MessageNotifier.vibrate(context);
	            			context.sendBroadcast(new Intent("com.ralretec.banbantong.ui.ApplyNoticeActivity.ApplyMessageUpdateReceiver"));
	            		} else {
	            			// The notification's intent carries the record's id plus its parent
	            			// and student ids for ApplyDetailsActivity.
	            			Intent intent2 = new Intent();
	    					intent2.setClass(context, ApplyDetailsActivity.class);
	    					intent2.putExtra("apply_message_id", apply.getId());
	    					intent2.putExtra("apply_message_parent_id", apply.getParentId());
	    					intent2.putExtra("apply_message_student_id", apply.getStudentId());
	    					AppUtils.sendNotification(context, intent2, apply.getSubject(), apply.getContent());
	            		}
	            		
	            	} else if(pushAction.equals("ADD_PASS")) {
	            		// ADD_PASS and ADD_REFUSE store and alert the same way, and both open
	            		// SystemMessageActivity from the notification; they differ in the inbox
	            		// factory used and in ADD_PASS setting notifyTalk.
	            		InboxMessage inbox = InboxMessage.fromApplyApproved(msgInfo);
	            		notifyTalk = true;
	            		RecentMessageStore.getInstance(context).saveMessage(inbox);
	            		MessageNotifier.sendSystemMessage(context, inbox);
	            		if(topActivity) {
	            			MessageNotifier.sendMessageListUpdate(context);
	            			MessageNotifier.vibrate(context);
	            		} else {
	            			Intent intent2 = new Intent();
	    					intent2.setClass(context, SystemMessageActivity.class);
	    					AppUtils.sendNotification(context, intent2, inbox.getTitle(), inbox.getText());
	            		}
	            	}  else if(pushAction.equals("ADD_REFUSE")) {
	            		InboxMessage inbox = InboxMessage.fromApplyRejected(msgInfo);
	            		RecentMessageStore.getInstance(context).saveMessage(inbox);
	            		MessageNotifier.sendSystemMessage(context, inbox);
	            		if(topActivity) {
	            			MessageNotifier.sendMessageListUpdate(context);
	            			MessageNotifier.vibrate(context);
	            		} else {
	            			Intent intent2 = new Intent();
	    					intent2.setClass(context, SystemMessageActivity.class);
	    					AppUtils.sendNotification(context, intent2, inbox.getTitle(), inbox.getText());
	            		}
	            	} else if(pushAction.equals("ADD_SHARE")) {
	            		saveGroupChat(context, msgInfo, topActivity);
	            	}
	            	if(notifyTalk) {
	            		MessageListFragment.sendUpdateBroadcast(context, notifyTalk);
	            	}
	            } else if (pushType.equals("TALK")) {
	            	boolean notifyTalk = false;
	            	// Talk chat: the talk and its sender are saved first, whatever the talk's
	            	// message config.
	            	if(pushAction.equals("CHAT")) {
	            		int contentType = msgInfo.getContentType();
	            		int talkId = msgInfo.getTalkId();
	            		String text = msgInfo.getContent();
	            		int senderId = msgInfo.getFromId().intValue();
	            		Date time = msgInfo.getSendTime();
	            		String senderName = msgInfo.getSenderName();
	            		String senderAvatar = msgInfo.getSendAvatar();
	            		String title = msgInfo.getTalkName();
	            		int senderType = msgInfo.getSenderType();
	            		
	            		// talk store
	            		ChatContact talk = new ChatContact(talkId, title, 0, "");
	            		TalkStore.getInstance(context).saveTalk(talk);
	            		
	            		// 保存发送者
	            		ContactRecord contact = new ContactRecord(senderId, senderName, senderAvatar, senderType, "");
	            		FriendDao.getInstance(context).upsertFriend(contact);
	            		
	            		// A config of 2 skips the recent entry, the stored record and the
	            		// notification, although the talk and sender were already saved above.
	            		int talkMsgConfig = UserPreferences.getInstance().getTalkMsgConfig(talkId);
	            		if(talkMsgConfig != 2) {
	            			// The value 4 goes to the inbox entry, the record and
	            			// handleIncomingMessage alike; private chat uses 2, group chat 1 and
	            			// the open platform 5 in the same three places.
	            			InboxMessage inboxMessage = new InboxMessage(4, talkId, "", title, text, 0, time, null, 0, "");
	            			MessageNotifier.saveRecentMessage(context, contentType, inboxMessage, senderName);
	            			// The audio file name embeds the current millisecond count, so every
	            			// record built here gets a distinct ".m4a" name.
	            			MessageRecord record = MessageRecord.fromMessageData(4, msgInfo, "chat_record_friend"+System.currentTimeMillis()+".m4a");	
	            			
	            			MessageRecordStore messageStore = MessageRecordStore.getInstance(context);
	            	            // The stored record returned by saveRecord replaces the local one
	            	            // before it is handed to the notifier.
	            	            record = messageStore.saveRecord(record);
	            			MessageNotifier.handleIncomingMessage(context, record,
		            		4, senderId, talkId, senderName, text, contentType, "", title, topActivity);
		            	}
	            	} else if(pushAction.equals("KICK_MEMBER")) { //被移出班班通的通知[KICK_MEMBER]
	            		// Removal from a talk: a system inbox entry is stored, and the talk's
	            		// local data is cleared before the user is alerted.
	            		String subject = msgInfo.getSubject();
	            		String text = msgInfo.getContent();
	            		int talkId = msgInfo.getTalkId();
	            		Date time = msgInfo.getTime();
	            		InboxMessage inbox = new InboxMessage(3, 0L, "", subject, text, 2, time, "", 4, "");
	            		RecentMessageStore.getInstance(context).saveMessage(inbox);
	            		
            			AppUtils.clearLocalData(context, talkId);
	            		MessageNotifier.sendSystemMessage(context, inbox);
	            		if(topActivity) {
	            			MessageNotifier.sendMessageListUpdate(context);
	            			MessageNotifier.vibrate(context);
	            			
	            			// The open chat is closed only when its id equals the removed talk;
	            			// any exception here is printed and the handling continues.
	            			try {
		            			if(ChatBaseActivity.currentChatId == talkId){
		            				AppManager.getAppManager().finishActivity(ChatActivity.class);
		            			}
		            		}catch (Exception e) {
								e.printStackTrace();
							}
	            		} else {
	            			Intent intent2 = new Intent();
	    					intent2.setClass(context, HomeActivity.class);
	    					AppUtils.sendNotification(context, intent2, subject, text);
	            		}
	            		// Set on both the foreground and background paths, so the message list is
	            		// always refreshed after a removal.
	            		notifyTalk = true;	            		
	            	}
	            	
	            	if(notifyTalk) {
	            		MessageListFragment.sendUpdateBroadcast(context, notifyTalk);
	            	}
	            	
	            } else if (pushType.equals("PRIVATE")) {
	            	// Private chat: the sender is upserted, then the record is saved before the
	            	// recent-message entry, which is the reverse of the talk branch.
	            	if(pushAction.equals("CHAT")) {
	            		int contentType = msgInfo.getContentType();
	            		int senderId = msgInfo.getFromId().intValue();
	            		String text = msgInfo.getContent();
	            		Date time = msgInfo.getSendTime();
	            		// 保存发送者
	            		String senderName = msgInfo.getSenderName();
	            		String senderAvatar = msgInfo.getSendAvatar();
	            		int senderType = msgInfo.getSenderType();
	            		
	            		ContactRecord contact = new ContactRecord(senderId, senderName, senderAvatar, senderType, "");
	            		FriendDao.getInstance(context).upsertFriend(contact);
	            		
	            		InboxMessage inboxMessage = new InboxMessage(2, senderId, senderAvatar, senderName, text, 0, time, null, -1, "");
            			MessageRecord record = MessageRecord.fromMessageData(2, msgInfo, "chat_record_friend"+System.currentTimeMillis()+".m4a");
            			MessageRecordStore messageStore = MessageRecordStore.getInstance(context);
            	            record = messageStore.saveRecord(record);
                		MessageNotifier.saveRecentMessage(context, contentType, inboxMessage, senderName);
                		// The sender id is passed as both the sender and the conversation id.
                		MessageNotifier.handleIncomingMessage(context, record,
	            		2, senderId, senderId, senderName, text, contentType, "", "", topActivity);
	            	}
	            } else if (pushType.equals("EDU_OPEN_PLATFORM")) {
	            	// Open-platform messages: content type 3 is rebuilt as a shared news item, and
	            	// every other type goes through fromMessageData.
	            	if ("MESSAGE".equals(pushAction)) {
	            		long id = msgInfo.getFromId().longValue();
	            		int contentType = msgInfo.getContentType();
	            		Date time = msgInfo.getSendTime();
	    				MessageRecord record = null;
	    				String text = "";
	    				if (contentType == 3) {
	    					// An empty cover URL falls back to the value from getConverUrl.
	    					String coverUrl = msgInfo.getCoverUrl();
	            			if (TextUtils.isEmpty(coverUrl)) {
	            				coverUrl = msgInfo.getConverUrl();
	            			}
	            			NewsItem newItem = new NewsItem(msgInfo.getContentId(), msgInfo.getTitle(), "", 
	            					msgInfo.getCreateTime(), msgInfo.getUpdateTime(), time, msgInfo.getContentUrl(), coverUrl);
	            			// Both ids come from the sender, and the news title becomes the text
	            			// shown in the recent list and the notification.
	            			record = MessageRecord.fromSharedContent(id, id, newItem);
	            			text = newItem.getTitle();
	    				}
	    				else {
	    					// An audio file name is supplied only for content type 2; other types
	    					// get an empty name.
	    					record = MessageRecord.fromMessageData(5,
	    							msgInfo, contentType == 2 ? "chat_record_friend"+System.currentTimeMillis()+".m4a" : "");
		            		text = record.getText();
	    				}
	            		
	            		// Saving, the account info, the recent entry and the notification all run
	            		// only when a record was built.
	            		if (record != null) {
		        			record = MessageRecordStore.getInstance(context).saveRecord(record);
		            		String senderAvatar = msgInfo.getSenderAvatar();
		            		String senderNickname = msgInfo.getSenderName();
		            		int senderType = msgInfo.getSenderType();
		            		MessageNotifier.saveAccountInfo(context, id, senderType, senderNickname, senderAvatar);
		            		
		            		// 保存最近联系人
		            		MessageNotifier.saveRecentMessage(context, contentType, 
		                			new InboxMessage(5, id, senderAvatar, senderNickname, text, 
		                					0, time, senderNickname, senderType, ""), senderNickname);
		            		MessageNotifier.handleIncomingMessage(context, record, 5, 
		                			id, id, senderNickname, text, contentType, "", "", topActivity);
		        		}
	            	}
	            	// Checked for every open-platform push, whatever its action, so a sender of
	            	// type 3 always turns on the folding entrance and triggers its broadcast.
	            	if (msgInfo.getSenderType() == 3) {
	            		//通知打开运营账号折叠入口
	            		UserPreferences.getInstance().setShowOpServiceFoldingEntrance(true);
	            		OpServiceAccountListActivity.sendServiceMessageBroadcast(context);
	            	}
	            } else if (pushType.equals("CLASS_CIRCLE")) {
	            	// USER_INBOX_COUNTER only stores the counter and refreshes Discovery, while
	            	// PUSH_NOTIFICATION may also store, broadcast and alert news.
	            	if ("USER_INBOX_COUNTER".equals(pushAction)) {
	            		UserPreferences.getInstance().setMomentMessageCount(msgInfo.getMomentMessageCounter());
		            	DiscoveryFragment.sendRefreshBroadcast(context);
	            	} else if ("PUSH_NOTIFICATION".equals(pushAction)) {		//班圈消息推送
	            		
	            		int userId = AppPreferences.getInstance().getAccountId();
	            		Number senderId = msgInfo.getUserId();
	            		// A missing user id counts as 0; when it equals the account id, for
	            		// example 57 and 57, the news is neither stored nor broadcast nor alerted,
	            		// and only the refresh below runs.
	            		if (userId != (senderId == null ? 0L : senderId.longValue())) {	//如果不是自己发送的
	            			MomentsPushNews news = MomentsPushNews.fromShare(msgInfo);
	            			UserPreferences.getInstance().addMomentsNews(news);
	            			MomentsNewsReceiver.sendNews(context, news);
	            			if (topActivity) {
	    						MessageNotifier.vibrate(context);
	    					}
	    					else {
	    						MessageNotifier.notifyMomentsNews(context, news);
	    					}
	            		}
		            	DiscoveryFragment.sendRefreshBroadcast(context);
	            		
	            	}
	            	// Sent for every CLASS_CIRCLE push, whichever action it carries.
	            	HomeActivity.sendMessageBroadcast(context, 5);
	            }
            }
        } else if(intent.getAction().equals("com.renvovan.xmpp.action.MESSAGE_GET")) {
        	// Batch path: processPushEvents runs first, and its success flag only gates the list
        	// refresh and vibration when no chat is open.
        	ArrayList notifyJsonBundle = intent.getParcelableArrayListExtra("data_notify_json");
        	boolean topActivity = BanbantongApp.getInstance().isTopActivity();
        	Context context = getApplicationContext();
        	boolean notifySuccess = MessageNotifier.processPushEvents(context, notifyJsonBundle);
        	if(topActivity){
           		// A current chat id of -1 means no chat screen is open; the apply-notice reload is
           		// sent in that case even when processing failed.
           		if( ChatBaseActivity.currentChatId==-1L){
           			if(notifySuccess){
                		MessageNotifier.sendMessageListUpdate(context);
                		MessageNotifier.vibrate(context);
                	}
					context.sendBroadcast(new Intent("com.ralretec.banbantong.ui.ApplyNoticeActivity.ApplyMessageUpdateReceiver"));
           		}else{
           			// With a chat open, that screen is told to reload instead of the message list.
           			context.sendBroadcast(new Intent("com.ralretec.banbantong.action.ACTION_MESSAGE_GET"));
           			// For an open chat of type 4, vibration happens only when its talk config is
           			// 0; any other chat type always vibrates.
           			if(ChatBaseActivity.currentChatType==4){
           				int talkMsgConfig = UserPreferences.getInstance().getTalkMsgConfig(ChatBaseActivity.currentChatId);
           				if(talkMsgConfig == 0)
           					MessageNotifier.vibrate(context);
           			}else{
               			MessageNotifier.vibrate(context);
           			}
           		}
    		}
    		else{
    			// In the background the same batch, already processed above, is handed to
    			// notifyPushEvents for status-bar notifications.
    			MessageNotifier.notifyPushEvents(context, notifyJsonBundle);
    		}   
        }
	}
	
    /**
     * New homework or notice: the board entry is notified with mode 0, Home and Me get broadcast
     * code 6, and the board is refreshed with mode 0.
     */
    private static void pushGroupNotice(Context context, MessageInfo msgInfo, int messageType, String subject, boolean topActivity) {
    	int groupId = msgInfo.getGroupId();
		MessageNotifier.notifyGroupBoard(context, msgInfo, groupId, messageType, 0, subject, topActivity);
		HomeActivity.sendMessageBroadcast(context, 6);
		MeFragment.sendMessageBroadcast(context, 6);
		
		MessageNotifier.notifyBoardUpdate(context, groupId, topActivity, 0);
    }
    
    /**
     * Edit: the stored board entry for this group and content id is deleted first, then
     * notifyGroupBoard and notifyBoardUpdate run with mode 1; unlike a new item, no code 6
     * broadcast is sent.
     */
    private static void updateGroupContent(Context context, MessageInfo msgInfo, int messageType, String subject, boolean topActivity) {
    	String contentId = msgInfo.getContentId();
    	int groupId = msgInfo.getGroupId();
    	BoardDatabase.getInstance(context).deleteBoardByKey(groupId, contentId);
		MessageNotifier.notifyGroupBoard(context, msgInfo, groupId, messageType, 1, subject, topActivity);
		MessageNotifier.notifyBoardUpdate(context, groupId, topActivity, 1);
    }
    
    /**
     * Deletion removes the item from both the recent list and the board, then refreshes with mode
     * 2, and sends no notification.
     */
    private static void deleteGroupContent(Context context, MessageInfo msgInfo, boolean topActivity) {
    	String contentId = msgInfo.getContentId();
    	int groupId = msgInfo.getGroupId();
    	RecentMessageStore.getInstance(context).deleteContent(groupId, contentId);
		BoardDatabase.getInstance(context).deleteBoardByKey(groupId, contentId);
		MessageNotifier.notifyBoardUpdate(context, groupId, topActivity, 2);
    }
    
    /**
     * Group chat: the group is saved under its name with the platform flag from the message, and
     * the sender is upserted; the recent entry is written before the record is saved and handed to
     * handleIncomingMessage.
     */
    private static void saveGroupChat(Context context, MessageInfo msgInfo, boolean topActivity) {
		int contentType = msgInfo.getContentType();
		int groupId = msgInfo.getGroupId();
		String text = msgInfo.getContent();
		int senderId = msgInfo.getFromId().intValue();
		Date time = msgInfo.getSendTime();
		String senderName = msgInfo.getSenderName();
		String senderAvatar = msgInfo.getSendAvatar();
		String title = msgInfo.getGroupName();
		int senderType = msgInfo.getSenderType();
		
		// group store
		GroupRecord group = new GroupRecord(groupId, title, 1, "", msgInfo.getIsInterPlatformGroup());
		GroupStorage.getInstance(context).saveOrUpdateGroup(group);
		
		// 保存发送者
		ContactRecord contact = new ContactRecord(senderId, senderName, senderAvatar, senderType, "");
		FriendDao.getInstance(context).upsertFriend(contact);
		InboxMessage inboxMessage = new InboxMessage(1, groupId, "", title, text, 0, time, null, 1, "");
		MessageNotifier.saveRecentMessage(context, contentType, inboxMessage, senderName);
		MessageRecord record = MessageRecord.fromMessageData(1, msgInfo, "chat_record_friend"+System.currentTimeMillis()+".m4a");
		
		MessageRecordStore messageStore = MessageRecordStore.getInstance(context);
        	// The record that saveRecord returns is the one passed on to handleIncomingMessage.
        	record = messageStore.saveRecord(record);
        MessageNotifier.handleIncomingMessage(context, record,
    		1, senderId, groupId, senderName, text, contentType, title, "", topActivity);
	}
    
    // the account id is the part of the recipient address before '@'
    private int getAccountId(String pushTo) {
    	// For "1024@host/res", split yields "1024" first, which parses to 1024; a string without
    	// '@' is parsed whole, and a non-numeric or empty prefix makes Integer.valueOf throw
    	// NumberFormatException.
    	if(!TextUtils.isEmpty(pushTo)) {
    		String[] to = pushTo.split("@");
    		if(to != null && to.length > 0) {
    			return Integer.valueOf(to[0]);
    		}
    	}
    	return -1;
    }
    
    /**
     * The first call creates the throttle and returns true; later calls return true only when more
     * than 3000 ms have passed since the last true result, so calls at 0, 2000 and 3001 ms give
     * true, false, true.
     */
    public static boolean checkThrottle() {
    	boolean permission = false;
    	if (throttle == null) {
    		throttle=new ActionThrottle();
    		permission=true;
    	}
    	else{
    		permission=throttle.isIntervalElapsed();
    	}
    	
    	return permission;
    }
}
