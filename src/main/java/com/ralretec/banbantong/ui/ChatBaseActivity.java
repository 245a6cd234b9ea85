/*
 * Runs a chat screen: it pages stored messages into a list view, composes and sends text, voice
 * and image messages, and keeps the recent-conversation summary current for each chat type.
 * `initViews` reads `chatType`, `chatId` and `chatTitle`, so they must be set before `onCreate`
 * runs it. `messageList` backs `ChatAdapter`, so every add or remove is followed by
 * `notifyDataSetChanged`. `totalMessageCount` is the paging cursor that `loadMoreHistory` moves
 * toward zero. Outgoing messages are saved to `MessageRecordStore` first, shown, summarised, and
 * only then handed to `MessageSender` or `BanbantongApi` with callback objects that receive the
 * record. Subclasses customise the footer, sliding drawer and result handling through the
 * protected hook methods.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.MessageSender;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.DeviceUtils;
import com.ralretec.banbantong.common.EmojiManager;
import com.ralretec.banbantong.common.EmojiPanel;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ImageCaptureHelper;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.common.audio.AudioPlayer;
import com.ralretec.banbantong.common.audio.AudioRecorder;
import com.ralretec.banbantong.common.audio.RecordListener;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.ContactRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.adapter.ChatAdapter;
import com.ralretec.banbantong.ui.adapter.MessageActionCallback;
import com.ralretec.banbantong.ui.adapter.MessageImageCallback;
import com.ralretec.banbantong.ui.adapter.MessagePositionCallback;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.home.MessageListFragment;
import com.ralretec.banbantong.ui.widget.CatchPasteEditText;
import com.ralretec.banbantong.ui.widget.MultiDirectionSlidingDrawer;
import com.ralretec.banbantong.ui.widget.PullDownView;
import com.ralretec.banbantong.ui.widget.ResizeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Besides its screen role, the activity itself serves as the touch listener for the list, input
 * box and record button, as the recorder's listener, and as the adapter's resend, image and record
 * callback.
 */
