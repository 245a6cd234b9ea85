/*
 * Shows the class moments feed as a parallax pull-to-refresh list. The list header holds the
 * account avatar and name, an icon that depends on the teacher or student version, and a tip for
 * unread pushed news. On create it reads the optional title, sets up the image loader, builds the
 * action bar and views, shows any cached moments JSON at once, then asks for the first page with
 * loadMoments(true). The static bindMoments takes a loaded page and either rebuilds the adapter or
 * appends to it. The news receiver exists only between onResume and onPause, so news reaches the
 * tip only while this screen is in the foreground.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.MomentsAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.CommentPopup;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;
import com.ralretec.banbantong.ui.widget.ParallaxScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校园圈
 */
public class MomentsActivity extends BaseActivity {

    /**
     * Title taken from the "activity_name" extra; when it is null or empty, setupActionbar uses
     * the default title instead.
     */
    private String activityName;
    private MomentsNewsReceiver newsReceiver;
    /**
     * Created once per activity and handed to each fresh receiver that onResume registers.
     */
    private NewsListener newsListener = new MomentsUpdateListener(this);

    // 新消息提示
    View headerView;
    View newsTipContainer;
    private View newsTipLayout;
    private ImageView newsTipAvatar;
    private TextView newsTipText;
    /**
     * Reads the stored pushed news on every call, so the tip follows storage rather than any
     * in-memory copy. An empty or missing list hides the tip. Otherwise the first item supplies
     * the avatar and the list size the text, so three stored items show "3条新消息". The avatar is
     * requested only when the icon URL is non-empty, with "!100.jpg" appended to it.
     */
    final void updateNewsTip() {
        List<MomentsPushNews> newsList = UserPreferences.getInstance().getMomentsNews();
        if (newsList == null || newsList.isEmpty()) {
            newsTipLayout.setVisibility(View.GONE);
        } else {
            newsTipLayout.setVisibility(View.VISIBLE);
            MomentsPushNews top = newsList.get(0);
            if (!TextUtils.isEmpty(top.getUserIcon())) {
                imageLoader.displayImage(top.getUserIcon()+"!100.jpg", newsTipAvatar, imageOptions);
            }

            newsTipText.setText(String.valueOf(newsList.size()) + "条新消息");
            newsTipLayout.setOnClickListener(new MomentsNewsListener(this));
        }
    }

    // 显示加载结果: 首次加载时重建列表, 否则追加到列表末尾
    static void bindMoments(MomentsActivity activity, List<Moment> moments, boolean refresh) {
        // Appending with refresh false needs momentsAdapter to exist already, either from the
        // cache in setupViews or from an earlier refresh.
        if (moments != null && moments.size() != 0) {
            if (refresh) {
                activity.momentsAdapter = new MomentsAdapter(activity, moments, activity.imageLoader, activity.commentPopup);
                activity.momentsList.setAdapter(activity.momentsAdapter);
            } else {
                activity.momentsAdapter.addData(moments);
            }
        } else if (refresh) {
            // A refresh that returns nothing still installs an empty adapter. This clears any
            // cached moments still on screen and leaves an adapter for later appends.
            ToastUtil.show(activity, "暂时没有分享哦");
            activity.momentsAdapter = new MomentsAdapter(activity, new ArrayList<Moment>(), activity.imageLoader, activity.commentPopup);
            activity.momentsList.setAdapter(activity.momentsAdapter);
        } else {
            ToastUtil.show(activity, "已没有更多分享");
        }
    }

    /**
     * 下拉刷新列表
     */
    ParallaxScrollListView momentsList;
    /**
     * Stays null until the cache or a first page creates it; loadMoments checks for null before
     * reading the last item.
     */
    MomentsAdapter momentsAdapter;

