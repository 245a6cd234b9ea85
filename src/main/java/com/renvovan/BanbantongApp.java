/*
 * Application subclass that holds app-wide state: a static handle to itself, the emoji list, and a
 * cached, sorted list of recent-message rows. When account info arrives from the server,
 * saveAccountInfo replaces the stored groups and talks, deletes data of groups and talks that
 * disappeared, and rebuilds the recent-message table (including a summary row for pending apply
 * records) before re-sorting the cache. The stores must be opened through initDatabases before any
 * of this runs, and closeDatabases ends the session. Most cache folders hang under the external
 * storage root, and the image, media and bulletin folders add the current account id to the path.
 */
package com.renvovan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.api.model.ChatMessage;
import com.ralretec.banbantong.api.model.GroupInfo;
import com.ralretec.banbantong.api.model.Organization;
import com.ralretec.banbantong.api.request.MessageSyncer;
import com.ralretec.banbantong.common.Emoji;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.DeviceUtils;
import com.ralretec.banbantong.common.MessageNotifier;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.TalkMemberDao;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.ChatContact;
import com.ralretec.banbantong.storage.db.model.GroupRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BanbantongApp extends Application {
	private static final String TAG = BanbantongApp.class.getSimpleName();

	/**
	 * Set in onCreate; until then getInstance logs and returns null.
	 */
	private static BanbantongApp instance = null;

	/**
	 * Filled only by sortRecentMessages and reset to null by clearUserSession, so getRecentMessage
	 * rebuilds it lazily on the next read.
	 */
	private ArrayList<InboxMessage> recentMessages;

	public static int mode = 3;

	/**
	 * Null means the list is not loaded yet, and getEmojiList then starts a load; EmojiLoadTask
	 * writes it from a pool thread.
	 */
	public static List<List<Emoji>> emojiList;

	/**
	 * Reuses the stored recent row of category 1 for this group when one exists, so its other
	 * fields stay as stored, and refreshes only the avatar (taken from the group's simple name)
	 * and the title; otherwise it builds a fresh row from the group record.
	 */
	private static InboxMessage createGroupMessage(Context context,
			GroupRecord groupRecord) {
		RecentMessageStore recentStore = RecentMessageStore
				.getInstance(context);
		InboxMessage inboxMessage = recentStore.findByCategoryAndId(
				1, groupRecord.getId());
		if (inboxMessage == null) {
			inboxMessage = InboxMessage.fromChildInfo(groupRecord);
			return inboxMessage;
		}
		// The id is cleared so that the rebuilt list, saved as a whole, does not carry the old row
		// id.
		inboxMessage.setSqliteId(null);
		inboxMessage.setAvatar(groupRecord.getSimpleName());
		inboxMessage.setTitle(groupRecord.getName());
		return inboxMessage;
	}

	/**
	 * Turns the type-1 public messages into apply records and keeps the newest per id. Where a
	 * stored record matches one of them, the stored copy is used instead. The table is then
	 * replaced with the result. Returns a summary row built from the unread count and the newest
	 * stored record, or null when the table holds no record.
	 */
	private static InboxMessage createApplyMessage(Context context,
			List<ChatMessage> publicMessages) {
		ApplyMessageDao applyMessageDao = ApplyMessageDao.getInstance(context);
		// Runs before the stored list is read below, so records removed here are never reused by
		// the matching loop.
		applyMessageDao.deleteHandledApplyMessages();
		List<ApplyRecord> recordList = new ArrayList<ApplyRecord>();
		if (publicMessages != null && publicMessages.size() > 0) {
			for (int i = 0; i < publicMessages.size(); i++) {
				ChatMessage chatMessage = publicMessages.get(i);
				// Only type 1 messages become apply records; the rest are ignored here.
				if (chatMessage.getType() == 1) {
					ApplyRecord applyRecord = ApplyRecord
							.fromApprovalItem(chatMessage);
					recordList.add(applyRecord);
				}
			}
		}
		boolean isApplyRecordExist = true;
		if (recordList.isEmpty()) {
			isApplyRecordExist = false;
		}
		if (isApplyRecordExist) {
			// Keep only the newest record per id
			HashMap<Integer, ApplyRecord> understoreRecords = new HashMap<Integer, ApplyRecord>();
			// Two records with id 7, timed 10:00 and 10:05, leave only the 10:05 one; because
			// after is strict, on equal times the first one seen stays.
			for (ApplyRecord applyRecord : recordList) {
				if (understoreRecords.containsKey(applyRecord.getId())) {
					ApplyRecord temp = understoreRecords.get(applyRecord
							.getId());
					if (applyRecord.getTime().after(temp.getTime())) {
						understoreRecords.put(applyRecord.getId(),
								applyRecord);
					}
				} else {
					understoreRecords.put(applyRecord.getId(), applyRecord);
				}
			}
			// Reuse stored records that are identical to the received ones
			List<ApplyRecord> understoreRecordList = applyMessageDao
					.getAllApplyMessages();
			for (ApplyRecord understoreApplyRecord : understoreRecordList) {
				int oid = understoreApplyRecord.getId();
				if (understoreRecords.containsKey(oid)) {
					ApplyRecord originalRecord = understoreRecords.get(oid);
					// Times are compared as millisecond values, so two distinct Date objects
					// holding the same instant still count as equal.
					if (originalRecord.getId() == understoreApplyRecord.getId()
							&& originalRecord.getTime().getTime() == understoreApplyRecord
									.getTime().getTime()
							&& originalRecord.getParentId() == understoreApplyRecord
									.getParentId()
							&& originalRecord.getStudentId() == understoreApplyRecord
									.getStudentId()) {
						// The stored copy replaces the received one; its row id is cleared because
						// the table is emptied and rewritten just below.
						understoreApplyRecord.setSqliteId(null);
						understoreRecords.put(oid, understoreApplyRecord);
					}
				}
			}
			// HashMap values come back in no fixed order, so the saved order of records is not the
			// order they were received in.
			recordList.clear();
			recordList.addAll(understoreRecords.values());
			ApplyMessageDao.getInstance(context).clearApplyMessages();
			ApplyMessageDao.getInstance(context).saveApplyMessages(recordList);
		} else {
			// With no type-1 message received, every stored apply record is dropped.
			ApplyMessageDao.getInstance(context).clearApplyMessages();
		}
		// Duplicates are removed after the save, so the unread count and the newest record below
		// are read from the de-duplicated table.
		ApplyMessageDao.getInstance(context).deleteDuplicateApplyMessages();
		int unreadCount = ApplyMessageDao.getInstance(context)
				.getUnreadApplyMessageCount();
		ApplyRecord applyRecord = ApplyMessageDao.getInstance(context)
				.getMostRecentApplyMessage();
		InboxMessage inboxMessage = null;
		if (applyRecord != null) {
			// The flag is only ever set to true here; nothing in this class sets it back to false.
			UserPreferences.getInstance().setShowSystemMessageItem(true);
			// The summary row takes its subject and time from the newest record and its count from
			// the unread query; -1 stands in as its id.
			inboxMessage = new InboxMessage(3, -1L,
					null, "审核消息", applyRecord.getSubject(), unreadCount,
					applyRecord.getTime(), null, 1, "");
		}
		return inboxMessage;
	}

	/**
	 * Runs when the user-info request returns, also when its body held no account: refreshes the
	 * contact counts the contacts tab shows.
	 */
	public static void afterGetUserInfo(Context context) {
		fetchContactInfo(context);
	}

	/**
	 * Asynchronous request; ContactInfoParser stores the returned statistics in the user
	 * preferences.
	 */
	public static void fetchContactInfo(Context context) {
		BanbantongApi.getContactInfo(context, new ContactInfoParser());
	}

	/**
	 * Shared by all accounts: unlike the image, media and bulletin folders, this path has no
	 * account id in it.
	 */
	public static String getHeadDir() {
		String headDir = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.ralretec.banbantong/cache/head/";
		return headDir;
	}

	public static BanbantongApp getInstance() {
		if (instance == null) {
			Log.d(TAG, "instance is null");
		}
		return instance;
	}

	/**
	 * Start of an already logged-in user (welcome or guide screen on the way to home): opens the
	 * account's databases and folders, then syncs the messages missed while the app was not
	 * running, as a login does.
	 */
	public static void initApp(Activity activity) {
		// The cast requires the manifest to declare this class as the application; otherwise it
		// throws ClassCastException.
		BanbantongApp app = (BanbantongApp) activity.getApplication();
		app.initDatabases();
		app.createDirectories();
		MessageSyncer.syncMessages();
	}

	/**
	 * Rebuilds the general recent-message rows: group rows, talk rows of category 4, the apply
	 * summary, and previous rows of categories 2 and 5 plus apply results, which are carried over.
	 * Rows of other categories from before are not re-added.
	 */
	private void saveRecentMessages(Context context,
			ArrayList<GroupRecord> groups, ArrayList<ChatContact> talks,
			ArrayList<ChatMessage> publicMessages) {
		// Read before any row is rebuilt, so the carried-over rows reflect the table as it was
		// before this refresh.
		ArrayList<InboxMessage> prevMessages = RecentMessageStore.getInstance(
				context).queryGeneralMessages();
		ArrayList<InboxMessage> inboxMessages = new ArrayList<InboxMessage>();
		if (groups != null && !groups.isEmpty()) {
			// Account type 1 gets a row for every group; any other account type, including type 4
			// (which isTeacherVersion also counts), gets rows only for groups of type 1.
			if (AppPreferences.getInstance().getAccountType() == 1) {
				for (GroupRecord groupRecord : groups) {
					InboxMessage groupMessage = createGroupMessage(context,
							groupRecord);
					inboxMessages.add(groupMessage);
				}
			} else {
				for (GroupRecord groupRecord : groups) {
					if (groupRecord.getType() == 1) {
						InboxMessage groupMessage = createGroupMessage(context,
								groupRecord);
						inboxMessages.add(groupMessage);
					}
				}
			}
		}
		if (talks != null && !talks.isEmpty()) {
			for (int i = 0; i < talks.size(); i++) {
				ChatContact talkGroup = talks.get(i);
				InboxMessage inboxMessage = RecentMessageStore
						.getInstance(context).findByCategoryAndId(
								4,
								talkGroup.getId());
				if (inboxMessage == null) {
					inboxMessage = InboxMessage.fromContact(talkGroup);
				} else {
					inboxMessage.setSqliteId(null);
					inboxMessage.setAvatar(talkGroup.getAvatar());
					inboxMessage.setTitle(talkGroup.getName());
				}
				inboxMessages.add(inboxMessage);
			}
		}
		InboxMessage applyMessage = createApplyMessage(context, publicMessages);
		if (applyMessage != null) {
			inboxMessages.add(applyMessage);
		}
		// A previous row of category 3 survives only as an apply result (additional type 2 or 3);
		// the category-3 summary is always rebuilt from the apply records instead.
		if (prevMessages != null && prevMessages.size() > 0) {
			for (int i = 0; i < prevMessages.size(); i++) {
				InboxMessage message = prevMessages.get(i);
				if (message.getCategory() == 2
						|| message.getCategory() == 5
						|| isApplyResultMessage(message)) {
					message.setSqliteId(null);
					inboxMessages.add(message);
				}
			}
			// This delete only happens when there were previous rows; when the query came back
			// empty, the save goes ahead without it.
			RecentMessageStore.getInstance(context).deleteNonOpMessages();
		}
		RecentMessageStore.getInstance(context).saveMessages(inboxMessages);
	}

	/**
	 * Example: a category-3 row with additional type 1 gives false, while one with type 2 or 3
	 * gives true.
	 */
	private boolean isApplyResultMessage(InboxMessage msg) {
		return msg.getCategory() == 3
				&& (msg.getAdditionalType() == 2
						|| msg.getAdditionalType() == 3);
	}

	/**
	 * True for account types 1 and 4; every other type, including an unset one, gives false.
	 */
	public static boolean isTeacherVersion() {
		int type = AppPreferences.getInstance().getAccountType();
		return type == 1 || type == 4;
	}

	/**
	 * Steps, in order: set the platform type, bump the info counter, replace the groups, replace
	 * the talks, rebuild the recent rows, sort. An empty or missing group or talk list leaves that
	 * store untouched and passes null on, so the recent list then gets no rows of that kind.
	 */
	public final void saveAccountInfo(AccountInfo accountInfo) {
		ArrayList<ChatContact> talks = null;
		ArrayList<GroupRecord> groups = null;
		Context context = getApplicationContext();
		AppPreferences.getInstance().setInterPlatformType(
				accountInfo.getInterPlatformType(), true);
		AppPreferences.getInstance().incrementGetInfoCount();
		List<GroupInfo> groupInfoList = accountInfo.getGroups();
		if (groupInfoList != null && groupInfoList.size() > 0) {
			GroupStorage groupStorage = GroupStorage.getInstance(context);
			groups = new ArrayList<GroupRecord>();
			for (int i = 0; i < groupInfoList.size(); i++) {
				GroupInfo groupInfo = groupInfoList.get(i);
				groups.add(GroupRecord.fromGroupInfo(groupInfo));
			}
			List<GroupRecord> ocurrentGroupRecords = groupStorage
					.getAllGroups();
			// Ids of stored groups that are no longer present
			Set<Integer> present = new HashSet<Integer>();
			// Set difference: with stored ids {1,2,3} and received ids {2,3,4}, only 1 remains, so
			// group 1's board rows and its type-1 message table are cleared.
			for (GroupRecord storedGroup : ocurrentGroupRecords) {
				present.add(storedGroup.getId());
			}
			for (GroupRecord newGroup : groups) {
				present.remove(newGroup.getId());
			}
			BoardDatabase boardDatabase = BoardDatabase.getInstance(context);
			MessageRecordStore messageStore = MessageRecordStore.getInstance();
			for (Integer groupId : present) {
				boardDatabase.deleteByRelationId(groupId.intValue());
				messageStore.clearTableByType(1, groupId.intValue());
			}
			// The whole table is replaced rather than merged, so any field kept only in the stored
			// rows is lost.
			groupStorage.deleteAllGroups();
			groupStorage.saveGroups(groups);
		}
		List<Organization> talkGroups = accountInfo.getTalks();
		if (talkGroups != null && talkGroups.size() > 0) {
			TalkStore talkStore = TalkStore.getInstance(context);
			talks = ChatContact.fromOrganizations(talkGroups);
			List<ChatContact> originalTalks = talkStore.getAllTalks();
			// Ids of stored talks that are no longer present
			Set<Integer> tempSet = new HashSet<Integer>();
			// Same difference as for groups: talks gone from the new list lose their type-4
			// message tables, but no board rows are touched.
			for (ChatContact storedTalk : originalTalks) {
				tempSet.add(storedTalk.getId());
			}
			for (ChatContact newTalk : talks) {
				tempSet.remove(newTalk.getId());
			}
			MessageRecordStore messageStore = MessageRecordStore.getInstance();
			for (Integer tempId : tempSet) {
				messageStore.clearTableByType(4, tempId.intValue());
			}
			talkStore.clearTalks();
			talkStore.saveTalkList(talks);
		}
		saveRecentMessages(context, groups, talks,
				accountInfo.getPublicMessages());
		sortRecentMessages();
	}

	/**
	 * Returns true whatever the directory calls do. The image, media and bulletin paths use the
	 * current account id, so this must run after that id is stored.
	 */
	public final boolean createDirectories() {
		FileUtils.ensureDirectory(getImageDir());
		FileUtils.ensureDirectory(getHeadDir());
		FileUtils.ensureDirectory(getBulletinDir());
		FileUtils.ensureDirectory(getMediaDir());
		FileUtils.ensureDirectory(getWelcomeDir());
		FileUtils.ensureDirectory(getWebAppDir());
		FileUtils.ensureDirectory(getThirdPartyAppDir());
		return true;
	}

	/**
	 * Resets or re-creates the shared instance of each of the nine stores, which closeDatabases
	 * later closes again.
	 */
	public final void initDatabases() {
		Context context = getApplicationContext();
		GroupStorage.resetInstance();
		FriendDao.createInstance();
		BoardDatabase.init();
		RecentMessageStore.init();
		ApplyMessageDao.createInstance();
		MessageRecordStore.init();
		TalkStore.init();
		TalkMemberDao.init();
		AccountDao.createInstance();
	}

	/**
	 * Called for the account just stored in the preferences, before its info is saved.
	 */
	public final void initUserData() {
		initDatabases();
		createDirectories();
	}

	/**
	 * Refreshes only the apply summary: if no apply record remains, the existing summary row is
	 * deleted; otherwise that row is saved anew. The cache is then re-sorted.
	 */
	public final void updatePublicMessages(AccountInfo accountInfo) {
		Context context = getApplicationContext();
		InboxMessage applyMessage = createApplyMessage(context,
				accountInfo.getPublicMessages());
		InboxMessage systemMessage = RecentMessageStore.getInstance(context)
				.findApplyMessage();
		if (applyMessage == null) {
			if (systemMessage != null) {
				RecentMessageStore.getInstance(context).deleteBySqliteId(
						systemMessage.getSqliteId());
			}
		} else {
			if (systemMessage != null) {
				// Carrying the stored row's id over to the new summary keeps a single summary row
				// in place of adding a second one.
				applyMessage.setSqliteId(systemMessage.getSqliteId());
			}
			RecentMessageStore.getInstance(context).saveMessage(applyMessage);
		}
		sortRecentMessages();
	}

	public final void closeDatabases() {
		Context context = getApplicationContext();
		GroupStorage.getInstance(context).close();
		RecentMessageStore recentMsgStore = RecentMessageStore
				.getInstance(context);
		recentMsgStore.close();
		BoardDatabase boardDatabase = BoardDatabase.getInstance(context);
		boardDatabase.close();
		FriendDao.getInstance(context).close();
		ApplyMessageDao applyMessageDao = ApplyMessageDao.getInstance(context);
		applyMessageDao.close();
		MessageRecordStore msgRecordStore = MessageRecordStore
				.getInstance(context);
		msgRecordStore.close();
		TalkStore talkStore = TalkStore.getInstance(context);
		talkStore.close();
		TalkMemberDao talkMemberDao = TalkMemberDao.getInstance(context);
		talkMemberDao.close();
		AccountDao accountDao = AccountDao.getInstance(context);
		accountDao.close();
	}

	/**
	 * Logout, expiry or account switch: the callers clear the token and flags; this closes the
	 * account's databases and drops its cached recent list. The emoji list stays.
	 */
	public final void clearUserSession() {
		closeDatabases();
		recentMessages = null;
	}

	/**
	 * Recent rows were changed outside the push path: re-sort the cache and tell the message list.
	 */
	public final void notifyDataChanged() {
		sortRecentMessages();
		MessageNotifier.sendMessageListUpdate(this);
	}

	/**
	 * The home screen is built: its message tab reads a freshly sorted list.
	 */
	public final void onHomeCreated() {
		sortRecentMessages();
	}

	// Pinned messages first, then those with text, newest first
	public final void sortRecentMessages() {
		// Exchange sort with O(n²) comparisons; each pair (i before j) is swapped when j should
		// come first. Pinned state is looked up by message id for each pair.
		ArrayList<InboxMessage> recentMessages = RecentMessageStore
				.getInstance(this).queryMainList();
		for (int i = 0; i < recentMessages.size() - 1; i++) {
			for (int j = i + 1; j < recentMessages.size(); j++) {
				Date time1 = recentMessages.get(i).getTime();
				Date time2 = recentMessages.get(j).getTime();
				boolean isTop1 = UserPreferences.getInstance()
						.isTalkMsgTop(
								recentMessages.get(i).getId());
				boolean isTop2 = UserPreferences.getInstance()
						.isTalkMsgTop(
								recentMessages.get(j).getId());
				String text1 = recentMessages.get(i).getText();
				String text2 = recentMessages.get(j).getText();
				// An unpinned row meets a pinned one: the pinned row moves up. A pinned row at i
				// never gives way to an unpinned one at j.
				if (!isTop1 && isTop2) {
					InboxMessage message = recentMessages.get(i);
					recentMessages.set(i, recentMessages.get(j));
					recentMessages.set(j, message);
				} else if (!isTop1 && !isTop2) {
					// With both times set, a row with text beats one without, and among two rows
					// with text the newer wins. Example: i at 9:00 "hi" and j at 10:00 "yo" are
					// swapped; i empty and j "yo" are swapped whatever their times.
					if (time1 != null && time2 != null) {
						if (!TextUtils.isEmpty(text1)
								&& !TextUtils.isEmpty(text2)) {
							if (time1.before(time2)) {
								InboxMessage message = recentMessages.get(i);
								recentMessages.set(i, recentMessages.get(j));
								recentMessages.set(j, message);
							}
						} else if (TextUtils.isEmpty(text1)
								&& !TextUtils.isEmpty(text2)) {
							InboxMessage message = recentMessages.get(i);
							recentMessages.set(i, recentMessages.get(j));
							recentMessages.set(j, message);
						}
					} else if (time1 == null && time2 != null) {
						InboxMessage message = recentMessages.get(i);
						recentMessages.set(i, recentMessages.get(j));
						recentMessages.set(j, message);
					}
				} else if (isTop1 && isTop2) {
					// Two pinned rows follow the same text-then-newest rules as two unpinned ones.
					if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
						if (time1.before(time2)) {
							InboxMessage message = recentMessages.get(i);
							recentMessages.set(i, recentMessages.get(j));
							recentMessages.set(j, message);
						}
					} else if (TextUtils.isEmpty(text1)
							&& !TextUtils.isEmpty(text2)) {
						InboxMessage message = recentMessages.get(i);
						recentMessages.set(i, recentMessages.get(j));
						recentMessages.set(j, message);
					}
				}
			}
		}
		// The cache is replaced only once sorting is done.
		this.recentMessages = recentMessages;
	}

	/**
	 * Unlike the folder getters, this path has no trailing slash.
	 */
	public String getApplicationCacheDir() {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.ralretec.banbantong";
	}

	/**
	 * For account id 42 this gives the external root followed by
	 * "/Android/data/com.ralretec.banbantong/cache/42/bulletin/".
	 */
	public String getBulletinDir() {
		String userIdStr = String.valueOf(AppPreferences.getInstance()
				.getAccountId());
		String bulletinDir = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/Android/data/com.ralretec.banbantong/cache/"
				+ userIdStr
				+ "/bulletin/";
		return bulletinDir;
	}

	/**
	 * If the list is loaded, the callback runs at once on the caller's thread. If not, the list is
	 * loaded on the pool and the callback runs later through a Handler bound to the caller's
	 * Looper. Each call made before the load finishes starts its own load.
	 */
	public synchronized void getEmojiList(EmojiListCallback callback) {
		if (emojiList == null) {
			EmojiLoadHandler emojiLoadHandler = new EmojiLoadHandler(this,
					callback);
			ThreadPoolManager.getInstance().execute(
					new EmojiLoadTask(this, emojiLoadHandler));
		} else {
			callback.onEmojiListLoaded(emojiList);
		}
	}

	public String getImageDir() {
		String userIdStr = String.valueOf(AppPreferences.getInstance()
				.getAccountId());
		String imageDir = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.ralretec.banbantong/cache/" + userIdStr
				+ "/image/";
		return imageDir;
	}

	public String getMediaDir() {
		String userIdStr = String.valueOf(AppPreferences.getInstance()
				.getAccountId());
		String mediaDir = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.ralretec.banbantong/cache/" + userIdStr
				+ "/media/";
		return mediaDir;
	}

	/**
	 * Lazy: the first read after startup or after clearUserSession triggers a full sort from the
	 * store.
	 */
	public ArrayList<InboxMessage> getRecentMessage() {
		if (recentMessages == null)
			sortRecentMessages();
		return recentMessages;
	}

	public String getThirdPartyAppDir() {
		String thirdPartyAppDir = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/Android/data/com.ralretec.banbantong/cache/apps/";
		return thirdPartyAppDir;
	}

	/**
	 * A fixed path in internal app storage, independent of external storage and of the account.
	 */
	public String getWebAppDir() {
		String webAppDir = "/data/data/com.ralretec.banbantong/files/apps/";
		return webAppDir;
	}

	/**
	 * The path depends on SD availability at call time, so two calls can return different folders.
	 */
	public String getWelcomeDir() {
		String welcomeDir = null;
		if (DeviceUtils.isSdAvailable()) {
			welcomeDir = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/com.ralretec.banbantong/cache/welcome/";
		} else {
			welcomeDir = "/data/data/com.ralretec.banbantong/files/welcome/";
		}
		return welcomeDir;
	}

	/**
	 * Checks only the most recent task: true when its top activity belongs to this package.
	 */
	public boolean isTopActivity() {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list.size() > 0) {
			ComponentName componentName = list.get(0).topActivity;
			String activityName = componentName.getPackageName();
			if (getPackageName().equals(activityName)) {
				isTop = true;
				return isTop;
			}
		}
		return isTop;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so that getInstance works in code called from here on.
		instance = this;
		// Every thread without its own handler reports uncaught exceptions to AppException.
		Thread.setDefaultUncaughtExceptionHandler(new AppException(this));
		// Starts the emoji load at launch; the callback only stores the list again, since the load
		// task has already stored it.
		getEmojiList(new AppEmojiCallback(this));
	}
}
