/*
 * Turns a list of MessageRecord rows into chat bubble views for a ListView. getItemViewType sorts
 * each record by sender (mine or others) and message type into one of seven layouts. getView then
 * inflates that layout, or reuses a recycled one through the holder stored in the view tag, and
 * fills it with shared helpers for send time, avatar and sender name. The record's status decides
 * which icons, progress views and click listeners are shown; some statuses also save a new status
 * through MessageRecordStore and notify a registered callback. All rows share the contact map
 * built in the constructor and the cached chat target.
 */
package com.ralretec.banbantong.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.EmojiManager;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.model.ContactRecord;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.PreviewActivity;
import com.ralretec.banbantong.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat bubbles adapter.
 */
public final class ChatAdapter extends BaseAdapter {

    /**
     * Package-visible so the listener classes in this package can reach it; set through
     * setOnResendListener and may stay null.
     */
    MessagePositionCallback resendListener;
    /**
     * Holds the same value that getViewTypeCount returns, one slot for each of the layout codes 0
     * to 6.
     */
    private final int viewTypeCount = 7;
    private final int typeMineText = 0;
    private final int typeMineImage = 1;
    private final int typeMineRecord = 2;
    private final int typeMineCard = 3;
    private final int typeOtherText = 4;
    private final int typeOtherImage = 5;
    private final int typeOtherRecord = 6;
    /**
     * Voice bubble width range in pixels; a bubble's width grows with the recording length between
     * these two values.
     */
    private final int minBubbleWidth;
    private final int maxBubbleWidth;
    private final int pixelsPerSecond;
    /**
     * Appended to the account and contact avatar URLs in bindAvatar; the chat type 5 branch
     * appends its own "!200x200.jpg" suffix instead.
     */
    private final String avatarSuffix = "!100.jpg";
    /**
     * Package-visible because SelfAvatarClickListener starts its activity from this Activity.
     */
    Activity activity;
    //整个界面adapter需要处理的数据
    private ArrayList<MessageRecord> messages;
    private LayoutInflater inflater;
    /**
     * Friends keyed by their id widened to long. loadContacts builds it, and bindSenderName and
     * bindAvatar read it.
     */
    private Map<Long, ContactRecord> contactMap = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions defaultOptions;
    /**
     * The options passed to the constructor, used for every avatar load.
     */
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * Account shown as the other side of a chat type 5 conversation. It is loaded once and then
     * reused for every later row.
     */
    private AccountProfile chatTarget;

    /**
     * Receives onResend for my image rows in status 3 and onRecall from markImageSendFailed; every
     * use checks it for null.
     */
    private MessageActionCallback imageMessageListener;

    /**
     * Package-visible so RecordClickListener can forward voice-bubble clicks; markRecordSendFailed
     * also calls it.
     */
    MessageImageCallback recordMessageListener;