    CommentPopup commentPopup;
    /**
     * Created only for blocking loads (wait true), and dismissed in onPause if present.
     */
    LoadingDialog loadingDialog;
    View progressView;// 主要用于加载更多
    private View listContainer;
    /**
     * With wait true it does a first or full reload: it opens a loading dialog and sends type 0
     * with time 0. With wait false it loads more: it shows the progress view and sends type 2 with
     * the creation time of the last listed moment as the cursor. Both ask for 15 items and pass
     * commentSize -1.
     */
    final void loadMoments(boolean wait) {
        if (wait) {
            loadingDialog = new LoadingDialogBuilder(this).create();
        } else {
            progressView.setVisibility(View.VISIBLE);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("size", 15);
        params.put("commentSize", -1);
        if (wait) {
            // 加载初始化数据
            params.put("type", 0);
            params.put("time", 0);
        } else {
            // 加载更多
            params.put("type", 2);
            if (momentsAdapter != null) {
                // The cursor is the createDate of the adapter's final item. When there is no
                // adapter yet, the "time" key is left out of the query.
                params.put("time", ((Moment) momentsAdapter.getItem(momentsAdapter.getCount()-1)).getCreateDate());
            }
        }

        // fastjson turns the parameter map into the JSON string the load task receives.
        String queryJson = JSON.toJSONString(params);

        // The task is posted to a Handler on the calling thread's looper, so it runs after the
        // current callback returns rather than inline.
        new Handler().post(new MomentsLoadTask(this, queryJson, wait));
    }

    /**
     * 顶部ActionBar
     */
    RelativeLayout actionBar;
    private View titleLayout;
    private ImageView rightButton;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Fully opaque state: backgrounds at alpha 255, title row shown, and the dark icon variants.
     * setActionBarTransparent undoes each of these settings.
     */
    final void setActionBarOpacity() {
        // 完全不透明(title层需显示)
        actionBar.getBackground().setAlpha(255);
        backButton.getBackground().setAlpha(255);
        rightButton.getBackground().setAlpha(255);

        titleLayout.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.actionbar_text));

