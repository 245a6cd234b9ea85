/*
 * Shows one moment with its sender, text, picture grid, likes and comments. onCreate reads
 * "shareId" from the intent, builds the action bar and comment popup, creates a loading dialog and
 * posts a MomentsDetailLoadTask with a JSON query. bindMoment redraws the whole screen from the
 * moment field. updatePraise adds or removes the current account in that moment's like list, then
 * calls bindMoment. Listener helpers receive this activity, together with the moment or views they
 * act on.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.CommentInfo;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.api.model.PraiseUser;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.adapter.ImageUrlAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.CommentPopup;
import com.ralretec.banbantong.ui.widget.CommentTextView;
import com.ralretec.banbantong.ui.widget.FixedGridView;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.ralretec.banbantong.common.ImageLoaderHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校友圈详情页
 */
public class MomentsDetailActivity extends BaseActivity {

    /**
     * The moment that bindMoment draws; it must be set before bindMoment runs.
     */
    Moment moment;

    /**
     * ImageLoader
     */
    private ImageLoader imageLoader;
    /**
     * Avatars use cache-only options, while pictures use the default options.
     */
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions pictureOptions;

    /**
     * Looks up each view again and resets every part on each call, so it can be called repeatedly
     * after the moment changes, as updatePraise does.
     */
    final void bindMoment() {
        ImageView sender_avatar = (ImageView) findViewById(R.id.moments_sender_avatar);
        TextView sender_name = (TextView) findViewById(R.id.moments_sender_name);
        // INVISIBLE rather than GONE, so the hidden view still takes its space in the layout.
        findViewById(R.id.moments_sender_senior).setVisibility(View.INVISIBLE);

        TextView sentTime = (TextView) findViewById(R.id.moments_sent_time_text);
        TextView content = (TextView) findViewById(R.id.moments_content_text);
        FixedGridView pictures = (FixedGridView) findViewById(R.id.moments_img_container);
        View praise_layout = findViewById(R.id.moments_praise_layout);
        TextView praiseText = (TextView) findViewById(R.id.moments_praise_text);
        ImageView praiseImage = (ImageView) findViewById(R.id.moments_praise_img);
        CommentTextView preview = (CommentTextView) findViewById(R.id.moments_preview_container);
        View replyLayout = findViewById(R.id.moments_reply_container);
        LinearLayout replyContainer = (LinearLayout) findViewById(R.id.moments_pl_preview_container);

        String senderUrl = moment.getSendUserIcon();
        // The default avatar is set before the image loads, so a previously shown avatar does not
        // linger while the new one loads.
        sender_avatar.setImageResource(R.drawable.default_avatar);
        imageLoader.displayImage(senderUrl+"!100.jpg", sender_avatar, avatarOptions);
        sender_name.setText(moment.getSendUserName());

        // createDate is read as epoch milliseconds, wrapped in a Date and formatted by DateUtil.
        sentTime.setText(DateUtil.getMessageTime(new Date(moment.getCreateDate())));
        if (!TextUtils.isEmpty(moment.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setText(moment.getContent());
        } else {
            content.setVisibility(View.GONE);
        }

        List<String> pics = moment.getPics();
        if (pics == null || pics.isEmpty()) {
            // 去掉图片部分
            pictures.setVisibility(View.GONE);
        } else {
            pictures.setVisibility(View.VISIBLE);
            ImageUrlAdapter picsAdapter = new ImageUrlAdapter(this, pics, imageLoader, pictureOptions);
            // Four pictures form a 2×2 grid; any other count uses 3 columns, so five pictures make
            // rows of 3 and 2.
            if (pics.size() == 4) {
                pictures.setNumColumns(2);
            } else {
                pictures.setNumColumns(3);
            }
            pictures.setAdapter(picsAdapter);
            pictures.setOnItemClickListener(new MomentsImageClickListener(this, pics));
        }

        // The like icon shows whether the current account has already liked this moment.
        if (moment.getIsPraise()) {
            praiseImage.setImageResource(R.drawable.sns_list_praise_h);
        } else {
            praiseImage.setImageResource(R.drawable.sns_list_praise_n);
        }
        // A positive count shows the number, and zero shows the "赞" label instead.
        if (moment.getPraiseCount() > 0) {
            praiseText.setText(String.valueOf(moment.getPraiseCount()));
        } else {
            praiseText.setText("赞");
        }
        praise_layout.setOnClickListener(new MomentsPraiseListener(this, praiseImage, praiseText));
        // The reply area gets a placeholder CommentInfo with id 0 and flag false. Comment rows
        // below pass their real comment and true.
        CommentInfo reply = new CommentInfo();
        reply.setCommentId(0L);
        replyLayout.setOnClickListener(new MomentsCommentReplyClickListener(this, moment, reply, false));

        // The likes-and-comments section appears when either list is non-empty.
        if ((moment.getPraiseUsers() != null && moment.getPraiseUsers().size()>0)
                || (moment.getComments() != null && moment.getComments().size()>0)) {
            findViewById(R.id.moments_pl_container).setVisibility(View.VISIBLE);
            if (moment.getPraiseUsers() != null && moment.getPraiseUsers().size()>0
                    && moment.getComments() != null && moment.getComments().size()>0) {
                findViewById(R.id.moments_pl_divider).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.moments_pl_divider).setVisibility(View.GONE);
            }

            findViewById(R.id.moments_pl_divider).setVisibility(View.VISIBLE);
            if (moment.getPraiseUsers() != null && moment.getPraiseUsers().size()>0) {
                preview.setVisibility(View.VISIBLE);
                // LinkMovementMethod lets the clickable spans in the like list respond to taps.
                preview.setMovementMethod(LinkMovementMethod.getInstance());
                preview.setupPraise(moment.getPraiseUsers());
            } else {
                preview.setVisibility(View.GONE);
            }
            if (moment.getComments() != null && moment.getComments().size()>0) {
                replyContainer.setVisibility(View.VISIBLE);

                // 重新设置评论数据
                replyContainer.removeAllViews();
                // The container was emptied just before, so repeated redraws do not duplicate
                // rows. One row is added per comment, in list order.
                for (int i=0; i<moment.getComments().size(); i++) {
                    CommentInfo comment_mine = moment.getComments().get(i);
                    // Rows are inflated without a parent and then added to the container.
                    View mine = inflater.inflate(R.layout.moments_comment_preview, null);
                    CommentTextView commentText = (CommentTextView) mine.findViewById(R.id.moments_pl_item_text);
                    commentText.setupComment(comment_mine);

                    // 添加到容器中
                    replyContainer.addView(mine);
                    // 绑定点击事件
                    mine.setOnClickListener(new MomentsCommentReplyClickListener(this, moment, comment_mine, true));
                }
            } else {
                replyContainer.setVisibility(View.GONE);
            }
            replyContainer.setVisibility(View.VISIBLE);
        } else {
            // 去掉评论部分
            findViewById(R.id.moments_pl_container).setVisibility(View.GONE);
        }
    }

