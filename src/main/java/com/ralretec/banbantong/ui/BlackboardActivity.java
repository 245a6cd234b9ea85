/*
 * Displays the bulletins of one relation in a three-page flip reader. It loads them from
 * BoardDatabase in ascending order and keeps the current index in currentPosition. onCreate binds
 * the previous, current and next pages of FlipPageWidget to view fields, and updateViews then
 * fills them. Each later flip comes through onPageFlipped, which moves the index, rebinds the
 * fields and refills the pages. Showing a page as current marks its record read, adds it to the
 * result set and may fetch its first voice file; at index 0 a larger stored total turns the
 * previous page into a progress view and requests more bulletins.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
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
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.request.ApiHelper;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.ImageGridAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.BulletinPageFlipListener;
import com.ralretec.banbantong.ui.widget.FlipPageWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class BlackboardActivity extends BaseActivity implements View.OnTouchListener, BulletinPageFlipListener {

	final static String TAG = BlackboardActivity.class.getSimpleName();
	
	/**
	 * Id of the widget's current page view after the last update; onPageFlipped compares the new
	 * current id against it to tell a rise in index from a fall, so it must be refreshed after
	 * every flip.
	 */
	private int lastViewId;
	/**
	 * The cur*, pre* and next* fields cache child views of the widget's current, previous and next
	 * pages; they match the pages only until the next flip, so the bind methods must run again
	 * before the set*Show methods use them.
	 */
	private View curHeader;
	private TextView curTitleView;
	private TextView curBodyView;
	private TextView curTimeView;
	private GridView curImageGrid;
	private View curRecordLayout;
	private View curImageLayout;
	private TextView pageIndexText;
	View preHeader;
	private TextView preTitleView;
	private TextView preBodyView;
	private TextView preTimeView;
	private GridView preImageGrid;
	private View preRecordLayout;
	private ImageView prePlayIcon;
	private TextView preDurationView;
	private View preImageLayout;
	private View preRecordButton;
	private View nextHeader;
	private TextView nextTitleView;
	private TextView nextBodyView;
	private TextView nextTimeView;
	private GridView nextImageGrid;
	private View nextRecordLayout;
	private ImageView nextPlayIcon;
	private TextView nextDurationView;
	private View nextImageLayout;
	private View nextRecordButton;
	View preProgressView;
	View preRetryView;
	private View curProgressView;
	private View curRetryView;
	private View nextProgressView;
	private View nextRetryView;
	
	private ImageGridAdapter preImageAdapter;
	private ImageGridAdapter curImageAdapter;
	private ImageGridAdapter nextImageAdapter;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	/**
	 * Relation id and bulletin id pairs of each record shown as current; passed to
	 * finishWithBoardResult when the reader reports back.
	 */
	private HashSet<KeyPair> readRecords = new HashSet<>();
	FlipPageWidget flipPageWidget;
	List<BoardRecord> bulletins;
	
	/**
	 * Ids of bulletins shown as current while isInterPlatformGroup is set; a HashSet, so
	 * revisiting a page adds no duplicate, and onPause sends them when the activity is finishing.
	 */
	HashSet<String> pendingIds = new HashSet<>();
	long relationId;
	/**
	 * Index into the ascending bulletins list, converted in onCreate from the intent's position
	 * counted from the list end; -1 is the page before index 0 that shows download progress.
	 */
	int currentPosition;
	private boolean isInterPlatformGroup;
	
	/**
	 * Bulletin count stored in UserPreferences for this relation; compared against
	 * bulletins.size() to decide whether index 0 offers loading more.
	 */
	int bulletinTotal;
	/**
	 * Set by loadBulletin and checked before each call so a second arrival at index 0 does not
	 * start another request.
	 */
	boolean isDownloading = false;

	MediaPlayer mediaPlayer;
	/**
	 * Toggle state for playRecord; it becomes true only after mediaPlayer has been created, so the
	 * stop branch can use mediaPlayer without a null check.
	 */
	boolean isPlaying = false;
	View curRecordButton;
	ImageView curPlayIcon;
	TextView curDurationView;
	
	@Override
	protected String getTAG() {
		return BlackboardActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nofity);

		// Must run first: relationId and the raw position feed the database query and the index
		// conversion below.
		getIntentValue();

		flipPageWidget = (FlipPageWidget)findViewById(R.id.fpw_main);
		flipPageWidget.setBulletinPageFlipListener(this);
		pageIndexText = (TextView) findViewById(R.id.tv_notify_pageIndex);
		
		// Caches the three pages' child views before updateViews fills them.
		bindPreView();
		bindCurView();
		bindNextView();
		
		imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
		int imgSize = AppUtils.dipToPx(this, 60);
        // Thumbnails are cut to 60dp squares by the preprocessor, cached in memory and on disk,
        // decoded as RGB_565 and drawn with corner radius 7; one placeholder covers loading, empty
        // and failed URLs.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).preProcessor(new BlackboardThumbnailProcessor(this, imgSize, imgSize))
        		.showImageOnLoading(R.drawable.bg_hall_article_normal).showImageForEmptyUri(R.drawable.bg_hall_article_normal)
        		.showImageOnFail(R.drawable.bg_hall_article_normal)
        		.bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(7)).build();
		
		// Precondition for the rest: the list must hold at least one record and the intent
		// position must be below its size, since updateViews calls bulletins.get with the derived
		// index.
		bulletins = BoardDatabase.getInstance(BlackboardActivity.this).getBoardsAscending(relationId);
		bulletinTotal = UserPreferences.getInstance().getBulletinCount(relationId);
		
		// Converts the position counted from the list end into an ascending index: with 5 records,
		// intent position 0 becomes index 4 and position 4 becomes index 0.
		currentPosition = bulletins.size() - currentPosition - 1;
		// Taken before any flip so the first onPageFlipped has a baseline id.
		lastViewId = flipPageWidget.getCurrentView().getId();
		updateViews();
		
	}
	
	/**
	 * Chooses the page setup by where currentPosition sits: at the top index only current and
	 * previous are filled and control 2 is hidden; at index 0 current and next are filled and the
	 * previous page becomes a download page when more bulletins exist; with one record both ends
	 * apply; otherwise all three pages are rebound and filled. The page number is set last in
	 * every case.
	 */
	final void updateViews() {
		//若为第一张公告,则隐藏"上"控件
		if(currentPosition == bulletins.size() - 1 && currentPosition != 0) {
			flipPageWidget.hideFlipControl(2);
			setCurViewShow(currentPosition);
			setPreViewShow(currentPosition - 1);
		}
		//若为最后一张公告,则隐藏"下"控件
		else if(currentPosition == 0 && currentPosition != bulletins.size() - 1) {
			setCurViewShow(currentPosition);
			setNextViewShow(currentPosition + 1);
			// With 20 local records and a stored total of 35 this shows progress and calls
			// loadBulletin(0); with equal counts control 1 is hidden instead.
			if(bulletinTotal > bulletins.size()) {
				setBulletinDownload();
				//下载新公告
				if(!isDownloading)
					loadBulletin(currentPosition);
			}
			else {
				flipPageWidget.hideFlipControl(1);
			}
		}
		//若只有唯一一张公告,则隐藏"上,下"控件
		else if(currentPosition == 0 && currentPosition == bulletins.size() - 1) {
			flipPageWidget.hideFlipControl(2);
			setCurViewShow(currentPosition);
			// Uses != here, so any mismatch between stored total and local count, not only a
			// larger total, starts a download.
			if(bulletinTotal != bulletins.size()) {
				setBulletinDownload();
				//下载新公告
				if(!isDownloading)
					loadBulletin(currentPosition);
			}
			else {
				flipPageWidget.hideFlipControl(1);
			}
		}
		//若不为第一张和最后一张,则显示"上"和"下"控件
		else {
			// Rebinds before filling because the widget may have swapped which view sits in each
			// slot.
			bindPreView();
			bindCurView();
			bindNextView();
			flipPageWidget.showFlipControls();
			setPreViewShow(currentPosition - 1);
			setCurViewShow(currentPosition);
			setNextViewShow(currentPosition + 1);
		}
		setPageShow(currentPosition);
	}
	
	/**
	 * Maps currentPosition back to the count-from-end form the intent used. The test is true only
	 * for a negative index: with 5 records, index 4 reports 0, index 0 reports 4, and index -1
	 * reports 5 + 1 - 2 = 4, the same as index 0.
	 */
	final void reportReadRecords() {
		if(bulletins.size() - currentPosition > bulletins.size()) {
			AppUtils.finishWithBoardResult(this, bulletins.size() - currentPosition - 2, readRecords);
		}
		else {
			AppUtils.finishWithBoardResult(this, bulletins.size() - currentPosition - 1, readRecords);
		}
	}
	
	private void getIntentValue() {
		Intent intent = getIntent();
    	// Defaults to -1 when no relation id is passed.
    	relationId = intent.getLongExtra("relation_id",-1l);
    	currentPosition =  intent.getIntExtra("curBoardPos",0);
    	isInterPlatformGroup = intent.getBooleanExtra("is_inter_platform_group", false);
	}
	
	/**
	 * Requests bulletins from the record at position, using its update time or, when that is null,
	 * its creation time, together with 20 and 2. The previous page swaps its header for the
	 * progress view, and the callback's own progress dialog is switched off.
	 */
	final void loadBulletin(int position) {
		isDownloading = true;
		preHeader.setVisibility(View.GONE);
		preProgressView.setVisibility(View.VISIBLE);
		BoardRecord last = bulletins.get(position);
		long updateTime = last.getUpdateTime() == null ? last.getTime().getTime() : last.getUpdateTime().getTime();
		QuietApiCallback cb = new BlackboardRequestCallback(this);
		cb.setIsShowProgressDialog(false);
		// relationId is narrowed to int for this API.
		ApiHelper.getBulletin2(this, (int)relationId, updateTime, 20, 2, cb);
	}
	
	/**
	 * Voice files are only looked up, downloaded or played when external storage is mounted.
	 */
	final boolean isSdcardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment .getExternalStorageState());
	}
	
	/**
	 * Puts the previous page into the loading state: header and retry hidden, progress shown.
	 * Unlike loadBulletin it starts no request.
	 */
	final void setBulletinDownload() {
		if(preHeader.getVisibility() == View.VISIBLE) {
			preHeader.setVisibility(View.GONE);
		}
		preProgressView.setVisibility(View.VISIBLE);
		if(preRetryView.getVisibility() == View.VISIBLE) {
			preRetryView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * One listener instance shared by the item area of all three pages.
	 */
	private View.OnClickListener itemClickListener = new BlackboardActionClickListener(this);
	
	/**
	 * Looks up child views in the widget's previous page; does nothing when the widget has none,
	 * leaving the fields on the old views. Only this page wires the retry button, matching
	 * setBulletinDownload and showRetryView, which use the previous page.
	 */
	private void bindPreView() {
		View v = flipPageWidget.getPreView();
		if(v != null) {
			preHeader = v.findViewById(R.id.rl_notify_head);
			preTitleView = (TextView)v.findViewById(R.id.tv_notify_title);
			preBodyView = (TextView)v.findViewById(R.id.tv_notify_content);
			enableLongClickCopy(preBodyView);
            preTimeView = (TextView)v.findViewById(R.id.tv_notify_time);
            preImageGrid = (GridView)v.findViewById(R.id.gv_msg_image);
            preImageLayout = v.findViewById(R.id.ll_msg_image);
            //预加载语音文章区域显示
            preRecordLayout = v.findViewById(R.id.rl_article_voice);
            preRecordButton = v.findViewById(R.id.ll_voicePlay);
            prePlayIcon = (ImageView)v.findViewById(R.id.iv_play_article);
            preDurationView = (TextView)v.findViewById(R.id.tv_PlayDuration);
            
            preProgressView = v.findViewById(R.id.view_notify_progress);
            preRetryView = v.findViewById(R.id.view_item_retry_download);
            v.findViewById(R.id.ll_item).setOnClickListener(itemClickListener);
            preRetryView.findViewById(R.id.btn_download_retry).setOnClickListener(new BlackboardDownloadClickListener(this));
		}
	}

	/**
	 * Same lookups as bindPreView for the current page, without a retry listener.
	 */
	private void bindCurView() {
		View v = flipPageWidget.getCurrentView();
		if(v != null) {
			curHeader = v.findViewById(R.id.rl_notify_head);
			curTitleView = (TextView)v.findViewById(R.id.tv_notify_title);
			curBodyView = (TextView)v.findViewById(R.id.tv_notify_content);
			enableLongClickCopy(curBodyView);
            curTimeView = (TextView)v.findViewById(R.id.tv_notify_time);
            curImageGrid = (GridView)v.findViewById(R.id.gv_msg_image);
            curImageLayout = v.findViewById(R.id.ll_msg_image);
            curRecordLayout = v.findViewById(R.id.rl_article_voice);
            curRecordButton = v.findViewById(R.id.ll_voicePlay);
            curPlayIcon = (ImageView)v.findViewById(R.id.iv_play_article);
            curDurationView = (TextView)v.findViewById(R.id.tv_PlayDuration);
            
            curProgressView = v.findViewById(R.id.view_notify_progress);
            curRetryView = v.findViewById(R.id.view_item_retry_download);
            v.findViewById(R.id.ll_item).setOnClickListener(itemClickListener);
		}
	}
	
	/**
	 * Adds the copy-on-long-press listener only when the view already has text at bind time; an
	 * empty view gets none.
	 */
	void enableLongClickCopy(TextView v) {
		if(!TextUtils.isEmpty(v.getText())) {
			v.setOnLongClickListener(new BlackboardLongClickListener(this, v));
		}
	}

	/**
	 * Same lookups as bindCurView for the next page.
	 */
	private void bindNextView() {
		View v = flipPageWidget.getNextView();
		if(v != null) {
			nextHeader = v.findViewById(R.id.rl_notify_head);
			nextTitleView = (TextView)v.findViewById(R.id.tv_notify_title);
			nextBodyView = (TextView)v.findViewById(R.id.tv_notify_content);
			enableLongClickCopy(nextBodyView);
            nextTimeView = (TextView)v.findViewById(R.id.tv_notify_time);
            nextImageGrid = (GridView)v.findViewById(R.id.gv_msg_image);
            nextImageLayout = v.findViewById(R.id.ll_msg_image);
            nextRecordLayout = v.findViewById(R.id.rl_article_voice);
            nextRecordButton = v.findViewById(R.id.ll_voicePlay);
            nextPlayIcon = (ImageView)v.findViewById(R.id.iv_play_article);
            nextDurationView = (TextView)v.findViewById(R.id.tv_PlayDuration);
            
            nextProgressView = v.findViewById(R.id.view_notify_progress);
            nextRetryView = v.findViewById(R.id.view_item_retry_download);
            v.findViewById(R.id.ll_item).setOnClickListener(itemClickListener);
		}
	}

	/**
	 * Shows the record at position as the current page: restores the header, records it in the
	 * pending id set and the read set, marks it read in the database, fills the page and fetches
	 * its first voice file when no cached copy exists.
	 */
	private void setCurViewShow(int position) {
		if(curHeader.getVisibility() == View.GONE)
			curHeader.setVisibility(View.VISIBLE);
		if(curRetryView.getVisibility() == View.VISIBLE)
			curRetryView.setVisibility(View.GONE);
		if(curProgressView.getVisibility() == View.VISIBLE)
			curProgressView.setVisibility(View.GONE);
		
		BoardRecord notice = bulletins.get(position);
		if(isInterPlatformGroup) {
			pendingIds.add(notice.getId());
		}
		
		// Status 2 is changed to 1 and saved, so the database write happens only the first time
		// the record is shown; other values are left alone.
		if(notice.getIsRead() == 2) {
			notice.setIsRead(1);
			BoardDatabase.getInstance(this).saveBoard(notice);
		}
		
		readRecords.add(new KeyPair(notice.getRelationId(), notice.getId()));
		setViewShow(position, notice, curTitleView, curBodyView, curTimeView, curImageGrid, curImageLayout, 
		    curRecordLayout, curPlayIcon, curRecordButton, curDurationView, curImageAdapter);
		
		/**
		 * 加载语音
		 */
		String strRecords = notice.getRecords();
		if(!TextUtils.isEmpty(strRecords)) {
			ArrayList<String> records = DateUtil.parseUrls(strRecords);
			if (records != null && records.size() > 0 && isSdcardExists()) {
				String url = records.get(0);
				// URLs containing both substrings are handed to a listener by URL in setViewShow,
				// so only the others are downloaded to disk here.
				if (!url.contains("ralretec")||!url.contains("Android")) {
					String cachePath = FileUtils.getCachedFilePath(BlackboardActivity.this,
							BanbantongApp.getInstance().getBulletinDir(), url);
					// A null cache path means no local copy exists; the target file is named by
					// the URL's MD5 inside the bulletin directory.
					if (cachePath ==null) {
						String filePath = BanbantongApp.getInstance().getBulletinDir() +DateUtil.getMD5(url);
						this.downloadFile(curDurationView,filePath, url);
					}
				}
			}
		}
	}
	
	/**
	 * Starts the download only with mounted storage; BlackboardVoiceLoadTask receives the URL,
	 * target path and duration view.
	 */
	final void downloadFile(TextView durationView,String filePath, String url) {
		if (isSdcardExists()) {
			BanbantongApi.requestWithUrl(this, url, filePath, new BlackboardVoiceLoadTask(this, url, durationView, filePath));
		}
	}

	static void resetPlayIcon(ImageView playIcon) {
		playIcon.setImageResource(R.drawable.bulletin_voice_idle);
	}

	// 播放或停止语音
	final void playRecord(ImageView playIcon, String path) {
		if (!isPlaying) {
			isPlaying = true;
			playIcon.setImageResource(R.drawable.bulletin_voice_playing);
			// The cast holds only if bulletin_voice_playing is an animation-list drawable.
			AnimationDrawable animation = (AnimationDrawable) playIcon.getDrawable();
			// Posting defers the animation start to the icon's message queue, after the new
			// drawable is in place.
			playIcon.post(new BlackboardAnimationRunnable(this, animation));
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnCompletionListener(new BlackboardMediaCompletionListener(this, playIcon));
				mediaPlayer.prepare();
				mediaPlayer.start();
				isPlaying = true;
			} catch (IOException e) {
				isPlaying = false;
				playIcon.setImageResource(R.drawable.bulletin_voice_idle);
			}
		} else {
			isPlaying = false;
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			playIcon.setImageResource(R.drawable.bulletin_voice_idle);
		}
	}

	final void bindDurationClick(TextView durationView) {
		durationView.setOnClickListener(new BlackboardAttachmentClickListener(this, durationView));
	}

	// 显示重新下载控件
	final void showRetryView() {
		preRetryView.setVisibility(View.VISIBLE);
		preProgressView.setVisibility(View.GONE);
		preHeader.setVisibility(View.GONE);
	}
    
	/**
	 * Fills the next page with the record at position1 without marking it read; only
	 * setCurViewShow does that.
	 */
	private void setNextViewShow(int position1) {
		if(nextHeader.getVisibility() == View.GONE)
			nextHeader.setVisibility(View.VISIBLE);
		if(nextRetryView.getVisibility() == View.VISIBLE)
			nextRetryView.setVisibility(View.GONE);
		if(nextProgressView.getVisibility() == View.VISIBLE)
			nextProgressView.setVisibility(View.GONE);
		
		setViewShow(position1, bulletins.get(position1), nextTitleView, nextBodyView, nextTimeView, 
				nextImageGrid, nextImageLayout, nextRecordLayout, nextPlayIcon, nextRecordButton, nextDurationView, nextImageAdapter);
	}

	/**
	 * Shows the page number counted from the list end: with 5 records index 4 shows 1 and index 0
	 * shows 5; a negative index shows blank text.
	 */
	private void setPageShow(int position) {
		if (position >= 0)
			pageIndexText.setText(String.valueOf(bulletins.size() - position));
		else
			pageIndexText.setText("");
	}

	/**
	 * Like setNextViewShow for the previous page; bringing the header back and hiding retry and
	 * progress also ends a download or retry state there.
	 */
	private void setPreViewShow(int position) {
		if(preHeader.getVisibility() == View.GONE)
			preHeader.setVisibility(View.VISIBLE);
		if(preRetryView.getVisibility() == View.VISIBLE)
			preRetryView.setVisibility(View.GONE);
		if(preProgressView.getVisibility() == View.VISIBLE)
			preProgressView.setVisibility(View.GONE);
		
		setViewShow(position, bulletins.get(position), preTitleView, preBodyView, preTimeView, 
				preImageGrid, preImageLayout, preRecordLayout, prePlayIcon, preRecordButton, preDurationView, preImageAdapter);
	}
	
	/**
	 * Fills one page's views from a record; shared by all three pages, which differ only in the
	 * views passed.
	 */
	private void setViewShow(final int position, BoardRecord notice, TextView titleView, TextView contentView, TextView timeView, GridView gridView, View imageLayout,
			View recordLayout, final ImageView playIcon,View recordButton, TextView durationView, ImageGridAdapter adapter) {
		String content = notice.getBody();
		String senderName = notice.getSenderName();
		String suffix = null;
		// Status 1 prefixes the title with the marker that highlightText then marks; title A from
		// sender B becomes (修改)A(B).
		if(notice.getStatus() == 1) suffix = "(修改)";
		String title = suffix != null ? suffix + notice.getTitle() : notice.getTitle();
		String titleStr = title+"("+senderName+")";
		// Displayed time prefers the update time and falls back to the creation time.
		Date time = notice.getUpdateTime() == null ? notice.getTime() : notice.getUpdateTime();
		if(AppUtils.highlightText(titleStr, "(修改)") == null) {
			titleView.setText("");
		} else {
			titleView.setText(AppUtils.highlightText(titleStr, "(修改)"));
		}
		if(!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
		} else {
			// Empty bodies get placeholder text; the view's visibility is left as it was.
			contentView.setText("(无文字内容)");
		}
		// 日期
		timeView.setText(DateUtil.getMessageTime(time));
		
		String strImages = notice.getImages();
		// The image layout shows only when parsing yields at least one URL; a non-empty string
		// that parses to nothing leaves the layout as it was.
		if(!TextUtils.isEmpty(strImages)) {
			ArrayList<String> images = DateUtil.parseUrls(strImages);
			if(images != null && images.size() > 0) {
				imageLayout.setVisibility(View.VISIBLE);
				// adapter is a parameter, so an adapter made here is not stored in the field; with
				// null fields passed in, each call builds a fresh one.
				if(adapter == null) {
					adapter = new ImageGridAdapter(this, images, imageLoader, displayOptions);
				} else {
					adapter.setImages(images);
				}
				gridView.setAdapter(adapter);
				AppUtils.setGridViewHeightBasedOnChildren(gridView, 4);
			}
		} else {
			imageLayout.setVisibility(View.GONE);
		}
		
		// 语音
		String strRecords = notice.getRecords();
		if(!TextUtils.isEmpty(strRecords)) {
			ArrayList<String> records = DateUtil.parseUrls(strRecords);
			// Voice needs mounted storage; without it the record layout keeps its previous
			// visibility.
			if(records != null && records.size() > 0 && isSdcardExists()) {
				recordLayout.setVisibility(View.VISIBLE);
				final String url = records.get(0);
				// A URL containing both substrings goes to BlackboardImageClickListener as the URL
				// itself; otherwise the cached local path is used, and with no cache yet the
				// button has no listener until the page is filled again.
				if(url.contains("ralretec")&&url.contains("Android")){
					recordButton.setOnClickListener(new BlackboardImageClickListener(this, playIcon, url));
				}else{
					String cachePath = FileUtils.getCachedFilePath(BlackboardActivity.this, BanbantongApp.getInstance().getBulletinDir(),  url);
					if (cachePath != null) {
						recordButton.setOnClickListener(new BlackboardPictureClickListener(this, playIcon, cachePath));
					} else {
						recordButton.setOnClickListener(null);
					}
				}
				// Duration text comes from the URL string via DateUtil.getDuration, followed by a
				// double-quote mark.
				durationView.setText(DateUtil.getDuration(url) + "\"");
			}
		} else {
			recordLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager
					.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager
					.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_BACK:
			reportReadRecords();
			break;
		}
		super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * The page item's click closes the reader with the read records, as a touch on it does.
	 */
	final void handleActionClick() {
		reportReadRecords();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		reportReadRecords();
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only on a finishing pause, so ordinary pauses send nothing.
		if (isInterPlatformGroup && isFinishing()) {
			ApiHelper.getContentsByIds(pendingIds, new BlackboardTaskCallback(this));
		}
	}

	@Override
	protected void onStop() {
		// Stops voice playback once the activity is no longer visible; the player object itself is
		// kept.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		super.onStop();
	}

	@Override
	public void onPageFlipped() {
		if(flipPageWidget == null || flipPageWidget.getCurrentView() == null) {
			return;
		}
		
		int curViewId = flipPageWidget.getCurrentView().getId();
		// left flip
		if (curViewId > lastViewId) {
			currentPosition++;
			//若为第一张公告,则隐藏"上"控件
			if(currentPosition == bulletins.size() - 1 && currentPosition != 0) {
				flipPageWidget.hideFlipControl(2);
				bindPreView();
				bindCurView();
				setPreViewShow(currentPosition - 1);
				setCurViewShow(currentPosition);
			}
			//若为中间公告,则显示"上"和"下"控件
			else if(currentPosition > 0) {
				bindPreView();
				bindCurView();
				bindNextView();
				setPreViewShow(currentPosition - 1);
				setCurViewShow(currentPosition);
				setNextViewShow(currentPosition + 1);
			}
			//若只有唯一一张公告,则隐藏"上,下"控件
			else if(currentPosition == 0 && currentPosition == bulletins.size() - 1) {
				flipPageWidget.hideFlipControl(2);
				setCurViewShow(currentPosition);
				if(bulletinTotal == bulletins.size()) {
					flipPageWidget.hideFlipControl(1);
				}
			}
		}
		// right flip
		else if (curViewId < lastViewId) { 
			currentPosition--;
			//若为最后一张公告,则隐藏"下"控件
			if(currentPosition == 0 && currentPosition != bulletins.size() - 1) {
				bindCurView();
				bindNextView();
				setCurViewShow(currentPosition);
				setNextViewShow(currentPosition + 1);
				
				if(bulletins.size() >= bulletinTotal && bulletinTotal > 0) {
					flipPageWidget.hideFlipControl(1);
				}
				else {
					// Rebinds the previous page first so the progress view set next belongs to the
					// view now in that slot.
					bindPreView();
					//显示下载进度
					setBulletinDownload();
					//下载新公告
					if(!isDownloading)
						loadBulletin(currentPosition);
				}
			}
			else if(currentPosition > 0) {
				bindPreView();
				bindCurView();
				bindNextView();
				setPreViewShow(currentPosition - 1);
				setCurViewShow(currentPosition);
				setNextViewShow(currentPosition + 1);
			}
			else if(currentPosition < 0) {
				flipPageWidget.hideFlipControl(1);
			}
		}
		// no flip
		else if (curViewId == lastViewId) {
			if (!flipPageWidget.getFlipLeftStatus() && flipPageWidget.getFlipRightStatus() && flipPageWidget.getIsFlipNext()) {
			}
			else if(flipPageWidget.getFlipLeftStatus() && !flipPageWidget.getFlipRightStatus() && !flipPageWidget.getIsFlipPre()) {
			}
		}
		setPageShow(currentPosition);
		// Must come after the refills so the next flip compares against this page's id.
		lastViewId = flipPageWidget.getCurrentView().getId();
	}

}