        backButton.setImageResource(R.drawable.dis_nav_btn_back);
        rightButton.setImageResource(R.drawable.blue_tab_ic_circle_selected);
    }

    /**
     * Alpha uses the 0–255 scale, and any negative value is treated as 0. For example, 128 gives a
     * half-see-through bar background. The button backgrounds stay clear, the title row is hidden,
     * and the light icon variants are used.
     */
    final void setActionBarTransparent(int alphaColor) {
        // 全透明
        if (alphaColor >= 0) {
            // 透明度为alphaColor
            actionBar.getBackground().setAlpha(alphaColor);
        } else {
            actionBar.getBackground().setAlpha(0);
        }
        backButton.getBackground().setAlpha(0);
        rightButton.getBackground().setAlpha(0);

        titleLayout.setVisibility(View.GONE);
        titleView.setTextColor(getResources().getColor(R.color.actionbar_text_transparent));

        backButton.setImageResource(R.drawable.nav_btn_back);
        rightButton.setImageResource(R.drawable.white_tab_ic_circle);
    }

    /**
     * Passed into every MomentsAdapter created here. It must be initialised before setupViews,
     * which uses it to show the header avatar.
     */
    ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private void setupActionbar() {
        actionBar = (RelativeLayout) findViewById(R.id.actionbar_container);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(TextUtils.isEmpty(activityName) ? "班级圈" : activityName);
        titleLayout = findViewById(R.id.actionbar_title_layout);
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new MomentsBackListener(this));
        rightButton = (ImageView) findViewById(R.id.actionbar_right);
        // Hides the other right-side control so only the write button shows.
        findViewById(R.id.actionbar_click_w).setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new MomentsWriteListener(this));
        // The bar starts fully transparent with alpha 0 over the header.
        setActionBarTransparent(0);
    }

    private void setupViews() {
        progressView = findViewById(R.id.progressView);
        listContainer = findViewById(R.id.container_list);
        // The popup is built before any adapter, because each MomentsAdapter receives it.
        commentPopup = new CommentPopup(this, listContainer, loadingDialog);
        momentsList = (ParallaxScrollListView) findViewById(R.id.list_moments);

        headerView = LayoutInflater.from(this).inflate(R.layout.moments_header, null);
        newsTipContainer = headerView.findViewById(R.id.moments_news_container);
        newsTipLayout = headerView.findViewById(R.id.moments_news_tip);
        newsTipAvatar = (ImageView) headerView.findViewById(R.id.moments_news_sender_avatar);
        newsTipText = (TextView) headerView.findViewById(R.id.moments_news_text);

        ImageView avatarView = (ImageView) headerView.findViewById(R.id.avatar);
        TextView nameView = (TextView) headerView.findViewById(R.id.name);
        // The account avatar is requested with "!200.jpg" appended to its URL.
        imageLoader.displayImage(AppPreferences.getInstance().getAccountAvatar()+"!200.jpg", avatarView, imageOptions);
        nameView.setText(AppPreferences.getInstance().getAccountName());
        ImageView icon = (ImageView) headerView.findViewById(R.id.icon);
        if (BanbantongApp.isTeacherVersion()) {
            icon.setImageResource(R.drawable.icon_topic_teacher);
        } else {
            icon.setImageResource(R.drawable.icon_topic_student);
        }
        momentsList.setParallaxImageView(icon);
        // The header is added before any setAdapter call below; older ListView versions reject
        // addHeaderView after an adapter is set.
        momentsList.addHeaderView(headerView);

        // 加载本地缓存数据
        String cacheJson = UserPreferences.getInstance().getMoments2();
        // The cached list is shown right away, so the screen has content before the network load
        // in onCreate completes.
        if (!TextUtils.isEmpty(cacheJson)) {
            momentsAdapter = new MomentsAdapter(this,
                            JSON.parseArray(cacheJson, Moment.class),
                            imageLoader,
                            commentPopup);
            momentsList.setAdapter(momentsAdapter);
        }

        // 下拉刷新监听
        momentsList.setOnRefreshListener(new MomentsRefreshListener(this));
        // 滑动监听
        momentsList.setOnScrollListener(new MomentsScrollListener(this));
        momentsList.setOnTouchListener(new MomentsTouchListener(this));
    }

    @Override
    protected String getTAG() {
        return MomentsActivity.class.getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 clears the stored news and refreshes the tip whatever the result. Request
        // code 1 reloads the whole feed, but only on RESULT_OK.
        if (requestCode == 2) {
            // 清除新消息提示
            UserPreferences.getInstance().clearMomentsNews();
            updateNewsTip();
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 重新刷新校友圈
                    loadMoments(true);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            activityName = intent.getStringExtra("activity_name");
        }

        // Set up before setContentView and setupViews, which read imageLoader and imageOptions.
        this.imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
        this.imageOptions = ImageLoaderHelper.createCacheOnlyOptions();

        setContentView(R.layout.activity_moments);
        setupActionbar();
        setupViews();

        loadMoments(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back closes an open comment popup first instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentPopup.isShow()) {
            commentPopup.show(false);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
            return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newsReceiver != null) {
            unregisterReceiver(newsReceiver);
            // Set to null so the next onResume registers a fresh receiver.
            newsReceiver = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNewsTip();

        if (newsReceiver == null) {
            newsReceiver = new MomentsNewsReceiver();
            newsReceiver.setOnMomentsNewsRecvListener(newsListener);
            // The action must match the string that MomentsNewsReceiver sends and checks.
            IntentFilter filter = new IntentFilter("com.ralretec.banbantong.ui.ACTION_MOMENTS_NEWS_RECV");
            registerReceiver(newsReceiver, filter);
        }
        // Resets a stored moment message count to 0 each time the screen resumes.
        UserPreferences.getInstance().setMomentMessageCount(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 设置背景图片拉伸比例
        momentsList.setViewsBounds(2.0);
    }

}
