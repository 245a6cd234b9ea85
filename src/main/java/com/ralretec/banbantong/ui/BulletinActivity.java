/*
 * Shows a stored homework or bulletin record as the current page of a three-page flip widget, with
 * the neighbouring records loaded into the previous and next pages. onCreate and onPageFlipped
 * move boardPos through the list read from BoardDatabase. They re-fetch each page's child views
 * with the bind methods, then fill them with the show methods, which share bindViewData for the
 * text, image grid and voice row. Showing a record in the current page marks it read, adds its key
 * to viewedKeys and may start a voice download. A touch, the back key and handleActionClick all go
 * through closeWithResult, which hands the viewed keys back to the caller.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.request.ApiHelper;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.ui.adapter.ImageGridAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.BulletinPageFlipListener;
import com.ralretec.banbantong.ui.widget.FlipPageWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 作业/公告查看器
 */
public class BulletinActivity extends BaseActivity implements View.OnTouchListener, BulletinPageFlipListener {

    static final String TAG = BulletinActivity.class.getSimpleName();

    @Override
    protected String getTAG() {
        return BulletinActivity.class.getSimpleName();
    }

    private FlipPageWidget flipWidget;

    private TextView pageNumber;

    /**
     * Child views of the page in the widget's previous slot, re-fetched by bindPreView and written
     * by showPreView.
     */
    private View preRoot;
    private TextView preTitle;
    private TextView preBody;
    private TextView preTime;
    private GridView preImageGrid;
    private View preImageContainer;
    private View preRecordContainer;
    private ImageView preVoiceIcon;
    private TextView preDuration;
    private View preVoiceLayout;
    private View preFooterOne;
    private View preFooterTwo;

    /**
     * Child views of the page in the current slot, re-fetched by bindCurView after each flip and
     * written by showCurView.
     */
    private View curRoot;
    private TextView curTitle;
    private TextView curBody;
    private TextView curTime;
    private GridView curImageGrid;
    private View curImageContainer;
    private View curRecordContainer;
    ImageView curVoiceIcon;
    View curVoiceLayout;
    TextView curDuration;
    private View curFooterOne;
    private View curFooterTwo;

    /**
     * Child views of the page in the next slot, re-fetched by bindNextView and written by
     * showNextView.
     */
    private View nextRoot;
    private TextView nextTitle;
    private TextView nextBody;
    private TextView nextTime;
    private GridView nextImageGrid;
    private View nextImageContainer;
    private View nextRecordContainer;
    private ImageView nextVoiceIcon;
    private TextView nextDuration;
    private View nextVoiceLayout;
    private View nextFooterOne;
    private View nextFooterTwo;

    /**
     * Holds a (relation id, record id) pair for each record that has been in the current page.
     * Because it is a set, revisiting a page adds nothing; closeWithResult passes it back as the
     * result.
     */
    private HashSet<KeyPair> viewedKeys = new HashSet<KeyPair>();

    private ImageGridAdapter preImageAdapter;
    private ImageGridAdapter curImageAdapter;
    private ImageGridAdapter nextImageAdapter;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * 作业/公告内部平台ID集合
     */
    HashSet<String> interPlatformIds = new HashSet<String>();

    /**
     * 点击之后开始加载的显示位置
     */
    int boardPos;

    /**
     * 上一次flip的view的id
     */
    private int lastViewId;

    /**
     * 最初作业/公告的数量
     */
    private int initialCount;

