/*
 * Binds the class moments feed: sender avatar, name, relative time, text, a picture grid, the
 * praise icon and count, the praise names and the comment rows. Row clicks are delegated to small
 * listener classes in this package that reach back through the package-visible fields. Through
 * those fields they read the context or the comment popup, or they call removeMoment, deleteMoment
 * and updatePraise. Those three methods mutate the shared moments list and then call
 * notifyDataSetChanged, so the list redraws from the changed data.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.CommentInfo;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.api.model.PraiseUser;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.widget.CommentPopup;
import com.ralretec.banbantong.ui.widget.CommentTextView;
import com.ralretec.banbantong.ui.widget.FixedGridView;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 班务圈 适配器
 *
 */
public final class MomentsAdapter extends BaseAdapter {

    /**
     * Used to inflate dialogs and start API calls. PopupDismissListener casts it to
     * MomentsActivity, so it must be that activity.
     */
    Context context;

    List<Moment> moments;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private DisplayImageOptions avatarOptions;

    private DisplayImageOptions pictureOptions;

    CommentPopup popupMenu;

    Set<java.lang.Long> selectedIds = new HashSet<java.lang.Long>();

    public MomentsAdapter(Context context, List<Moment> moments, ImageLoader imageLoader,
                          CommentPopup popupMenu) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.moments = moments;
        this.imageLoader = imageLoader;
        avatarOptions = ImageLoaderHelper.createCacheOnlyOptions();
        pictureOptions = ImageLoaderHelper.createDefaultOptions();
        this.popupMenu = popupMenu;
    }

    /**
     * The position must still index the same moment in the list. An index that has gone stale
     * removes a different row or throws.
     */
    void removeMoment(int position) {
        moments.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Sends {"shareId": id} as a JSON body. The callback keeps the position and the moment, so it
     * can update the list once the server answers.
     */
    void deleteMoment(Moment moment, int position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shareId", moment.getShareId());
        BanbantongApi.deleteMoment(context, com.alibaba.fastjson.JSON.toJSONString(params), new DeleteMomentCallback(this, position, moment));
    }

    // Adds or removes the current account in the moment's praise list
    void updatePraise(Moment moment, boolean isPraised) {
        // A moment with a null praise list is left unchanged and nothing is redrawn.
        List<PraiseUser> praiseUsers = moment.getPraiseUsers();
        if (praiseUsers != null) {
            for (int i = 0; i < praiseUsers.size(); i++) {
                // When the account is found with isPraised true, that entry is removed. When it is
                // found with isPraised false, the method returns with no change.
                if (praiseUsers.get(i).getPraiseUserId().longValue()
                        == AppPreferences.getInstance().getAccountId()) {
                    if (isPraised) {
                        praiseUsers.remove(i);
                        notifyDataSetChanged();
                    }
                    return;
                }
            }
            // The account was not in the list. With isPraised false it is appended, so [A, B] for
            // account C becomes [A, B, C].
            if (!isPraised) {
                PraiseUser praiseUser = new PraiseUser();
                praiseUser.setPraiseUserId((long) AppPreferences.getInstance().getAccountId());
                praiseUser.setPraiseUserName(AppPreferences.getInstance().getAccountName());
                praiseUsers.add(praiseUser);
            }
            notifyDataSetChanged();
        }
    }

    public void addData(List<Moment> list) {
        moments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    public Object getItem(int i) {
        return moments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        MomentViewHolder holder;
        if (convertView == null) {
            holder = new MomentViewHolder();
            convertView = inflater.inflate(R.layout.mom_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.moment_time);
            holder.content = (TextView) convertView.findViewById(R.id.moment_content);
            holder.shareContent = (TextView) convertView.findViewById(R.id.share_content);
            holder.picGrid = (FixedGridView) convertView.findViewById(R.id.pic_display_view);
            holder.divider = convertView.findViewById(R.id.moment_divider);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.foot_comment_prise_count);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.foot_comment_prise_icon);
            holder.commentView = (CommentTextView) convertView.findViewById(R.id.comment_view);
            holder.commentDivider = convertView.findViewById(R.id.comment_divider);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            convertView.setTag(holder);
        } else {
            holder = (MomentViewHolder) convertView.getTag();
        }
        // Set on every bind, so tapping anywhere on a row closes an open comment popup.
        convertView.setOnClickListener(new PopupDismissListener(this));
        final Moment moment = moments.get(position);
        String avatar = moment.getSendUserIcon();
        holder.avatar.setImageResource(R.drawable.default_avatar);
        // A 100-pixel variant is requested by appending "!100.jpg" to the sender's icon value.
        String res = new StringBuilder(String.valueOf(avatar)).append("!100.jpg").toString();
        imageLoader.displayImage(res, holder.avatar, avatarOptions);
        holder.name.setText(moment.getSendUserName());
        // On the signed-in account's own moments, the view held as time is shown and opens the
        // delete confirmation. On others' moments it is INVISIBLE, which keeps its space in the
        // layout.
        if (moment.getSendUserId().longValue() == AppPreferences.getInstance().getAccountId()) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setOnClickListener(new DeleteClickListener(this, moment, position));
        } else {
            holder.time.setVisibility(View.INVISIBLE);
        }
        // The view held as content shows the creation time, formatted relative to now.
        holder.content.setText(DateUtil.getMessageTimeForNew(new Date(moment.getCreateDate())));
        // 分享文字内容
        if (!TextUtils.isEmpty(moment.getContent())) {
            holder.shareContent.setVisibility(View.VISIBLE);
            holder.shareContent.setText(moment.getContent());
        } else {
            holder.shareContent.setVisibility(View.GONE);
        }
        // 分享多张图片
        List<String> pics = moment.getPics();
        if (pics != null && !pics.isEmpty()) {
            holder.picGrid.setVisibility(View.VISIBLE);
            // A new ImageUrlAdapter is built on each bind, because the grid may be recycled from
            // another moment.
            ImageUrlAdapter adapter = new ImageUrlAdapter(context, pics, imageLoader, pictureOptions);
            // Four pictures form a 2x2 square. Any other count uses 3 columns, so 5 pictures fill
            // rows of 3 and 2.
            if (pics.size() == 4) {
                holder.picGrid.setNumColumns(2);
            } else {
                holder.picGrid.setNumColumns(3);
            }
            holder.picGrid.setAdapter(adapter);
            holder.picGrid.setOnItemClickListener(new ImagePreviewClickListener(this, pics));
        } else {
            holder.picGrid.setVisibility(View.GONE);
        }
        // 赞和评论的图标是默认不点亮的
        if (moment.getIsPraise()) {
            holder.praiseIcon.setImageResource(R.drawable.like_tapped);
        } else {
            holder.praiseIcon.setImageResource(R.drawable.comment_like);
        }
        // 赞的数量
        if (moment.getPraiseCount() > 0) {
            holder.praiseCountView.setText(String.valueOf(moment.getPraiseCount()));
        } else {
            holder.praiseCountView.setText("赞");
        }
        // 赞的点击监听
        holder.divider.setOnClickListener(new PraiseClickListener(this, moment, holder));
        // 评论的监听
        CommentInfo info = new CommentInfo();
        // The moment-level comment action receives a placeholder CommentInfo with id 0 and false.
        // Each comment row below receives its own CommentInfo and true.
        info.setCommentId(0L);
        holder.commentDivider.setOnClickListener(new ReplyClickListener(this, moment, info, false));
        // The whole praise and comment box is shown only when there is at least one praise user or
        // at least one comment.
        if ((moment.getPraiseUsers() != null && moment.getPraiseUsers().size() > 0)
                || (moment.getComments() != null && moment.getComments().size() > 0)) {
            convertView.findViewById(R.id.comment_divider_box).setVisibility(View.VISIBLE);
            // The separator between the praise names and the comments appears only when both are
            // present.
            if (moment.getPraiseUsers() != null && moment.getPraiseUsers().size() > 0
                    && moment.getComments() != null && moment.getComments().size() > 0) {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            if (moment.getPraiseUsers() != null && moment.getPraiseUsers().size() > 0) {
                holder.commentView.setVisibility(View.VISIBLE);
                // LinkMovementMethod lets clickable spans in the praise text react to taps.
                holder.commentView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.commentView.setupPraise(moment.getPraiseUsers());
            } else {
                holder.commentView.setVisibility(View.GONE);
            }
            if (moment.getComments() != null && moment.getComments().size() > 0) {
                holder.commentLayout.setVisibility(View.VISIBLE);
                // A recycled row still holds the previous moment's comment views. Without this
                // clear, they would pile up under the new ones.
                holder.commentLayout.removeAllViews();
                for (int i = 0; i < moment.getComments().size(); i++) {
                    CommentInfo comment = moment.getComments().get(i);
                    final View commentItem = inflater.inflate(R.layout.comment_item, null);
                    CommentTextView item = (CommentTextView) commentItem.findViewById(R.id.comment_item_content);
                    item.setupComment(comment);
                    holder.commentLayout.addView(commentItem);
                    commentItem.setOnClickListener(new ReplyClickListener(this, moment, comment, true));
                }
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
        } else {
            convertView.findViewById(R.id.comment_divider_box).setVisibility(View.GONE);
        }
        return convertView;
    }

}