public class ChatBaseActivity extends BaseActivity implements View.OnTouchListener,
        RecordListener, MessageActionCallback, MessageImageCallback,
        MessagePositionCallback {
    /**
     * These request codes are final fields with constant initialisers, so they count as constants
     * and can be used as case labels in `onActivityResult`; making any of them non-final would
     * stop that switch from compiling.
     */
    public final int requestCodeRemarkName = 10;
    public final int requestCodeSettings = 13;
    public final int requestCodeDetail = 14;
    public final int requestCodeLeave = 15;
    /**
     * Chat identity published for other code: it is copied from the instance in `onResume` and
     * reset to -1 in `onDestroy`, so -1 means no chat screen has it set.
     */
    public static long currentChatId = -1;
    public static int currentChatType = -1;

    private MessageBroadcastReceiver chatReceiver;
    private LinearLayout popupContent;

    private ResizeLayout resizeLayout;
    private ViewPager emojiPager;
    /**
     * Result code that `onActivityResult` treats as an invalid image choice; it differs from
     * RESULT_OK, which is -1.
     */
    private int invalidImageResultCode = 2;
    /**
     * Set from `markRead` in `initViews`; while false, the next summary write creates a fresh
     * recent entry instead of updating one, and then sets it to true.
     */
    private boolean hasRecentRecord = true;
    /**
     * Recomputed on every record-button press from SD card availability, so the up and move events
     * of the same gesture are ignored when recording could not start.
     */
    private boolean voiceEnabled = true;

    protected static void onClickToggleVoice() {
    }

    protected static void onExtraClick() {
    }

    protected int chatType;
    protected long chatId;

    protected String chatTitle;
    protected boolean interPlatformGroup;

    protected ImageView titleIcon;
    protected TextView titleView;
    protected View backButton;

    protected PullDownView pullDownView;

    protected com.nostra13.universalimageloader.core.ImageLoader avatarOptions;

    protected DisplayImageOptions messageImageOptions;

    protected DisplayImageOptions thumbImageOptions;

    protected Handler uiHandler;

    protected ChatAdapter messageAdapter;

    public boolean loadingHistory;

    protected View.OnClickListener clickListener;

    protected ListView messageListView;

    /**
     * Backing list for `messageAdapter`; history pages are inserted at the front, new messages
     * appended at the end.
     */
    protected ArrayList<MessageRecord> messageList;

    /**
     * Chooses in `scrollMessageList` between jumping to the last row and restoring
     * `savedScrollX`/`savedScrollY`; each send path sets it to true.
     */
    boolean scrollToBottom;

    View emojiToggle;

    View plusToggle;

    Button voiceButton;

    ImageButton cameraButton;

    ImageButton moreButton;

    View emojiPanel;

    CatchPasteEditText inputEditText;

    int savedScrollX;
    int savedScrollY;

    PopupWindow popupWindow;

    protected MultiDirectionSlidingDrawer slidingDrawer;

    /**
     * Number of stored messages not yet loaded, read in `initViews` and decremented page by page
     * in `loadMoreHistory`.
     */
    protected int totalMessageCount;

    ImageCaptureHelper imageCaptureHelper;

    /**
     * Fixes the page size at 18 and binds the handler and toolbar click listener to this instance
     * before any view exists.
     */
    public ChatBaseActivity() {
        pageSize = 18;
        loadingHistory = false;
        messageList = new ArrayList<MessageRecord>();
        scrollToBottom = true;
        uiHandler = new ChatBaseHandler(this);
        clickListener = new ChatToolbarClickListener(this);
    }

    /**
     * Persists the status change first, then, only when the record belongs to the open chat,
     * copies the status onto the in-memory row with the same SQLite id. The adapter is refreshed
     * even if no row matched.
     */
    static void updateMessageStatus(ChatBaseActivity activity, MessageRecord record) {
        MessageRecordStore.getInstance().saveRecord(record);
        if (record.getChatType() == activity.chatType && record.getChatId() == activity.chatId) {
            for (int i = 0; i < activity.messageList.size(); i++) {
                MessageRecord listRecord = activity.messageList.get(i);
                if (record.getSqliteId() == listRecord.getSqliteId()) {
                    listRecord.setStatus(record.getStatus());
                    break;
                }
            }
            activity.messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates or creates the recent entry keyed by category `type` and `chatId`, storing
     * "sender:text"; for example sender "我" and text "hi" give "我:hi". The title is set only when
     * the entry is newly created.
     */
    final void saveSummary(String sender, String text, Date sendTime, int type) {
        RecentMessageStore recentMessageStore = RecentMessageStore.getInstance(this);
        InboxMessage recentMessage = recentMessageStore.findByCategoryAndId(type, chatId);
        if (recentMessage == null) {
            recentMessage = new InboxMessage();
            recentMessage.setCategory(type);
            recentMessage.setId(chatId);
            recentMessage.setTitle(chatTitle);
        }

        recentMessage.setText(sender + ":" + text);
        recentMessage.setTime(sendTime);
        recentMessageStore.saveMessage(recentMessage);
    }

    /**
     * Summary writer used for chat type 2, always under category 2. An existing entry keeps its
     * fields and gets new text, time and title; otherwise a complete entry is built.
     */
    private void saveRecentSummary(String text, Date sendTime) {
        if (hasRecentRecord) {
            RecentMessageStore recentMessageStore = RecentMessageStore.getInstance(this);
            InboxMessage recentMessage = recentMessageStore.findByCategoryAndId(2, chatId);
            if (recentMessage == null) {
                recentMessage = new InboxMessage();
                recentMessage.setCategory(2);
                recentMessage.setId(chatId);
            }
            recentMessage.setText(text);
            recentMessage.setTime(sendTime);
            recentMessage.setTitle(chatTitle);

            recentMessageStore.saveMessage(recentMessage);
        } else {
            FriendDao friendDao = FriendDao.getInstance(this);
            ContactRecord contactRecord = friendDao.getFriend(chatId);
            String username = "";
            String avatar = "";
            if (contactRecord != null) {
                username = contactRecord.getName();
                avatar = contactRecord.getAvatar();
            } else {
                username = chatTitle;
            }

            InboxMessage recentMessage = new InboxMessage(
                    2, chatId, avatar, username,
                    text, 0, sendTime, null, -1, "");

            recentMessage.setTitle(chatTitle);
            RecentMessageStore.getInstance(this).saveMessage(recentMessage);
            // Tells the message list to refresh, since a new conversation row has appeared.
            MessageListFragment.sendUpdateBroadcast(this, false);
            // Later summaries in this screen now update the entry just created.
            hasRecentRecord = true;
        }
    }

    // Shows the server's message for error code 15024
    static boolean showServerTip(ChatBaseActivity activity, AppException exception) {
        if (exception.getExCode() == 15024) {
            ToastUtil.show(activity, exception.getExMessage());
            // Returning true tells the caller the error has already been shown to the user; any
            // other code returns false and is left to the caller.
            return true;
        }
        return false;
    }

    /**
     * Returns whether the popup was actually visible and has been closed, which lets
     * `togglePopupWindow` tell a close from an open.
     */
    private boolean dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        return false;
    }

    /**
     * Called from `onCreate` and again from `onNewIntent`, so each step must tolerate repetition:
     * the message list is cleared before reloading, and the receiver is registered only once.
     */
    private void initViews() {
        // Marks this conversation read and records whether a recent entry exists for it, which
        // decides how summaries are written later.
        hasRecentRecord = RecentMessageStore.getInstance(this)
                .markRead(chatType, chatId);

        // The total must be known before `loadMoreHistory` runs below, because it is the paging
        // cursor.
        totalMessageCount = MessageRecordStore.getInstance(this)
                .getTotalCount(chatType, chatId);

        AudioRecorder.getInstance(this, this);

        getWindow().setBackgroundDrawableResource(R.color.chat_background);

        resizeLayout = (ResizeLayout) findViewById(R.id.lay_root);
        ChatLayoutChangeListener listener = new ChatLayoutChangeListener(this);
        resizeLayout.setResizeListener(listener);

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(clickListener);

        titleIcon = (ImageView) findViewById(R.id.img_chat_title);

        titleView.setText(chatTitle);

        // Only type 1 consults the group storage; every other type is treated as not
        // inter-platform.
        if (chatType == 1) {
            interPlatformGroup = GroupStorage.getInstance(this)
                    .isInterPlatformGroup(chatId);
        } else {
            interPlatformGroup = false;
        }

        // Types 1, 4 and 5 each show their own title icon resource, and type 2 hides it; other
        // values leave the icon as laid out.
        switch (chatType) {
            case 1:
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setImageResource(R.drawable.img_chat_group);
                break;
            case 2:
                titleIcon.setVisibility(View.GONE);
                break;
            case 4:
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setImageResource(R.drawable.img_chat_discuss);
                break;
            case 5:
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setImageResource(R.drawable.img_chat_service);
                break;
        }

        titleIcon.setOnClickListener(new ChatTitleClickListener(this));

        avatarOptions = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);

        // Message images are cached in memory and on disk, show the default picture while loading,
        // on failure or with no URI, and are drawn with a rounded displayer of radius 500.
        messageImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.bg_default_message_picture)
                .showImageOnFail(R.drawable.bg_default_message_picture)
                .showImageOnLoading(R.drawable.bg_default_message_picture)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500))
                .build();

        thumbImageOptions = com.ralretec.banbantong.common.ImageLoaderHelper
                .createAvatarOptions();

        slidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.slidingdrawer);
        // The sliding drawer is shown and initialised only for chat type 1; `initSlidingDrawer` is
        // the subclass hook for filling it.
        if (chatType == 1) {
            slidingDrawer.setVisibility(View.VISIBLE);
            initSlidingDrawer();
        } else {
            slidingDrawer.setVisibility(View.GONE);
        }

        // Clearing first keeps a second `initViews` call, from `onNewIntent`, from duplicating
        // rows when the first page is reloaded.
        messageList.clear();

        // Loads the newest page into `messageList` before the adapter is created, so the list
        // starts with it.
        this.loadMoreHistory();

        pullDownView = (PullDownView) findViewById(R.id.list_message_pull_down_view);
        pullDownView.setTopViewInitialize(true);
        pullDownView.setOnRefreshAdapterDataListener(new ChatRefreshListener(
                this));

        messageAdapter = new ChatAdapter(ChatBaseActivity.this, messageList,
                avatarOptions, messageImageOptions);
        messageAdapter.setOnResendListener(this);
        messageAdapter.setOnImageMessageListener(this);
        messageAdapter.setOnRecordMessageListener(this);

        messageListView = (ListView) findViewById(R.id.lst_chat_message);
        messageListView.setAdapter(messageAdapter);
        // Normal transcript mode lets the list follow new rows only when it is already scrolled to
        // the bottom.
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        messageListView.setOnTouchListener(this);
        messageListView.setOnScrollListener(new ChatScrollListener(this));
        messageListView.setOnItemClickListener(new ChatItemClickListener(this));

        // Posted rather than run directly so the jump to the last row happens after the list has
        // laid out its rows.
        Runnable scrollRunnable = new ScrollToBottomRunnable(this);
        messageListView.post(scrollRunnable);

        View chatSendBar = findViewById(R.id.lay_chat_send);
        emojiPanel = findViewById(R.id.emoji_panel);
        emojiPager = (ViewPager) findViewById(R.id.emojis_pager);
        inputEditText = (CatchPasteEditText) findViewById(R.id.text_input);
        emojiToggle = findViewById(R.id.emoji_toggle);
        plusToggle = findViewById(R.id.plus_toggle);
        voiceButton = (Button) findViewById(R.id.btn_record);
        cameraButton = (ImageButton) findViewById(R.id.btn_chat_camera);
        moreButton = (ImageButton) findViewById(R.id.btn_chat_more);

        inputEditText.setOnTouchListener(this);
        voiceButton.setOnTouchListener(this);
        emojiToggle.setOnClickListener(clickListener);
        plusToggle.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);

        // Builds the emoji pages so that picking an emoji acts on `inputEditText`.
        EmojiPanel.setupEmojiPager(this, inputEditText, emojiPager);

        LayoutInflater inflater = this.getLayoutInflater();
        popupContent = (LinearLayout) inflater.inflate(
                R.layout.layout_chat_popup_content, null);

        View takePhotoView = popupContent.findViewById(R.id.img_take_photo);
        View chooseFileView = popupContent.findViewById(R.id.img_choose_file);
        takePhotoView.setOnClickListener(new ImageCaptureClickListener(this));
        chooseFileView
                .setOnClickListener(new ChatToggleClickListener(this));

        // The popup size is given in dip (36 by 79) and converted to pixels for this screen's
        // density.
        int width = AppUtils.dipToPx(this, 36);
        int height = AppUtils.dipToPx(this, 79);

        popupWindow = new PopupWindow(popupContent, width, height);
        popupWindow.setFocusable(true); // 获取焦点
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so touches outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        // Subclass hooks choose the footer: hidden entirely, text-only (input and emoji toggle),
        // or full, where the plus and more buttons show but camera and voice start hidden.
        if (isHideFooter()) {
            chatSendBar.setVisibility(View.GONE);
        } else {
            chatSendBar.setVisibility(View.VISIBLE);

            if (isTextOnly()) {
                plusToggle.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                cameraButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.GONE);

                inputEditText.setVisibility(View.VISIBLE);
                emojiToggle.setVisibility(View.VISIBLE);
            } else {
                plusToggle.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);

                inputEditText.setVisibility(View.VISIBLE);
                emojiToggle.setVisibility(View.VISIBLE);
                emojiPanel.setVisibility(View.GONE);
            }
        }

        // The null check keeps repeated `initViews` calls from registering the receiver twice;
        // `onDestroy` unregisters it.
        if (chatReceiver == null) {
            chatReceiver = new MessageBroadcastReceiver(this);
            IntentFilter messageFilter = new IntentFilter();
            messageFilter.addAction("com.ralretec.banbantong.action.ACTION_MESSAGE_PUSH");
            messageFilter.addAction("com.ralretec.banbantong.action.ACTION_BOARD_UPDATE");
            messageFilter.addAction("com.ralretec.banbantong.action.ACTION_MESSAGE_GET");
            messageFilter.addAction("com.ralretec.banbantong.action.ACTION_MODIFY_TALK_NAME");
            registerReceiver(chatReceiver, messageFilter);
        }
    }

    /**
     * Static entry that takes the activity explicitly and forwards to the private
     * `saveRecentSummary`.
     */
    static void recordRecentSummary(ChatBaseActivity activity, String text, Date sendTime) {
        activity.saveRecentSummary(text, sendTime);
    }

    /**
     * Null text is ignored. Each resulting record is added to the list, saved as one batch,
     * summarised by chat type, and then sent. Text sends cover types 1, 2, 4 and 5, while voice
     * and image sends below cover only 1, 2 and 4.
     */
    final void sendText(String text, Date sendTime) {
        if (text == null) {
            return;
        }

        List<MessageRecord> pendingRecords = new ArrayList<MessageRecord>();
        // long texts are split into several messages
        if (text.length() > 200) {
            // Each chunk is stamped with the current time, not with `sendTime`, so split pieces
            // keep their order by creation time.
            EmojiManager manager = EmojiManager.getInstace();
            List<String> chunks = manager.splitIntoChunks(text);
            for (int i = 0; i < chunks.size(); i++) {
                MessageRecord record = MessageRecord.getTextMessage(this.chatType,
                        this.chatId, 1, -1, new Date(),
                        3, chunks.get(i), -1);
                messageList.add(record);
                pendingRecords.add(record);
            }
        } else {
            MessageRecord userMessage = MessageRecord.getTextMessage(chatType,
                    this.chatId, 1, -1, sendTime,
                    3, text, -1);
            messageList.add(userMessage);
            pendingRecords.add(userMessage);
        }

        // All records are stored before any send starts, so the send callbacks work on records
        // that already exist in the store.
        MessageRecordStore.getInstance(this).saveRecords(pendingRecords);
        messageAdapter.notifyDataSetChanged();
        messageListView.setSelection(messageListView.getCount() - 1);
        scrollToBottom = true;
        // Clearing the input only after the records exist leaves the text in the box if an earlier
        // step throws.
        inputEditText.setText("");

        // One summary and one send per chunk, so the recent entry ends up showing the last chunk.
        for (int i = 0; i < pendingRecords.size(); i++) {
            MessageRecord record = pendingRecords.get(i);

            switch (chatType) {
                case 1:
                case 4:
                    saveSummary("我", record.getText(), record.getSendTime(), chatType);
                    break;
                case 2:
                    saveRecentSummary(record.getText(), record.getSendTime());
                    break;
                case 5:
                    saveServiceSummary(record.getText(), record.getSendTime());
                    break;
            }

            if (chatType == 2
                    || chatType == 1
                    || chatType == 4
                    || chatType == 5) {
                MessageSender.sendRecord(this, record, new SendMessageCallback(this, record));
            }
        }
    }

    /**
     * Summary writer for chat type 5; the sender label "我" goes into the additional-content field
     * instead of being prefixed to the text. An account of type 3 also turns on the
     * folding-entrance preference.
     */
    private void saveServiceSummary(String text, Date sendTime) {
        RecentMessageStore recentMessageStore = RecentMessageStore.getInstance(this);
        AccountProfile accountProfile = AccountDao.getInstance(this).getAccountById(
                chatId);
        if (accountProfile.getAccountType() == 3) {
            UserPreferences.getInstance().setShowOpServiceFoldingEntrance(true);
        }

        // The same create-or-update rule as `saveRecentSummary`, under category 5, with the
        // account type stored as the additional type.
        if (hasRecentRecord) {
            InboxMessage recentMessage = recentMessageStore.findByCategoryAndId(5,
                    chatId);
            if (recentMessage == null) {
                recentMessage = new InboxMessage();
                recentMessage.setCategory(5);
                recentMessage.setId(chatId);
            }

            recentMessage.setTitle(chatTitle);
            recentMessage.setText(text);
            recentMessage.setTime(sendTime);
            recentMessage.setAdditionalType(accountProfile.getAccountType());
            recentMessage.setAdditinalContent("我");

            recentMessageStore.saveMessage(recentMessage);
        } else {
            InboxMessage recentMessage = new InboxMessage(
                    5, this.chatId,
                    accountProfile.getAvatar(), chatTitle, text, 0, sendTime,
                    "", accountProfile.getAccountType(), "我");

            recentMessageStore.saveMessage(recentMessage);
            hasRecentRecord = true;
        }
    }

    /**
     * Acts as a toggle: a visible popup is closed and false returned; otherwise the popup is shown
     * near the plus toggle and true returned.
     */
    static boolean togglePopupWindow(ChatBaseActivity activity) {
        if (activity.dismissPopupWindow()) {
            return false;
        }
        // 83 = bottom | left
        activity.popupWindow.showAtLocation(activity.plusToggle, 83,
                activity.plusToggle.getLeft() + AppUtils.dipToPx(activity, 5),
                activity.plusToggle.getTop() + activity.plusToggle.getBottom() + 3);
        return true;
    }

    /**
     * Joins the image directory and the file name directly, adding no separator.
     */
    private String getCompleteImageFilePath(String thumbnailFileName) {
        return BanbantongApp.getInstance()
                .getImageDir() + thumbnailFileName;
    }

    /**
     * Restores the list position after a change: the last row when `scrollToBottom` is set,
     * otherwise the saved scroll offsets.
     */
    static void scrollMessageList(ChatBaseActivity activity) {
        if (activity.scrollToBottom) {
            activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
        } else {
            activity.messageListView.scrollTo(activity.savedScrollX, activity.savedScrollY);
        }
    }

    /**
     * Static entry that gives callers holding the activity access to the private
     * `dismissPopupWindow`.
     */
    static boolean closePopupWindow(ChatBaseActivity activity) {
        return activity.dismissPopupWindow();
    }

    /**
     * Hook run only for chat type 1 from `initViews`; empty by default.
     */
    protected void initSlidingDrawer() {
    }

    protected void onExtraInt(int extraInt) {
    }

    protected void onExtraResult(Intent data) {
    }

    /**
     * Downloads the record's voice file to the media directory under its record name;
     * `VoiceDownloadCallback` handles what happens once it arrives.
     */
    @Override
    public final void onMessageClick(MessageRecord record) {
        VoiceDownloadCallback playCallback = new VoiceDownloadCallback(this, record);
        MessageSender.sendRecordTo(this, record,
                BanbantongApp.getInstance().getMediaDir() + record.getRecordName(),
                playCallback);
    }

    /**
     * Resends a failed message as a new one. The old row is deleted from the store and from
     * `messageList` at `position`, so `position` must index that same record.
     */
    @Override
    public final void onItemAction(MessageRecord record, int position) {
        MessageRecordStore.getInstance(this).deleteRecord(record.getSqliteId(),
                this.chatType, this.chatId);
        messageList.remove(position);

        // Type 0 goes through `sendText` with the current time, and type 2 through
        // `onRecordFinished` with the record's text and duration.
        switch (record.getType()) {
            case 0:
                sendText(record.getText(), new Date());
                break;
            // An image is re-created with the old thumbnail and preview names, stored and shown;
            // this branch starts no upload.
            case 1:
                MessageRecord userMessage = MessageRecord.getImageMessage(this.chatType,
                        this.chatId, 1, -1, new Date(),
                        3, null,
                        record.getThumbnail(), record.getPreview(), -1);
                MessageRecord saved = MessageRecordStore.getInstance(this)
                        .saveRecord(userMessage);
                messageList.add(saved);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                this.onRecordFinished(record.getText(), record.getDuration(),
                        new Date());
                break;
        }
    }

    /**
     * Plays or stops the record's audio through the shared player, passing the image view and
     * whether the message came from someone else.
     */
    @Override
    public final void onImageClick(MessageRecord record, ImageView imageView) {
        boolean fromOther = record.getIsMyMessage() != 1;
        AudioPlayer.getInstance().togglePlay(record.getRecordName(), imageView, fromOther);
    }

    /**
     * Stores only file names in the record. When no thumbnail is supplied, one is generated in the
     * image directory named "chat_me_thumb" plus the current millis, and that same millis value
     * also stamps the message date.
     */
    public final void sendPhoto(File imageFile, File thumbFile) {
        long currentTimeMillis = System.currentTimeMillis();
        String thumbPath;

        if (thumbFile != null) {
            thumbPath = thumbFile.getName();
        } else {
            String thumbName = "chat_me_thumb" + currentTimeMillis + ".jpg";
            String outputFilePath = BanbantongApp.getInstance().getImageDir() + thumbName;
            FileUtils.createThumbnail(imageFile.getPath(), outputFilePath);
            thumbPath = thumbName;
        }

        MessageRecord userMessage = MessageRecord.getImageMessage(chatType,
                chatId, 1, -1, new Date(currentTimeMillis),
                3, null, thumbPath,
                imageFile.getName(), -1);
        MessageRecord record = MessageRecordStore.getInstance(this).saveRecord(userMessage);

        messageList.add(record);
        messageAdapter.notifyDataSetChanged();
        messageListView.setSelection(messageListView.getCount() - 1);
        scrollToBottom = true;
    }

    /**
     * Inserts at the cursor, re-renders the whole text as emoji spans, then restores the cursor,
     * because `setText` resets it. For example, cursor 3 and a 4-character emoji give selection 7.
     */
    public final void insertExpression(CharSequence emoji) {
        int position = inputEditText.getSelectionStart();
        Editable editable = inputEditText.getText();
        editable.insert(position, emoji);
        String text = editable.toString();
        SpannableStringBuilder spannableText = EmojiManager.getInstace()
                .getExpressionString(this, text, 1);
        inputEditText.setText(spannableText);

        inputEditText.setSelection(position + emoji.length());
    }

    /**
     * Stores the recording as a new message, shows it and writes a "[语音]" summary with the
     * duration, such as "[语音]5s" for 5 seconds.
     */
    @Override
    public final void onRecordFinished(String filePath, int duration, Date sendTime) {
        MessageRecord userMessage = MessageRecord.getRecordMessage(this.chatType,
                this.chatId, 1, -1, sendTime,
                3, filePath, filePath, duration, -1);
        MessageRecord record = MessageRecordStore.getInstance(this).saveRecord(userMessage);

        messageList.add(record);
        messageAdapter.notifyDataSetChanged();
        messageListView.setSelection(messageListView.getCount() - 1);
        scrollToBottom = true;

        switch (chatType) {
            case 1:
            case 4:
                saveSummary("我", "[语音]" + record.getDuration() + "s", record.getSendTime(),
                        chatType);
                break;
            case 2:
                saveRecentSummary("[语音]" + record.getDuration() + "s", record.getSendTime());
                break;
            case 5:
                saveServiceSummary("[语音]" + record.getDuration() + "s", record.getSendTime());
                break;
        }
        final Long toConsummerId = this.chatId;
        // Only types 1, 2 and 4 are sent from here; a type 5 recording is stored and summarised
        // only.
        if (chatType == 2
                || chatType == 1
                || chatType == 4) {
            MessageSender.sendRecord(this, record, new ResendMessageCallback(this, record, toConsummerId));
        }
    }

    /**
     * Subclass hook for back presses that `onKeyDown` does not handle itself; the default passes
     * them to the base activity.
     */
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected void onCallbackResult(Intent data) {
    }

    /**
     * Writes an "[图片]" summary for the record, then, for chat types 1, 2 and 4, uploads the
     * preview file from the image directory.
     */
    @Override
    public final void onResend(MessageRecord record) {
        switch (chatType) {
            case 1:
            case 4:
                saveSummary("我", "[图片]", record.getSendTime(), chatType);
                break;
            case 2:
                saveRecentSummary("[图片]", record.getSendTime());
                break;
            case 5:
                saveServiceSummary("[图片]", record.getSendTime());
        }

        final Long chatId = this.chatId;
        if (chatType == 2
                || chatType == 1
                || chatType == 4) {
            MessageProgressListener progressListener = new MessageProgressListener(this);
            RequestTask2 callback = new RetrySendCallback(this, record, chatId);
            String mediaPath = BanbantongApp.getInstance()
                    .getImageDir() + record.getPreview();
            // The upload target comes from the record's own chat type and id, not from the
            // screen's fields; a type outside 2, 1 and 4 starts no upload.
            int tempType = record.getChatType();
            long tempId = record.getChatId();

            if (TextUtils.isEmpty(mediaPath)) {
                callback.notifyError();
            } else {
                File mediaFile = new File(mediaPath);
                switch (tempType) {
                    case 2:
                        BanbantongApi.sendImageToRelation(this, tempId, mediaFile,
                                record, progressListener, callback);
                        break;
                    case 1:
                        BanbantongApi.sendImageMessage(this, tempId, mediaFile,
                                record, progressListener, callback);
                        break;
                    case 4:
                        BanbantongApi.sendImageToReceiver(this, tempId,
                                mediaFile, record, progressListener, callback);
                        break;
                }
            }
        }
    }

    /**
     * Downloads the record's image into the image directory under a new "chat_friend_thumb" plus
     * millis name; `ImageDownloadCallback` receives that name.
     */
    @Override
    public final void onRecall(MessageRecord record) {
        String thumbnailFileName = "chat_friend_thumb" + System.currentTimeMillis()
                + ".jpg";
        ImageDownloadCallback getPhotoCallback = new ImageDownloadCallback(this, record, thumbnailFileName);
        MessageSender.sendRecordTo(this, record,
                getCompleteImageFilePath(thumbnailFileName),
                getPhotoCallback);
    }

    protected void onBeforeFinish() {
    }

    protected void onAfterFinish() {
    }

    /**
     * Pages backwards through stored messages and returns how many were loaded. With 40 stored and
     * a page of 18: the first call queries offset 22 for 18 rows, the second offset 4 for 18, and
     * the third offset 0 for the remaining 4, leaving the count at 0, after which calls return 0.
     */
    protected final int loadMoreHistory() {
        int count = 0;
        if (totalMessageCount > 0) {
            int showCount = 0;

            // Only a strictly negative difference takes the short-page branch; exactly 18 left
            // still loads a full page and brings the count to 0.
            if ((totalMessageCount - pageSize) < 0) {
                showCount = totalMessageCount;
                totalMessageCount = 0;
            } else {
                totalMessageCount -= pageSize;
                showCount = pageSize;
            }
            count = showCount;

            ArrayList<MessageRecord> records = MessageRecordStore.getInstance(this).queryRecords(
                    totalMessageCount, showCount, chatType, chatId);

            // Inserting at index 0 places the older page above the rows already loaded.
            messageList.addAll(0, records);
        }

        return count;
    }

    /**
     * Subclass hook: true hides the whole send bar in `initViews`.
     */
    protected boolean isHideFooter() {
        return false;
    }

    protected boolean isNeedStartThread() {
        return true;
    }

    /**
     * Subclass hook: true limits the send bar to the input box and emoji toggle.
     */
    protected boolean isTextOnly() {
        return false;
    }

    /**
     * Routes every sub-screen result for this chat. Fresh thumbnail and preview names are built on
     * each call from two separate `currentTimeMillis` readings, which may differ.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String thumbnailFileName = "chat_me_thumb" + System.currentTimeMillis()
                + ".jpg";
        String outputFilePath = BanbantongApp.getInstance()
                .getImageDir() + thumbnailFileName;

        String previewFileName = "chat_me_preview" + System.currentTimeMillis()
                + ".jpg";
        String previewFilePath = BanbantongApp.getInstance()
                .getImageDir() + previewFileName;

        if (resultCode == RESULT_OK) {
            Date currentDate = new Date();

            switch (requestCode) {
                // Gallery pick: a file URI gives its path directly, a content URI is resolved
                // through the MediaStore data column with quality 80, and any other scheme keeps
                // the URI string with quality -1.
                case 1:
                    Uri selectedImage = data.getData();

                    String scheme = selectedImage.getScheme();
                    String selectedImagePath = String.valueOf(selectedImage);
                    int quality = -1;

                    if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                        selectedImagePath = selectedImage.getPath();
                    } else if (scheme
                            .equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        CursorLoader cursorLoader = new CursorLoader(this,
                                selectedImage, filePathColumn, null, null, null);
                        Cursor cursor = cursorLoader.loadInBackground();

                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();

                        selectedImagePath = cursor.getString(columnIndex);
                        quality = 80;
                    }

                    // The picked image is handed to `FileUtils.convertImage` with the preview
                    // name, path and quality; `ImageRotateCallback` receives the outcome.
                    ImageRotateCallback imageRotateCallback = new ImageRotateCallback(this, this,
                            previewFileName, previewFilePath, quality);
                    FileUtils.convertImage(this, selectedImagePath,
                            imageRotateCallback);
                    break;
                // Camera capture: the path comes from the capture helper, or from the fixed
                // tmp_image.jpg in the image directory when there is none, and is sent to the
                // rotating screen, whose result returns as code 4.
                case 2:
                    String imagePath;
                    if (imageCaptureHelper != null) {
                        imagePath = imageCaptureHelper.getImagePath();
                    } else {
                        imagePath = BanbantongApp.getInstance()
                                .getImageDir() + "tmp_image.jpg";
                    }

                    Intent rotateIntent = new Intent(this, RotatingActivity.class);
                    rotateIntent.putExtra("src_file_path", imagePath);
                    rotateIntent.putExtra("is_camera", true);
                    rotateIntent.putExtra("dest_file_name", previewFileName);
                    rotateIntent.putExtra("dest_file_path", previewFilePath);
                    rotateIntent.putExtra("quality", 80);

                    startActivityForResult(rotateIntent, 4);
                    break;
                // Result of the rotating screen: a thumbnail is built from the returned output
                // path, and an image message naming that thumbnail and the returned file name is
                // stored and shown.
                case 4:
                    String outputFileName = data.getStringExtra("dest_file_name");

                    String outputTempPath = data.getStringExtra("output_file_path");
                    FileUtils.createThumbnail(outputTempPath, outputFilePath);

                    MessageRecord imageMessage = MessageRecord.getImageMessage(this.chatType,
                            this.chatId, 1, -1, currentDate,
                            3, null,
                            thumbnailFileName, outputFileName, -1);
                    MessageRecord record = MessageRecordStore.getInstance(this).saveRecord(imageMessage);

                    messageList.add(record);
                    messageAdapter.notifyDataSetChanged();
                    messageListView.setSelection(messageListView.getCount() - 1);
                    scrollToBottom = true;
                    break;
                case requestCodeRemarkName:
                    onExtraResult(data);
                    break;
                // An image viewer result writes a new preview name onto the list row at the
                // returned position; -1, or no data, leaves everything unchanged.
                case 12:
                    if (data != null) {
                        int imagePosition = data.getIntExtra("position", -1);
                        if (imagePosition != -1) {
                            String imagePreviewFileName = data.getStringExtra("preview");
                            MessageRecord imageRecord = messageList.get(imagePosition);
                            imageRecord.setPreview(imagePreviewFileName);
                        }
                    }
                    break;
                // Settings changed: marks this screen's own result OK and sets the remark-name
                // preference.
                case requestCodeSettings:
                    setResult(RESULT_OK);
                    AppPreferences.getInstance().setIsRemarkName(true);
                    break;
                case requestCodeDetail:
                    onCallbackResult(data);
                    break;
                // Leaving the chat broadcasts the finish action with the unfollow flag for
                // `ChatActivityFinishReceiver`, then closes this screen.
                case requestCodeLeave:
                    boolean unfollow = data.getBooleanExtra("is_unfollow", false);
                    Intent finishIntent = new Intent(
                            "com.ralretec.banbantong.ui.ACTION_CHAT_ACTIVITY_FINISHED");
                    finishIntent.putExtra("is_unfollow", unfollow);
                    this.sendBroadcast(finishIntent);
                    this.finish();
                    break;
            }
        } else if (resultCode == invalidImageResultCode) {
            ToastUtil.show(this, "所选图片无效，请重新选择图片");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before `initViews`, because it looks up every view by id.
        setContentView(R.layout.activity_chat_to_friend);

        initViews();
        AppManager.getAppManager();
        AppManager.pushActivity(this);
    }

    /**
     * Unregisters the receiver, clears the published chat identity, releases the audio player and
     * recorder, and dismisses a showing popup so its window is not left attached to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (chatReceiver != null) {
            unregisterReceiver(chatReceiver);
        }
        currentChatId = -1;
        currentChatType = -1;
        chatId = -1;
        chatType = -1;
        totalMessageCount = 0;
        AudioPlayer.getInstance().release();
        AudioRecorder.getInstance(this, this).destroy();

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }

        super.onDestroy();
    }

    /**
     * A first back press closes a visible emoji panel and is consumed; otherwise it goes to
     * `handleKeyDown`. Repeats and other keys go straight to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
                return true;
            } else {
                return this.handleKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A new intent re-runs `initViews`, reloading counts, the first page and the adapter for
     * whatever chat fields are set at that point.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        initViews();

        super.onNewIntent(intent);
    }

    /**
     * Publishing on resume rather than on create keeps the static identity on the screen that was
     * most recently resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        currentChatId = this.chatId;
        currentChatType = this.chatType;
    }

    /**
     * Set to 18 in the constructor; `loadMoreHistory` uses it as the page size.
     */
    private final int pageSize;

    /**
     * Every branch returns false, so the views still run their own handling (list scrolling, input
     * focus, button press) after these side effects.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Touching the message list hides the keyboard and any open emoji panel.
            case R.id.lst_chat_message:
                AppUtils.hideKeyboardForView(this, inputEditText);

                if (emojiPanel != null) {
                    if (emojiPanel.getVisibility() == View.VISIBLE) {
                        emojiPanel.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.text_input:
                if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                }
                break;
            // Record button gesture: down starts recording if an SD card is available, move passes
            // the event on to the recorder, and up resets the button when a recording is in
            // progress.
            case R.id.btn_record:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With no SD card a toast asks for one, and the rest of this gesture is
                        // ignored through `voiceEnabled`.
                        if (!DeviceUtils.isSdAvailable()) {
                            ToastUtil.show(this, "请插入sd卡！");
                            voiceEnabled = false;
                        } else {
                            voiceEnabled = true;
                        }

                        if (voiceEnabled) {
                            AudioRecorder audioRecorder = AudioRecorder.getInstance(this,
                                    this);
                            audioRecorder.startRecording(voiceButton, uiHandler,
                                    resizeLayout);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (voiceEnabled) {
                            AudioRecorder audioRecorder = AudioRecorder.getInstance(this,
                                    this);
                            if (audioRecorder.isRecording()) {
                                audioRecorder.resetButton();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (voiceEnabled) {
                            AudioRecorder.getInstance(this, this).onTouchMove(event);
                        }
                        break;
                }
                return false;
        }
        return false;
    }

    /**
     * Finishes the receiving context with RESULT_OK when the finish action arrives;
     * `back_from_chat` is added only when the chat was not left by unfollowing. The context must
     * be an Activity, or the cast throws.
     */
    public static class ChatActivityFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralretec.banbantong.ui.ACTION_CHAT_ACTIVITY_FINISHED".equals(intent.getAction())) {
                boolean unfollow = intent.getBooleanExtra("is_unfollow", false);
                Intent data = new Intent();
                if (!unfollow) {
                    data.putExtra("back_from_chat", true);
                }
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
            }
        }
    }
}