    /**
     * All records from BoardDatabase, read once in onCreate; boardPos and every page number index
     * into this list.
     */
    List<BoardRecord> boards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulletin_activity_flip_layout);
        /**
         * 获取传递过来的参数
         */
        getIntentValue();
        /**
         * 找到组件
         */
        flipWidget = (FlipPageWidget) findViewById(R.id.flipWidget);
        flipWidget.setBulletinPageFlipListener(this);
        pageNumber = (TextView) findViewById(R.id.page_number);
        /**
         * 绑定上一任务的视图
         */
        bindPreView();
        /**
         * 绑定当前任务的视图
         */
        bindCurView();
        /**
         * 绑定下一个任务的视图
         */
        bindNextView();
        /**
         * 初始化ImageLoader
         */
        imageLoader = ImageLoaderHelper.initImageLoader(this,
                ImageLoaderHelper.bulletinDir);
        // Thumbnails are preprocessed to 60dp square and show a placeholder while loading, for an
        // empty URL and on failure. They are kept as RGB_565 (2 bytes per pixel instead of 4) and
        // drawn with 7 px rounded corners.
        int thumbnailSize = AppUtils.dipToPx(this, 60);
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .preProcessor(new BulletinThumbnailProcessor(this, thumbnailSize,
                        thumbnailSize)).showImageOnLoading(R.drawable.grid_image_default)
                .showImageForEmptyUri(R.drawable.grid_image_default)
                .showImageOnFail(R.drawable.grid_image_default).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(7))
                .build();
        // Right after this read initialCount equals boards.size(); the first-page checks below and
        // in onPageFlipped compare the list size against it.
        boards = BoardDatabase.getInstance(this).getAllBoards();
        initialCount = boards.size();
        // The flip widget's view ids grow in page order. Comparing the new current id with this
        // one tells onPageFlipped which way the user turned.
        lastViewId = flipWidget.getCurrentView().getId();
        // Last of several records: stop turning to the next page, then fill current and
        // previous only, since there is no next page.
        if (boardPos == boards.size() - 1 && boardPos != 0) {
            flipWidget.hideFlipControl(2);
            showCurView(boardPos);
            showPreView(boardPos - 1);
        } else if (boardPos == 0 && boardPos != boards.size() - 1) {
            showCurView(boardPos);
            showNextView(boardPos + 1);
            if (initialCount <= boards.size()) {
                flipWidget.hideFlipControl(1);
            }
        } else if (boardPos == 0 && boardPos == boards.size() - 1) {
            flipWidget.hideFlipControl(2);
            showCurView(boardPos);
            if (initialCount == boards.size()) {
                flipWidget.hideFlipControl(1);
            }
        } else {
            bindPreView();
            bindCurView();
            bindNextView();
            flipWidget.showFlipControls();
            showPreView(boardPos - 1);
            showCurView(boardPos);
            showNextView(boardPos + 1);
        }
        // The label is one-based; position 0 shows 1.
        showPage(boardPos);
    }

    /**
     * 获取传递的参数
     */
    private void getIntentValue() {
        // A missing extra gives 0, the first record.
        boardPos = getIntent().getIntExtra("curBoardPos", 0);
    }

    /**
     * 绑定上一个视图
     */
    private void bindPreView() {
        // When the widget returns no view for the slot, the fields keep what they held before; the
        // other two bind methods behave the same way.
        View preView = flipWidget.getPreView();
        if (preView != null) {
            preRoot = preView.findViewById(R.id.board_container);
            preTitle = (TextView) preView.findViewById(R.id.board_title);
            preBody = (TextView) preView.findViewById(R.id.board_body);
            attachLongClick(preBody);
            preTime = (TextView) preView.findViewById(R.id.board_time);
            preImageGrid = (GridView) preView.findViewById(R.id.grid_image);
            preImageContainer = preView
                    .findViewById(R.id.board_image_container);
            preRecordContainer = preView
                    .findViewById(R.id.board_record_container);
            preVoiceLayout = preView.findViewById(R.id.board_voice_layout);
            preVoiceIcon = (ImageView) preView.findViewById(R.id.board_voice_icon);
            preDuration = (TextView) preView.findViewById(R.id.board_duration);
            preFooterOne = preView.findViewById(R.id.footer_one);
            preFooterTwo = preView.findViewById(R.id.footer_two);
            // Every page's feedback button shares actionClickListener. That listener is already
            // set because field initializers run at construction, before onCreate.
            View makeFeedback = preView
                    .findViewById(R.id.board_write_feedback);
            makeFeedback.setOnClickListener(actionClickListener);
        }
    }

    /**
     * 绑定当前的视图
     */
    private void bindCurView() {
        View currentView = flipWidget.getCurrentView();
        if (currentView != null) {
            curRoot = currentView.findViewById(R.id.board_container);
            curTitle = (TextView) currentView.findViewById(R.id.board_title);
            curBody = (TextView) currentView.findViewById(R.id.board_body);
            attachLongClick(curBody);
            curTime = (TextView) currentView.findViewById(R.id.board_time);
            curImageGrid = (GridView) currentView.findViewById(R.id.grid_image);
            curImageContainer = currentView.findViewById(R.id.board_image_container);
            curRecordContainer = currentView.findViewById(R.id.board_record_container);
            curVoiceLayout = currentView.findViewById(R.id.board_voice_layout);
            curVoiceIcon = (ImageView) currentView.findViewById(R.id.board_voice_icon);
            curDuration = (TextView) currentView.findViewById(R.id.board_duration);
            curFooterOne = currentView.findViewById(R.id.footer_one);
            curFooterTwo = currentView.findViewById(R.id.footer_two);
            View makeFeedback = currentView.findViewById(R.id.board_write_feedback);
            makeFeedback.setOnClickListener(actionClickListener);
        }
    }

    /**
     * 绑定下一个视图
     */
    private void bindNextView() {
        View nextView = flipWidget.getNextView();
        if (nextView != null) {
            nextRoot = nextView.findViewById(R.id.board_container);
            nextTitle = (TextView) nextView.findViewById(R.id.board_title);
            nextBody = (TextView) nextView.findViewById(R.id.board_body);
            attachLongClick(nextBody);
            nextTime = (TextView) nextView.findViewById(R.id.board_time);
            nextImageGrid = (GridView) nextView.findViewById(R.id.grid_image);
            nextImageContainer = nextView
                    .findViewById(R.id.board_image_container);
            nextRecordContainer = nextView
                    .findViewById(R.id.board_record_container);
            nextVoiceLayout = nextView.findViewById(R.id.board_voice_layout);
            nextVoiceIcon = (ImageView) nextView
                    .findViewById(R.id.board_voice_icon);
            nextDuration = (TextView) nextView.findViewById(R.id.board_duration);
            nextFooterOne = nextView.findViewById(R.id.footer_one);
            nextFooterTwo = nextView.findViewById(R.id.footer_two);
            View makeFeedback = nextView.findViewById(R.id.board_write_feedback);
            makeFeedback.setOnClickListener(actionClickListener);
        }
    }

    /**
     * 声音播放
     */
    MediaPlayer mediaPlayer;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on a view using this listener ends the viewer with its result; returning false
        // leaves the event unconsumed.
        closeWithResult();
        return false;
    }

    /**
     * 显示页数
     *
     * @param pageNum
     */
    private void showPage(int pageNum) {
        // A negative position clears the label; for example, -1 gives empty text and 4 gives "5".
        if (pageNum >= 0) {
            pageNumber.setText(String.valueOf((pageNum + 1)));
        } else {
            pageNumber.setText("");
        }
    }

    /**
     * 显示当前视图
     *
     * @param pageNum
     */
    private void showCurView(int pageNum) {
        // A page reused from earlier content is reset first: the container is made visible and
        // both footers are hidden.
        if (curRoot.getVisibility() == View.GONE) {
            curRoot.setVisibility(View.VISIBLE);
        }
        if (curFooterTwo.getVisibility() == View.VISIBLE) {
            curFooterTwo.setVisibility(View.GONE);
        }
        if (curFooterOne.getVisibility() == View.VISIBLE) {
            curFooterOne.setVisibility(View.GONE);
        }
        BoardRecord e = boards.get(pageNum);
        // Ids from inter-platform groups are collected so that onPause can request their contents
        // when the viewer finishes.
        if (GroupStorage.getInstance(this).isInterPlatformGroup(
                e.getRelationId())) {
            interPlatformIds.add(e.getId());
        }
        // Only the current page changes read state: status 2 becomes 1 and is saved to the
        // database. The previous and next pages never write.
        if (e.getIsRead() == 2) {
            e.setIsRead(1);
            BoardDatabase.getInstance(this).saveBoard(e);
        }
        viewedKeys.add(new KeyPair(e.getRelationId(), e.getId()));
         /*
		    * 绑定刷新视图数据
		    */
        bindViewData(pageNum, e, curTitle, curBody, curTime, curImageGrid, curImageContainer, curRecordContainer,
                curVoiceIcon, curVoiceLayout, curDuration, curImageAdapter);
        // Only the current page downloads a missing voice file; the other pages just bind what is
        // cached. The first parsed URL is fetched into the bulletin directory under its MD5,
        // unless it is already cached or contains both marker substrings.
        String record = e.getRecords();
        if (!TextUtils.isEmpty(record)) {
            ArrayList<String> recordUrls = DateUtil.parseUrls(record);
            if (recordUrls != null && recordUrls.size() > 0
                    && isSdcardExists()) {
                String f = recordUrls.get(0);
                if (!f.contains("ralretec") || !f.contains("Android")) {
                    String localRecord = FileUtils.getCachedFilePath(this,
                            BanbantongApp.getInstance().getBulletinDir(), f);
                    if (localRecord == null) {
                        String localPath = BanbantongApp.getInstance().getBulletinDir() + DateUtil.getMD5(f);
                        loadVoice(curDuration, localPath, f);
                    }
                }
            }
        }

    }

    /**
     * 加载语音文件
     *
     * @param textView
     * @param localPath
     * @param recordUrl
     */
    final void loadVoice(TextView textView, String localPath, String recordUrl) {
        // Without mounted external storage nothing is requested. The download writes recordUrl to
        // localPath, and BulletinVoiceLoadTask receives the same URL, the same path and the
        // duration text view.
        if (isSdcardExists()) {
            BanbantongApi.requestWithUrl(this, recordUrl, localPath, new BulletinVoiceLoadTask(this, recordUrl, textView,
                    localPath));
        }
    }

    /**
     * SD卡是否已经被挂载
     *
     * @return
     */
    final boolean isSdcardExists() {
        // When this is false, both the voice row binding and the voice downloads are skipped.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 显示下一个视图
     *
     * @param pageNum
     */
    private void showNextView(int pageNum) {
        // Fills the next slot the same way as showCurView, but without marking the record read,
        // recording its key or downloading.
        if (nextRoot.getVisibility() == View.GONE) {
            nextRoot.setVisibility(View.VISIBLE);
        }
        if (nextFooterTwo.getVisibility() == View.VISIBLE) {
            nextFooterTwo.setVisibility(View.GONE);
        }
        if (nextFooterOne.getVisibility() == View.VISIBLE) {
            nextFooterOne.setVisibility(View.GONE);
        }
        BoardRecord e = boards.get(pageNum);
         /*
		    * 绑定刷新视图数据
		    */
        bindViewData(pageNum, e, nextTitle, nextBody, nextTime, nextImageGrid, nextImageContainer, nextRecordContainer,
                nextVoiceIcon, nextVoiceLayout, nextDuration, nextImageAdapter);
    }

    /**
     * 显示上一个视图
     *
     * @param pageNum
     */
    private void showPreView(int pageNum) {
        if (preRoot.getVisibility() == View.GONE) {
            preRoot.setVisibility(View.VISIBLE);
        }

        if (preFooterTwo.getVisibility() == View.VISIBLE) {
            preFooterTwo.setVisibility(View.GONE);
        }
        if (preFooterOne.getVisibility() == View.VISIBLE) {
            preFooterOne.setVisibility(View.GONE);
        }
        /**
		 * 获取数据源
		 */
        BoardRecord e = boards.get(pageNum);
		 /*
		    * 绑定刷新视图数据
		    */
        bindViewData(pageNum, e, preTitle, preBody, preTime, preImageGrid, preImageContainer, preRecordContainer,
                preVoiceIcon, preVoiceLayout, preDuration, preImageAdapter);
    }

    /**
     * 绑定刷新视图数据
     *
     * @param pageNum
     * @param data
     * @param title
     * @param body
     * @param time
     * @param grid
     */
    private void bindViewData(int pageNum, BoardRecord data, TextView title, TextView body, TextView time, GridView grid,
                              View imageContainer, View recordContainer, final ImageView voiceIcon, View voiceLayout,
                              final TextView durationText, ImageGridAdapter adapter) {
        String boardBody = data.getBody();
        String boardName = data.getSenderName();
        String boardTitle = data.getTitle();
        // The title is built as an optional marker, then the title, then the sender in
        // parentheses. For example, status 1, title Homework and sender T give (修改)Homework(T).
        if (data.getStatus() == 1) {
            boardTitle = "(修改)" + boardTitle;
        }
        boardTitle = boardTitle + "(" + boardName + ")";
        Date boardTime = data.getUpdateTime();
        // When no update time is set, the creation time is shown instead.
        if (boardTime == null) {
            boardTime = data.getTime();
        }
        // The (修改) marker is highlighted inside the title; if the helper returns null, the title
        // is cleared.
        CharSequence highlight = AppUtils.highlightText(boardTitle, "(修改)");
        if (highlight == null) {
            title.setText("");
        } else {
            title.setText(AppUtils.highlightText(boardTitle, "(修改)"));
        }
        // An empty body shows a placeholder text instead of being hidden.
        if (!TextUtils.isEmpty(boardBody)) {
            body.setVisibility(View.VISIBLE);
            body.setText(boardBody);
        } else {
            body.setText("(无文字内容)");
        }
        time.setText(DateUtil.getMessageTime(boardTime));

        /**
         * 绑定图片的GridView
         */
        String images = data.getImages();
        if (!TextUtils.isEmpty(images)) {
            // The image field is parsed into a URL list. A non-empty list shows the container and
            // hands the URLs to the grid adapter, and the grid height is then recalculated from
            // its children.
            ArrayList<String> urls = DateUtil.parseUrls(images);
            if (urls != null && urls.size() > 0) {
                imageContainer.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new ImageGridAdapter(this, urls, imageLoader,
                            displayOptions);
                } else {
                    adapter.setImages(urls);
                }
                grid.setAdapter(adapter);
                AppUtils.setGridViewHeightBasedOnChildren(grid, 4);
            }
        } else {
            imageContainer.setVisibility(View.GONE);
        }

        /**
         * 绑定声音
         */
        String record = data.getRecords();
        if (!TextUtils.isEmpty(record)) {
            // The voice row appears only when there is at least one URL and storage is mounted.
            // The first URL drives both the click action and the duration label.
            ArrayList<String> recordUrls = DateUtil.parseUrls(record);
            if (recordUrls != null && recordUrls.size() > 0
                    && isSdcardExists()) {
                recordContainer.setVisibility(View.VISIBLE);
                String f = recordUrls.get(0);
                // A URL containing both marker substrings goes straight to
                // BulletinImageClickListener; any other URL is looked up in the bulletin cache
                // directory.
                if (!f.contains("ralretec") || !f.contains("Android")) {
                    String localRecord = FileUtils.getCachedFilePath(this,
                            BanbantongApp.getInstance().getBulletinDir(), f);
                    // A cached file plays the local copy. With no cache, any earlier listener on
                    // the view is cleared.
                    if (localRecord != null) {
                        voiceLayout.setOnClickListener(new BulletinPictureClickListener(this, voiceIcon, localRecord));
                    } else {
                        voiceLayout.setOnClickListener(null);
                    }
                } else {
                    voiceLayout.setOnClickListener(new BulletinImageClickListener(this, voiceIcon, f));
                }
                // A double quote is appended after the duration value.
                durationText.setText(DateUtil.getDuration(f) + "\"");
            }
        } else {
            recordContainer.setVisibility(View.GONE);
        }
    }

    /**
     * One listener instance is shared by the feedback buttons of all three pages.
     */
    private android.view.View.OnClickListener actionClickListener = new BulletinActionClickListener(
            this);

    /**
     * 当页面翻页会回调该方法实现刷新视图
     */
    @Override
    public final void onPageFlipped() {
        if (flipWidget != null && flipWidget.getCurrentView() != null) {
            int currentViewId = flipWidget.getCurrentView().getId();
            // Forward turn: boardPos advances by one, and the branch is chosen by where it lands.
            // For example, with 5 records boardPos moves from 3 to 4, the last one, so the next
            // control is hidden and only records 3 and 4 are filled.
            if (currentViewId > lastViewId) {
                boardPos++;
                if (boardPos == boards.size() - 1 && boardPos != 0) {
                    flipWidget.hideFlipControl(2);
                    // After a flip, the widget's slots hold different views. Each bind call
                    // therefore re-reads the child views before the show call writes, otherwise
                    // the data would land in the pages that just moved.
                    bindPreView();
                    bindCurView();
                    showPreView(boardPos - 1);
                    showCurView(boardPos);
                } else if (boardPos > 0) {
                    bindPreView();
                    bindCurView();
                    bindNextView();
                    showPreView(boardPos - 1);
                    showCurView(boardPos);
                    showNextView(boardPos + 1);
                } else if (boardPos == 0 && boardPos == boards.size() - 1) {
                    flipWidget.hideFlipControl(2);
                    showCurView(boardPos);
                    if (initialCount == boards.size()) {
                        flipWidget.hideFlipControl(1);
                    }
                }
            } else if (currentViewId < lastViewId) {
                boardPos--;
                if (boardPos == 0 && boardPos != boards.size() - 1) {
                    bindCurView();
                    bindNextView();
                    showCurView(boardPos);
                    showNextView(boardPos + 1);
                    if (boards.size() >= initialCount) {
                        flipWidget.hideFlipControl(1);
                    }
                } else if (boardPos > 0) {
                    bindPreView();
                    bindCurView();
                    bindNextView();
                    showPreView(boardPos - 1);
                    showCurView(boardPos);
                    showNextView(boardPos + 1);
                } else if (boardPos < 0) {
                    flipWidget.hideFlipControl(1);
                }
            } else if (currentViewId == lastViewId) {
                boolean flipLeft = flipWidget.getFlipLeftStatus();
                boolean flipRight = flipWidget.getFlipRightStatus();
                if (!flipLeft && flipRight) {
                    flipWidget.getIsFlipNext();
                } else if (flipLeft && !flipRight) {
                    flipWidget.getIsFlipPre();
                }
            }
            showPage(boardPos);
            // Saved for the next callback, which compares against this current view.
            lastViewId = flipWidget.getCurrentView().getId();
        }
    }

    /**
     * 关闭页面并返回已查看的作业/公告
     */
    final void closeWithResult() {
        // The first branch is taken only when boardPos is negative. The value passed counts the
        // position from the end of the list: 10 records at boardPos 3 give 10 - 3 - 1 = 6, and
        // boardPos -1 gives 10 + 1 - 2 = 9.
        if (boards.size() - boardPos > boards.size()) {
            AppUtils.finishWithBoardResult(this, boards.size()
                    - boardPos - 2, viewedKeys);
        } else {
            AppUtils.finishWithBoardResult(this, boards.size()
                    - boardPos - 1, viewedKeys);
        }

    }

    /**
     * 页面按钮: 关闭页面并返回已查看的作业/公告 (as a touch on the page does)
     */
    final void handleActionClick() {
        closeWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream and show the system volume panel; the back key
        // closes the viewer with its result.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                closeWithResult();
                break;
        }
        // super still runs for every key, but true is always returned, so each key event counts as
        // handled here.
        super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that finishes the activity sends the collected inter-platform ids, so a
        // pause behind another activity triggers no request.
        if (isFinishing()) {
            ApiHelper.getContentsByIds(interPlatformIds, new BulletinTaskCallback(this));
        }
    }

    @Override
    protected void onStop() {
        // Playback stops whenever the activity stops; the player object is kept.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onStop();
    }

    private void attachLongClick(TextView textView) {
        // A long-click listener is attached only if the view holds text when bound; an empty view
        // gets none.
        if (!TextUtils.isEmpty(textView.getText())) {
            textView.setOnLongClickListener(new BulletinLongClickListener(this, textView));
        }
    }

    /**
     * 恢复语音图标为静止状态
     */
    static void stopAnimation(ImageView view) {
        view.setImageResource(R.drawable.bulletin_voice_idle);
    }

    /**
     * 播放或停止语音
     */
    static void openMedia(BulletinActivity activity, ImageView view, String path) {
        // voicePlaying decides whether this call starts or stops playback, so repeated taps on the
        // same row alternate between the two.
        if (!activity.voicePlaying) {
            activity.voicePlaying = true;
            view.setImageResource(R.drawable.bulletin_voice_playing);
            // The playing resource must be an AnimationDrawable for this cast, and the animation
            // is started from a runnable posted to the view rather than directly.
            AnimationDrawable drawable = (AnimationDrawable) view.getDrawable();
            view.post(new BulletinAnimationRunnable(activity, drawable));
            // One MediaPlayer is created on first use and then reused. reset returns it to the
            // idle state so that a new data source can be set after an earlier clip.
            if (activity.mediaPlayer == null) {
                activity.mediaPlayer = new MediaPlayer();
            }
            activity.mediaPlayer.reset();
            try {
                activity.mediaPlayer.setDataSource(path);
                activity.mediaPlayer.setOnCompletionListener(new BulletinMediaCompletionListener(activity, view));
                // prepare runs synchronously, so start plays at once. An IOException from
                // setDataSource or prepare clears the flag and restores the idle icon.
                activity.mediaPlayer.prepare();
                activity.mediaPlayer.start();
                activity.voicePlaying = true;
            } catch (IOException e) {
                activity.voicePlaying = false;
                view.setImageResource(R.drawable.bulletin_voice_idle);
            }
        } else {
            // voicePlaying becomes true only in the branch above, which also creates the player,
            // so mediaPlayer is not null here.
            activity.voicePlaying = false;
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.stop();
            }
            view.setImageResource(R.drawable.bulletin_voice_idle);
        }
    }

    static void bindDurationClick(BulletinActivity activity, TextView view) {
        view.setOnClickListener(new BulletinAttachmentClickListener(activity, view));
    }

    /**
     * Clearing the toggle makes the next openMedia call start playback again.
     */
    static void resetPlayState(BulletinActivity activity) {
        activity.voicePlaying = false;
    }

    /**
     * Playback toggle shared by openMedia and resetPlayState.
     */
    boolean voicePlaying = false;
}