    // 在赞列表中移除(已赞时)或加入(未赞时)当前用户, 然后刷新界面
    static void updatePraise(MomentsDetailActivity activity, Moment moment, boolean praised) {
        // praised is the state before the toggle. The method looks for the current account id in
        // the like list. When found and praised, it removes that entry and redraws; when found and
        // not praised, it only redraws. When not found and not praised, it appends an entry and
        // redraws; when not found and praised, it does nothing. A null list does nothing.
        List<PraiseUser> praiseUsers = moment.getPraiseUsers();
        if (praiseUsers != null) {
            for (int i = 0; i < praiseUsers.size(); i++) {
                // The stored Long is unboxed, so the ids are compared by value rather than by
                // reference.
                if (praiseUsers.get(i).getPraiseUserId().longValue()
                        == AppPreferences.getInstance().getAccountId()) {
                    if (praised) {
                        // Removing by index is safe here because the method returns right after,
                        // before the loop continues.
                        praiseUsers.remove(i);
                    }
                    activity.bindMoment();
                    return;
                }
            }
            if (!praised) {
                PraiseUser praiseUser = new PraiseUser();
                // The account id is widened to long to match the praise user id type.
                praiseUser.setPraiseUserId((long) AppPreferences.getInstance().getAccountId());
                praiseUser.setPraiseUserName(AppPreferences.getInstance().getAccountName());
                praiseUsers.add(praiseUser);
                activity.bindMoment();
            }
            return;
        }
    }

    private void setupActionbar() {
        TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("详情");
        findViewById(R.id.actionbar_back).setOnClickListener(new MomentsDetailBackListener(this));
        findViewById(R.id.actionbar_right).setVisibility(View.GONE);
    }

    @Override
    protected String getTAG() {
        return MomentsDetailActivity.class.getSimpleName();
    }

    View emptyView;
    private LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_detail);

        this.imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
        this.avatarOptions = ImageLoaderHelper.createCacheOnlyOptions();
        this.pictureOptions = ImageLoaderHelper.createDefaultOptions();

        inflater = LayoutInflater.from(this);
        emptyView = findViewById(R.id.emptyView);
        // The empty view starts hidden.
        emptyView.setVisibility(View.GONE);
        contentView = findViewById(R.id.container_list);
        commentPopup = new CommentPopup(this, contentView, loadingDialog);

        setupActionbar();

        // A missing extra gives shareId 0.
        long shareId = getIntent().getLongExtra("shareId", 0L);

        // The dialog is created here, just before the load task is posted.
        loadingDialog = new LoadingDialogBuilder(this).create();
        // 查询详情
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shareId", shareId);
        params.put("commentSize", -1);
        String queryJson = JSON.toJSONString(params);
        // The load runs on a later turn of this thread's message loop, after onCreate returns.
        new Handler().post(new MomentsDetailLoadTask(this, queryJson));
    }

    boolean isLoaded = false;
    private View contentView;
    LoadingDialog loadingDialog;
    CommentPopup commentPopup;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back closes an open comment popup first instead of finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentPopup.isShow()) {
            commentPopup.show(false);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
            return consumed;
    }
}