    /**
     * The message list is kept by reference, so the caller's later edits to it appear after
     * notifyDataSetChanged.
     */
    public ChatAdapter(Activity activity, ArrayList<MessageRecord> messages,
                       ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.activity = activity;
        this.messages = messages;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = imageLoader;
        this.avatarOptions = displayOptions;

        this.minBubbleWidth = AppUtils.dipToPx(this.activity, 80);
        this.maxBubbleWidth = AppUtils.dipToPx(this.activity, 200);
        // Pixels added per second of audio, so a 60-second clip reaches roughly maxBubbleWidth. If
        // dipToPx gives 240 and 600, then (600 - 240) / 59 = 6.1 truncates to 6, and a 60-second
        // bubble is 240 + 6 * 60 = 600 px.
        this.pixelsPerSecond = (int) ((float) (this.maxBubbleWidth - this.minBubbleWidth) * 1.0F / 59.0F);
        // Options for card cover images: disk and memory caching, with the default image shown
        // both while loading and on failure.
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.app_default_image).showImageOnLoading(R.drawable.app_default_image)
                    .build();
        }

        // The contact map has to be filled before the first getView, because bindSenderName looks
        // senders up in it.
        loadContacts();
    }

    /**
     * Replaces contactMap with a new map of every friend from FriendDao, keyed by id. An empty
     * result leaves an empty map, so later lookups return null instead of failing. It runs at
     * construction and again from bindAvatar each time a sender is missing.
     */
    private void loadContacts() {
        ArrayList<ContactRecord> contacts = FriendDao.getInstance(this.activity).getAllFriends();
        final int size = contacts.size();
        this.contactMap = new HashMap<>(size);
        if (contacts == null || size <= 0)
            return;
        for (int i = 0; i < size; i++) {
            this.contactMap.put((long) contacts.get(i).getId(), contacts.get(i));
        }
        return;
    }

    /**
     * A sender name is shown only when the chat type is 1 or 4 and the sender is in contactMap.
     */
    private void bindSenderName(int chatType, TextView textView, long sendId) {
        // With a sender name N the label reads "N:". String.valueOf turns a null name into the
        // text "null".
        if (((chatType == 1) || (chatType == 4)) && this.contactMap.get(sendId) != null) {
            textView.setVisibility(View.VISIBLE);
            String senderName = this.contactMap.get(sendId).getName();
            textView.setText(new StringBuilder(String.valueOf(senderName)).append(":").toString());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(MessageRecord record, ImageView imageView) {
        // Resets to the default avatar first, so a recycled row never shows the previous row's
        // picture while the new one loads or if no URL applies.
        imageView.setImageResource(R.drawable.app_default_avatar);
        if (record.getIsMyMessage() == 1) {
            // My own avatar comes from AppPreferences, and tapping it opens my profile through
            // SelfAvatarClickListener.
            String avatarUrl = new StringBuilder(String.valueOf(AppPreferences.getInstance().getAccountAvatar())).append(this.avatarSuffix).toString();
            imageView.setOnClickListener(new SelfAvatarClickListener(this));
            // Only URLs containing "http" are loaded; anything else keeps the default avatar.
            if ((avatarUrl != null) && (avatarUrl.contains("http")))
                imageLoader.displayImage(avatarUrl, imageView, this.avatarOptions);
        } else if (record.getChatType() == 5) {
            // Filled only on the first chat type 5 row, from that row's chat id. Later rows reuse
            // it whatever their own chat id is.
            if (this.chatTarget == null)
                this.chatTarget = AccountDao.getInstance(activity).getAccountById(record.getChatId());
            AccountProfile account = this.chatTarget;
            imageView.setOnClickListener(new OpenPlatformAccountClickListener(this, account));
            String avatarUrl = account.getAvatar();
            // Loads only non-empty avatars that start with "http", with the 200x200 suffix added.
            // The second call also attaches RoundedImageLoadingListener for this view.
            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.startsWith("http")) {
                avatarUrl = new StringBuilder(String.valueOf(avatarUrl)).append("!200x200.jpg").toString();
                imageLoader.displayImage(avatarUrl, imageView, this.avatarOptions);
                imageLoader.displayImage(avatarUrl, imageView, this.avatarOptions, new RoundedImageLoadingListener(this, imageView));
            }
        } else {
            long userId = record.getSenderId();
            ContactRecord cr = this.contactMap.get(userId);
            // If the sender is not in the map, the map is rebuilt once from the database. A sender
            // who is still missing keeps the default avatar and gets no click listener.
            if (cr == null) {
                loadContacts();
                cr = this.contactMap.get(userId);
            }
            if (cr != null) {
                String userName = cr.getName();
                userId = cr.getId();
                String avatarUrl = new StringBuilder(String.valueOf(cr.getAvatar())).append(this.avatarSuffix).toString();
                int type = cr.getType();
                // Tapping a contact's avatar passes the contact's type, name, id and suffixed
                // avatar URL to ContactInfoClickListener.
                imageView.setOnClickListener(new ContactInfoClickListener(this, type, userName, userId, avatarUrl));
                if ((avatarUrl != null) && (avatarUrl.contains("http")))
                    imageLoader.displayImage(avatarUrl, imageView, this.avatarOptions);
            }
        }
    }

    private static void bindSendTime(MessageRecord record, TextView titleView) {
        // The time header is shown only when showSendTime is 1. Otherwise it is GONE, so it takes
        // no space in the row.
        if (record.getShowSendTime() == 1) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(DateUtil.getMessageTime(record.getSendTime()));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for a received image row in status 3. It swaps the image for the loading background,
     * removes both click listeners, saves the record as status 4, and then hands it to the image
     * listener's onRecall, so the next bind shows status 4 instead of running this again.
     */
    void markImageSendFailed(MessageViewHolder messageHolder, MessageRecord record) {
        messageHolder.avatarView.setBackgroundResource(R.drawable.app_loading_img);
        messageHolder.avatarView.setImageBitmap(null);
        messageHolder.avatarView.setOnLongClickListener(null);
        messageHolder.avatarView.setOnClickListener(null);
        setDownloadImageProgress(messageHolder, record, 0);
        record.setStatus(4);//将数据库中的发送状态改为“正在发送”
        MessageRecordStore.getInstance(this.activity).saveRecord(record);//将修改后的发送状态值保存到数据库中

        if (this.imageMessageListener != null)
            this.imageMessageListener.onRecall(record);
    }

    /**
     * The voice counterpart, used for a received voice row in status 3. It shows the spinner,
     * blocks clicks, saves status 4, and forwards the record to onMessageClick.
     */
    void markRecordSendFailed(ImageMessageViewHolder imageHolder, MessageRecord record) {
        imageHolder.statusIcon.setVisibility(View.GONE);
        imageHolder.progress.setVisibility(View.VISIBLE);
        imageHolder.container.setClickable(false);
        record.setStatus(4);
        MessageRecordStore.getInstance(this.activity).saveRecord(record);
        if (this.recordMessageListener != null)
            this.recordMessageListener.onMessageClick(record);
    }

    // 打开图片预览界面，本地图片使用完整的文件路径
    void openImagePreview(MessageRecord record, int position) {
        // A null record starts nothing.
        if (record != null) {
            Intent intent = new Intent(this.activity, PreviewActivity.class);
            intent.putExtra("message", record);
            intent.putExtra("position", position);
            intent.putExtra("from_activity", 1);
            // Remote previews are passed as they are. Local ones are file names that getImageDir
            // is prefixed to.
            if (record.getPreview().contains("http")) {
                intent.putExtra("image_path", record.getPreview());
            } else {
                intent.putExtra("image_path",
                        new StringBuilder(String.valueOf(BanbantongApp.getInstance().getImageDir()))
                                .append(record.getPreview()).toString());
            }
            // Started for a result with request code 12, so the hosting activity's
            // onActivityResult gets the preview's answer.
            this.activity.startActivityForResult(intent, 12);
        }
    }

    private String getCompleteImageFilePath(String file) {
        // Plain concatenation with no separator added; for example, thumbnail "a.jpg" becomes
        // getImageDir() followed directly by "a.jpg".
        return new StringBuilder(String.valueOf(BanbantongApp.getInstance().getImageDir())).append(file).toString();
    }

    private void setDownloadImageProgress(MessageViewHolder holder,
                                          MessageRecord record, int progress) {
        holder.bubbleView.setVisibility(View.VISIBLE);
    }

    private void setUploadImageProgress(MessageViewHolder holder,
                                        MessageRecord record, int progress) {
        // Shows the bubble with the percentage as text; a progress of 42 reads "42%".
        holder.bubbleView.setVisibility(View.VISIBLE);
        holder.timeView.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    public final List<MessageRecord> getData() {
        // Returns the adapter's own list, not a copy.
        return messages;
    }

    public final void setData(ArrayList<MessageRecord> data) {
        // Replaces the list and redraws every visible row.
        messages = data;
        notifyDataSetChanged();
    }

    public final void setOnImageMessageListener(MessageActionCallback listener) {
        this.imageMessageListener = listener;
    }

    public final void setOnRecordMessageListener(MessageImageCallback listener) {
        this.recordMessageListener = listener;
    }

    public final void setOnResendListener(MessagePositionCallback listener) {
        this.resendListener = listener;
    }

    @Override
    public final MessageRecord getItem(int position) {
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as its id, so ids shift whenever rows are inserted or removed
        // above it.
        return position;
    }

    /**
     * Mine maps to 0-2 and others to 3-5, with type 3 mapping to 6 for both and a shared link
     * (type 4) to the text rows. Any other type gives -1, and getView then returns an empty
     * view.
     */
    @Override
    public final int getItemViewType(int position) {
        // Stays -1 for a null record or an unlisted type, and getView turns that into an empty
        // placeholder view.
        int result = -1;
        MessageRecord info = getItem(position);
        if (info != null) {
            if (info.getIsMyMessage() == 1) {
                switch (info.getType()) {
                    case 0://消息为文本
                        result = 0;
                        break;
                    case 1://消息为图片
                        result = 1;
                        break;
                    case 2://消息为声音
                        result = 2;
                        break;
                    case 3://消息为图文
                        result = 6;
                        break;
                    case 4://分享的链接, shown as its text
                        result = 0;
                        break;
                    default:
                        break;
                }
            } else {
                switch (info.getType()) {
                    case 0://消息为文本
                        result = 3;
                        break;
                    case 1://消息为图片
                        result = 4;
                        break;
                    case 2://消息为声音
                        result = 5;
                        break;
                    case 3://消息为图文
                        result = 6;
                        break;
                    case 4://分享的链接, shown as its text
                        result = 3;
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public final int getViewTypeCount() {
        // ListView requires each view type to lie between 0 and this count minus 1, so 7 covers
        // the highest code, 6.
        return 7;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        View layout = convertView;
        MessageRecord record = this.messages.get(position);
        int viewType = getItemViewType(position);

        // Unknown types get a bare View with no tag or holder.
        if (viewType == -1)
            return new View(this.activity);

        ViewHolder viewHolder = null;
        MessageViewHolder messageHolder = null;
        FileMessageViewHolder fileHolder = null;
        ImageMessageViewHolder imageHolder = null;

        if (layout != null) {
            // A recycled view is kept only if its holder class maps to the same code as this row's
            // view type; the holder class is what identifies which layout the view came from.
            Object tag = layout.getTag();
            if (tag != null) {
                int holderType = -1;
                if (tag instanceof FileMessageViewHolder) {
                    holderType = 0;//消息为文本类型
                } else if (tag instanceof MessageViewHolder) {
                    holderType = 1;//消息为图片类型
                } else if (tag instanceof ImageMessageViewHolder) {
                    holderType = 2;//消息为语音类型
                } else if (tag instanceof ViewHolder) {
                    holderType = 6;//消息为图文类型
                }
                // If the codes differ, the view is discarded and a fresh layout is inflated below,
                // because casting the wrong holder would fail.
                if (holderType != viewType) {
                    layout = null;
                }
            }
        }

        if (layout == null) {
            // Inflates with a null parent and stores each holder in the view tag, so a later reuse
            // can skip the findViewById calls.
            switch (viewType) {
                case 0://消息为文本类型
                    fileHolder = new FileMessageViewHolder();

                    // In the sent text layout, timeView holds the message body (R.id.text). This
                    // layout has no sender-name view.
                    layout = this.inflater.inflate(R.layout.chat_sent_message, null);
                    fileHolder.titleView = (TextView) layout.findViewById(R.id.title);
                    fileHolder.iconView = (ImageView) layout.findViewById(R.id.icon);
                    fileHolder.timeView = (TextView) layout.findViewById(R.id.text);
                    fileHolder.statusView = (ImageView) layout.findViewById(R.id.state);

                    layout.setTag(fileHolder);
                    break;
                case 1://消息为图片类型
                    messageHolder = new MessageViewHolder();
                    layout = this.inflater.inflate(R.layout.chat_sent_image, null);

                    messageHolder.nameView = (TextView) layout.findViewById(R.id.title);
                    messageHolder.imageView = (ImageView) layout.findViewById(R.id.icon);
                    messageHolder.avatarView = (RoundedImageView) layout.findViewById(R.id.image);
                    messageHolder.bubbleView = layout.findViewById(R.id.bubble);
                    messageHolder.progressBar = (ProgressBar) layout.findViewById(R.id.progress);
                    messageHolder.timeView = (TextView) layout.findViewById(R.id.time);
                    messageHolder.statusView = (ImageView) layout.findViewById(R.id.state);

                    layout.setTag(messageHolder);
                    break;
                case 2://消息为声音类型
                    imageHolder = new ImageMessageViewHolder();

                    layout = this.inflater.inflate(R.layout.chat_sent_audio, null);
                    imageHolder.nameView = (TextView) layout.findViewById(R.id.title);
                    imageHolder.thumbView = (ImageView) layout.findViewById(R.id.icon);
                    imageHolder.statusIcon = (ImageView) layout.findViewById(R.id.state);
                    imageHolder.textView = (TextView) layout.findViewById(R.id.duration);
                    imageHolder.imageView = (ImageView) layout.findViewById(R.id.voice_image);
                    imageHolder.container = layout.findViewById(R.id.voice_bubble);

                    layout.setTag(imageHolder);
                    break;

                case 3://接收消息为文本类型
                    fileHolder = new FileMessageViewHolder();
                    layout = this.inflater.inflate(R.layout.chat_received_text, null);

                    fileHolder.titleView = (TextView) layout.findViewById(R.id.title);
                    fileHolder.iconView = (ImageView) layout.findViewById(R.id.icon);
                    fileHolder.sizeView = (TextView) layout.findViewById(R.id.sender_name);
                    fileHolder.timeView = (TextView) layout.findViewById(R.id.text);
                    // The container and timeView are the same view (R.id.text), so the long press
                    // covers the message body.
                    fileHolder.container = layout.findViewById(R.id.text);

                    layout.setTag(fileHolder);
                    break;
                case 4://接收消息为图片类型
                    messageHolder = new MessageViewHolder();

                    layout = this.inflater.inflate(R.layout.chat_received_image, null);
                    messageHolder.nameView = (TextView) layout.findViewById(R.id.title);
                    messageHolder.imageView = (ImageView) layout.findViewById(R.id.icon);
                    messageHolder.avatarView = (RoundedImageView) layout.findViewById(R.id.image);
                    messageHolder.bubbleView = layout.findViewById(R.id.bubble);
                    messageHolder.progressBar = (ProgressBar) layout.findViewById(R.id.progress);
                    messageHolder.timeView = (TextView) layout.findViewById(R.id.time);
                    messageHolder.contentView = (TextView) layout.findViewById(R.id.sender_name);

                    layout.setTag(messageHolder);
                    break;
                case 5://接收消息为声音类型
                    imageHolder = new ImageMessageViewHolder();

                    layout = this.inflater.inflate(R.layout.chat_received_audio, null);
                    imageHolder.nameView = (TextView) layout.findViewById(R.id.title);
                    imageHolder.thumbView = (ImageView) layout.findViewById(R.id.icon);
                    imageHolder.textView = (TextView) layout.findViewById(R.id.duration);
                    imageHolder.imageView = (ImageView) layout.findViewById(R.id.voice_image);
                    imageHolder.timeView = (TextView) layout.findViewById(R.id.sender_name);
                    imageHolder.container = layout.findViewById(R.id.voice_bubble);
                    imageHolder.progress = (ProgressBar) layout.findViewById(R.id.progress);
                    imageHolder.statusIcon = (ImageView) layout.findViewById(R.id.state);

                    layout.setTag(imageHolder);
                    break;
                case 6://消息为图文类型
                    viewHolder = new ViewHolder();
                    layout = this.inflater.inflate(R.layout.chat_info_layout, null);
                    viewHolder.titleView = (TextView) layout.findViewById(R.id.info_title);
                    viewHolder.subtitleView = (TextView) layout.findViewById(R.id.subtitle);
                    viewHolder.avatarView = (ImageView) layout.findViewById(R.id.cover);
                    viewHolder.countView = (TextView) layout.findViewById(R.id.info_text);
                    viewHolder.dateView = (TextView) layout.findViewById(R.id.title);
                    layout.setTag(viewHolder);
                    break;
            }
        } else {
            // Reuse path: the holder type is certain here, because mismatched views were dropped
            // above.
            switch (viewType) {
                case 0:
                case 3:
                    fileHolder = (FileMessageViewHolder) layout.getTag();
                    break;
                case 1:
                case 4:
                    messageHolder = (MessageViewHolder) layout.getTag();
                    break;
                case 2:
                case 5:
                    imageHolder = (ImageMessageViewHolder) layout.getTag();
                    break;
                case 6:
                    viewHolder = (ViewHolder) layout.getTag();
                    break;
            }
        }
        switch (viewType) {
            case 0://我发送的消息为文本类型
                bindSendTime(record, fileHolder.titleView);
                bindAvatar(record, fileHolder.iconView);
                // Emoji codes in the text are turned into image spans before display.
                SpannableStringBuilder content = EmojiManager.getInstace().getExpressionString(activity, record.getText(), 1);
                fileHolder.timeView.setText(content);

                // A long press passes the raw, unconverted text to TextLongClickListener.
                fileHolder.timeView.setOnLongClickListener(new TextLongClickListener(this, record.getText()));
                // Statuses 2 and 17011 show the status icon with different tap actions. Status 1
                // and every other value hide it with INVISIBLE, which keeps its space so the
                // bubble does not shift.
                switch (record.getStatus()) {
                    case 2:
                        fileHolder.statusView.setVisibility(View.VISIBLE);
                        fileHolder.statusView.setOnClickListener(new MessageDeleteClickListener(this, record, position));
                        return layout;
                    case 17011:
                        fileHolder.statusView.setVisibility(View.VISIBLE);
                        fileHolder.statusView.setOnClickListener(new EmptyGroupDialogListener(this));
                        return layout;
                    case 1:
                        //消息发送成功时，隐藏状态图标
                    default:
                        fileHolder.statusView.setVisibility(View.INVISIBLE);
                        break;
                }
                return layout;
            case 1://我发送的消息为图片类型
                bindSendTime(record, messageHolder.nameView);

                bindAvatar(record, messageHolder.imageView);

                String imagePath = null;
                imagePath = getCompleteImageFilePath(record.getThumbnail());
                imagePath = "file:///" + imagePath;
                imageLoader.displayImage(imagePath, messageHolder.avatarView, imageOptions, new AvatarLoadListener(this, messageHolder));
                // Status 1 enables tap and long press on the image. Status 2 shows the status icon
                // and disables the image's listeners. Status 17011 shows the icon and keeps both
                // image listeners. Status 4 shows upload progress. Status 3 starts a resend.
                switch (record.getStatus()) {
                    case 1:
                        messageHolder.statusView.setVisibility(View.INVISIBLE);
                        messageHolder.bubbleView.setVisibility(View.GONE);
                        messageHolder.avatarView.setOnClickListener(new MessageDeleteListener(this, record, position));
                        messageHolder.avatarView.setOnLongClickListener(new ImageLongClickListener(this, record));
                        return layout;
                    case 2:
                        messageHolder.bubbleView.setVisibility(View.GONE);
                        messageHolder.statusView.setVisibility(View.VISIBLE);
                        messageHolder.statusView.setOnClickListener(new MessageDeleteClickListener(this, record, position));
                        messageHolder.avatarView.setOnLongClickListener(null);
                        messageHolder.avatarView.setOnClickListener(null);
                        return layout;
                    case 17011:
                        messageHolder.statusView.setVisibility(View.VISIBLE);
                        messageHolder.bubbleView.setVisibility(View.GONE);
                        messageHolder.statusView.setOnClickListener(new EmptyGroupDialogListener(this));
                        messageHolder.avatarView.setOnClickListener(new MessageRetryListener(this, record, position));
                        messageHolder.avatarView.setOnLongClickListener(new ImageLongClickListener(this, record));
                        return layout;
                    case 4:
                        messageHolder.statusView.setVisibility(View.INVISIBLE);
                        messageHolder.avatarView.setOnLongClickListener(null);
                        messageHolder.avatarView.setOnClickListener(null);
                        setUploadImageProgress(messageHolder, record, record.getProgress());
                        return layout;
                    case 3:
                        messageHolder.statusView.setVisibility(View.INVISIBLE);
                        setUploadImageProgress(messageHolder, record, 0);
                        // The resend is requested from inside getView. Saving status 4 right after
                        // it means the next bind shows progress instead of asking for another
                        // resend.
                        if (this.imageMessageListener != null)
                            this.imageMessageListener.onResend(record);
                        messageHolder.avatarView.setOnLongClickListener(null);
                        messageHolder.avatarView.setOnClickListener(null);
                        record.setStatus(4);
                        MessageRecordStore.getInstance().saveRecord(record);
                        return layout;
                }
                // Any status not listed above hides both the bubble and the status icon.
                messageHolder.bubbleView.setVisibility(View.GONE);
                messageHolder.statusView.setVisibility(View.INVISIBLE);
                return layout;
            case 2://我发送的消息为声音类型
                bindSendTime(record, imageHolder.nameView);
                bindAvatar(record, imageHolder.thumbView);

                int durantion = record.getDuration();
                // The label is the duration followed by a double quote, so 12 seconds reads 12".
                imageHolder.textView.setText(new StringBuilder(String.valueOf(durantion)).append("\"").toString());
                // Width is set only for durations above 1 second. With 240 px minimum and 6 px per
                // second, a 10-second clip gets 240 + 60 = 300 px.
                if (durantion > 1) {
                    ViewGroup.LayoutParams lp = imageHolder.container.getLayoutParams();
                    lp.width = (this.minBubbleWidth + this.pixelsPerSecond * durantion);
                    imageHolder.container.setLayoutParams(lp);
                }
                // Tapping the bubble forwards the record and the voice image to
                // recordMessageListener through RecordClickListener.
                imageHolder.container.setOnClickListener(new RecordClickListener(this, record, imageHolder));

                switch (record.getStatus()) {
                    case 2:
                        imageHolder.statusIcon.setVisibility(View.VISIBLE);
                        imageHolder.statusIcon.setOnClickListener(new MessageDeleteClickListener(this, record, position));
                        break;
                    case 17011:
                        imageHolder.statusIcon.setVisibility(View.VISIBLE);
                        imageHolder.statusIcon.setOnClickListener(new EmptyGroupDialogListener(this));
                        break;
                    default:
                        imageHolder.statusIcon.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 3://别人发送的消息为文本类型
                bindSendTime(record, fileHolder.titleView);

                bindAvatar(record, fileHolder.iconView);
                // The sender name is shown only for chat types 1 and 4; see bindSenderName.
                bindSenderName(record.getChatType(), fileHolder.sizeView, record.getSenderId());

                content = EmojiManager.getInstace().getExpressionString(activity, record.getText(), 1);
                fileHolder.timeView.setText(content);

                // In this layout, container is the text view itself.
                fileHolder.container.setOnLongClickListener(new TextLongClickListener(this, record.getText()));
                break;
            case 4://别人发送的消息为图片类型
                bindSendTime(record, messageHolder.nameView);
                bindAvatar(record, messageHolder.imageView);
                bindSenderName(record.getChatType(), messageHolder.contentView, record.getSenderId());
                // Status 1 shows the local thumbnail and enables tap and long press. Status 2
                // shows a refresh background with a tap that calls MessageRevokeListener. Status 3
                // goes through markImageSendFailed. Status 4 shows progress with no listeners.
                switch (record.getStatus()) {
                    case 1:
                        messageHolder.bubbleView.setVisibility(View.GONE);
                        imagePath = getCompleteImageFilePath(record.getThumbnail());
                        imagePath = "file:///" + imagePath;
                        imageLoader.displayImage(imagePath, messageHolder.avatarView, imageOptions, new ImageLoadListener(this, messageHolder));
                        // Clears the loading or refresh background that statuses 2 and 3 may have
                        // left on this view.
                        messageHolder.avatarView.setBackgroundDrawable(null);
                        messageHolder.avatarView.setOnClickListener(new MessageResendListener(this, record, position));
                        messageHolder.avatarView.setOnLongClickListener(new ImageLongClickListener(this, record));
                        return layout;
                    case 2:
                        messageHolder.avatarView.setBackgroundResource(R.drawable.app_refresh_img);
                        messageHolder.avatarView.setImageBitmap(null);
                        messageHolder.bubbleView.setVisibility(View.GONE);
                        messageHolder.avatarView.setOnClickListener(new MessageRevokeListener(this, messageHolder, record));
                        messageHolder.avatarView.setOnLongClickListener(null);
                        return layout;
                    case 3:
                        markImageSendFailed(messageHolder, record);
                        return layout;
                    case 4:
                        messageHolder.avatarView.setOnLongClickListener(null);
                        messageHolder.avatarView.setOnClickListener(null);
                        setDownloadImageProgress(messageHolder, record, record.getProgress());
                        return layout;
                }
                // Any other status only hides the bubble and keeps whatever listeners the view
                // already has.
                messageHolder.bubbleView.setVisibility(View.GONE);
                return layout;
            case 5://别人发送的消息为声音类型
                bindSendTime(record, imageHolder.nameView);

                bindAvatar(record, imageHolder.thumbView);
                bindSenderName(record.getChatType(), imageHolder.timeView, record.getSenderId());

                int duration = record.getDuration();
                imageHolder.textView.setText(new StringBuilder(String.valueOf(duration)).append("\"").toString());
                if (duration > 1) {
                    ViewGroup.LayoutParams lp = imageHolder.container.getLayoutParams();
                    lp.width = (this.minBubbleWidth + this.pixelsPerSecond * record.getDuration());
                    imageHolder.container.setLayoutParams(lp);
                }
                // Status 1 makes the bubble playable. Status 2 shows the status icon and opens
                // through MessageOpenListener. Status 3 goes through markRecordSendFailed. Status
                // 4 shows the spinner and blocks taps.
                switch (record.getStatus()) {
                    case 1:
                        imageHolder.statusIcon.setVisibility(View.GONE);
                        imageHolder.progress.setVisibility(View.GONE);
                        imageHolder.container.setClickable(true);
                        Object listener = new ImageClickListener(this, record, imageHolder);
                        imageHolder.container.setOnClickListener((View.OnClickListener) listener);
                        return layout;
                    case 2:
                        imageHolder.statusIcon.setVisibility(View.VISIBLE);
                        imageHolder.progress.setVisibility(View.GONE);
                        imageHolder.container.setClickable(true);
                        imageHolder.container.setOnClickListener(new MessageOpenListener(this, imageHolder, record));
                        return layout;
                    case 3:
                        markRecordSendFailed(imageHolder, record);
                        return layout;
                    case 4:
                        imageHolder.statusIcon.setVisibility(View.GONE);
                        imageHolder.progress.setVisibility(View.VISIBLE);
                        imageHolder.container.setClickable(false);
                        return layout;
                }
                // For any other status only the spinner is hidden.
                imageHolder.progress.setVisibility(View.GONE);
                return layout;
            case 6://图文消息
                bindSendTime(record, viewHolder.dateView);
                viewHolder.titleView.setText(record.getTitle());
                // The subtitle shows the update time unless it is null or the epoch (0 ms); in
                // that case it falls back to the creation time.
                if ((record.getUpdateTime() == null) || (record.getUpdateTime().getTime() == 0))
                    viewHolder.subtitleView.setText(DateUtil.getMessageTime(record.getCreateTime()));
                else
                    viewHolder.subtitleView.setText(DateUtil.getMessageTime(record.getUpdateTime()));
                // An empty cover URL hides the image. Otherwise the "!560x300.jpg" variant is
                // loaded, and ImageScaleListener switches the scale type once the image arrives.
                if (TextUtils.isEmpty(record.getCoverUrl())) {
                    viewHolder.avatarView.setVisibility(View.GONE);
                } else {
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                    viewHolder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayImage(new StringBuilder(String.valueOf(record.getCoverUrl())).append("!560x300.jpg").toString(), viewHolder.avatarView, defaultOptions, new ImageScaleListener(this));
                }
                // The summary line is hidden when the record has no text.
                if (TextUtils.isEmpty(record.getText())) {
                    viewHolder.countView.setVisibility(View.GONE);
                } else {
                    viewHolder.countView.setVisibility(View.VISIBLE);
                    viewHolder.countView.setText(record.getText());
                }
                break;
        }
        return layout;
    }

}
