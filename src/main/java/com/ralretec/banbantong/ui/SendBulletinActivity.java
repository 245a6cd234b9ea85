/*
 * Composes and publishes homework (type 0) or a bulletin (type 1) to chosen receiver classes, with
 * at most three images and recorded voice clips. Receivers come back from
 * SelectBulletinReceiverActivity as request 10 and are kept in three aligned forms: an id list, a
 * comma-joined id string for the server and comma-joined names for the receiver box. Images come
 * from the gallery (request 1) or the camera (2, then RotatingActivity as 4), and request 3
 * removes one. The recorder, the record popup and the timer task share the recording fields. send
 * validates the input before calling ApiHelper.publishBulletin, and saveBulletins writes a sent
 * bulletin to local storage.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.ApiHelper;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ImageCaptureHelper;
import com.ralretec.banbantong.common.PathUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.ImageEditAdapter;
import com.ralretec.banbantong.ui.adapter.ImageItem;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.FixedGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 发布通知公告Activity
 */
public class SendBulletinActivity extends BaseActivity {

	static final String TAG = SendBulletinActivity.class.getSimpleName();
    
    /**
     * 拍照/选图辅助类
     */
    ImageCaptureHelper captureHelper;
    
    private LayoutInflater inflater;
    
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 通知公告接收人
     */
    EditText receiverEdit;
    //内容
    /**
     * 通知公告主题
     */
    EditText subjectEdit;
    /**
     * 通知公告主题父布局
     */
    View subjectSection;
    /**
     * 通知公告内容
     */
    EditText contentEdit;
    /**
     * 通知公告内容父布局
     */
    View contentSection;
    /**
     * 通知公告录制声音区域按钮
     */
    View recordButton;
    /**
     * 通知公告录制声音按钮
     */
    ImageView voiceIcon;
    /**
     * 通知公告录制声音时长显示
     */
    TextView recordSecondsView;

    //图片
    View imageSection;
    /**
     * 通知公告添加图片区域
     */
    private FixedGridView imageGrid;
    /**
     * 通知公告添加图片区域数组适配器
     */
    ImageEditAdapter imageAdapter;
    /**
     * 待删除图片的位置
     */
    int selectedImageIndex;
    /**
     * 通知公告添加图片数量显示
     */
    TextView imageCountView;

    //语音
    /**
     * 声音父视图
     */
    private View voiceSection;
    /**
     * 声音区域
     */
    View touchArea;
    /**
     * 录音时长显示
     */
    TextView voiceTimeView;

    //底部
    /**
     * "@"人员列表选择按钮
     */
    View receiverButton;

    /**
     * Activity跳转参数
     */
    //消息类型：0为作业，1为通知公告
	int type;
	//标题
	private String activityName;

	/**
	 * 接收对象/接收班级对应id
	 */
    ArrayList<Integer> receiverIds = new ArrayList<Integer>();
    /**
     * 添加图片本地存储路径集合
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * 录音本地存储路径集合
     */
    ArrayList<String> voicePaths = new ArrayList<String>();
    /**
     * 接收对象/接收班级名称
     */
    private StringBuilder receiverNames = new StringBuilder();
    /**
     * 接收对象/接收班级对应id
     */
    StringBuilder receiverIdsText = new StringBuilder();

    /**
     * 录音类MediaRecorder
     */
    MediaRecorder recorder;
    /**
     * 播放音频类MediaPlayer
     */
    MediaPlayer player;
    /**
     * 是否为按住“录制”按钮
     */
    boolean recording = false;
    /**
     * 是否为第一次录音
     */
    boolean firstVoice = true;
    /**
     * 录音是否保存
     */
    boolean voiceSaved = false;
    /**
     * 当前录音的前缀
     */
    private final String recordPrefix = "bulletin_record";
    /**
     * 当前录音文件、路径
     */
    String recordFileName = null, recordFilePath = null;

    /**
     * Shown while recording; both cancelRecord and stopRecord dismiss it.
     */
    PopupWindow recordPopup;
    //显示录音图标
    ImageView popupIconView;
    //显示录音时间
    TextView popupTimeView;
    //显示录音提示信息
    TextView popupHintView;
    /**
     * 录音开始时间
     */
    long startTime;

    /**
     * 录音时长(毫秒)
     */
    long recordTime;
    /**
     * 是否为播放状态
     */
    boolean playing = false;
    /**
     * 是否已添加录音
     */
    boolean voiceAdded = false;

    /**
     * 点击事件监听
     */
	private View.OnClickListener clickListener = new SendBulletinClickListener(this);
	/**
	 * 内容输入框变化监听
	 */
	TextWatcher textWatcher = new TextLengthWatcher(this);
	
	/**
	 * 缩略图尺寸(单位为像素)
	 */
	private int imageWidth = -1, imageHeight = -1;
	
	/**
	 * 用于投递录音计时任务
	 */
	Handler handler = new Handler();
	/**
	 * 录音计时任务
	 */
	Runnable timerTask = new VoiceRecordTimer(this);
	
	static void resetVoiceAdded(SendBulletinActivity activity) {
		
		activity.voiceAdded = false;
	}
	
	static void resetPlaying(SendBulletinActivity activity) {
		
		activity.playing = false;
	}
	
	/**
	 * 恢复录音图标
	 */
	static void resetVoiceIcon(ImageView view) {
		
		view.setImageResource(R.drawable.bulletin_voice_idle);
	}
	
	/**
	 * 打开接收对象选择界面
	 */
	static void selectReceivers(SendBulletinActivity activity) {
		
		AppUtils.hideKeyboardForView(activity, activity.receiverButton);
		
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(activity, SelectBulletinReceiverActivity.class);
		// The current ids are passed so earlier choices come back pre-ticked; the answer arrives
		// in onActivityResult under request code 10.
		intent.putExtra("receiver_selected", activity.receiverIds);
		activity.startActivityForResult(intent, 10);
	}
	
	/**
	 * 添加图片，最多3张
	 */
	static void pickImage(SendBulletinActivity activity, View view) {
		
		AppUtils.hideKeyboardForView(activity, view);
		
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// The three-image cap is checked against imagePaths, which grows in request 4 and shrinks
		// in request 3.
		if(activity.imagePaths.size() < 3) {
			// The helper is created once per activity, and showPopupMenu with the anchor runs only
			// on that first creation; later picks only call showPopupWindow.
			if(activity.captureHelper == null) {
				activity.captureHelper = new ImageCaptureHelper(activity, BanbantongApp.getInstance().getBulletinDir());
				activity.captureHelper.showPopupMenu(activity.findViewById(R.id.photo_popup_anchor));
			}
			activity.captureHelper.showPopupWindow();
		}else {
			ToastUtil.show(activity, "图片不得多于3张");
		}
	}
	
	/**
	 * 播放/停止播放录音
	 */
	static void toggleVoicePlay(SendBulletinActivity activity, ImageView view) {
		
		// The playing flag makes this a toggle: the first call starts the animation and playback,
		// and the next call stops them.
		if(!activity.playing) {
			activity.playing = true;
			view.setImageResource(R.drawable.bulletin_voice_playing);
			AnimationDrawable drawable = (AnimationDrawable) view.getDrawable();
			view.post(new BulletinAnimationStarter(activity, drawable));
			
			if(activity.player == null) {
				activity.player = new MediaPlayer();
			}
			
			// reset returns a reused player to the idle state, so setDataSource is allowed again
			// after an earlier playback.
			activity.player.reset();
			
			try {
				// Plays recordFilePath, which after stopRecord is the renamed file; prepare is
				// synchronous, so start follows directly.
				activity.player.setDataSource(activity.recordFilePath);
				activity.player.setOnCompletionListener(new VoicePlaybackCompletionListener(activity, view));
				activity.player.prepare();
				activity.player.start();
				activity.playing = true;
			} catch (IOException e) {
				activity.playing = false;
				view.setImageResource(R.drawable.bulletin_voice_idle);
			}
		}else {
			activity.playing = false;
			
			// After playback has completed, isPlaying is false, so stop is skipped and only the
			// flag and icon are reset.
			if(activity.player.isPlaying()) {
				activity.player.stop();
			}
			
			view.setImageResource(R.drawable.bulletin_voice_idle);
		}
	}
	
	/**
	 * 将发送成功的公告保存到本地
	 */
	static void saveBulletins(SendBulletinActivity activity, String bulletinId, String subject, String content, int bulletinType) {
		
		// Stores one BoardRecord row per receiver class, all with the same id, time and joined image
		// and voice paths.
		ArrayList<BoardRecord> list = new ArrayList<BoardRecord>();
		// One Date is shared, so every row and every inbox entry gets the same time.
		Date date = new Date();
		String images = PathUtils.join(activity.imagePaths);
		String voices = PathUtils.join(activity.voicePaths);
		
		for(int i = 0; i < activity.receiverIds.size(); i ++) {
			int relationId = activity.receiverIds.get(i).intValue();
			
			list.add(new BoardRecord(bulletinId, activity.receiverIds.get(i).intValue(), subject, content, date,
					images, voices, AppPreferences.getInstance().getAccountName(),
					AppPreferences.getInstance().getAccountId(), null, bulletinType, 1, 0));
			
			// The recent-message entry of category 1 for each receiver class gets the "[新公告]" text
			// and the send time, then it is saved back.
			InboxMessage boardItem = RecentMessageStore.getInstance(activity).findByCategoryAndId(1, relationId);
			boardItem.setText("[新公告]" + subject);
			boardItem.setTime(date);
			RecentMessageStore.getInstance(activity).saveMessage(boardItem);
			
			// Flags that class's board as updated for the current user.
			UserPreferences.getInstance().setBoardUpdate(relationId, true);
		}
		
		// All rows are written in one call after the loop.
		BoardDatabase.getInstance(activity).saveBoards(list);
	}
	
	/**
	 * 释放录音器
	 */
	/**
	 * Stops the recorder before releasing it; a stop with no recorded data throws and is ignored.
	 */
	final void stopRecorder() {
		if(recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 未录到数据时stop会抛异常
			}
			releaseRecorder();
		}
	}

	/**
	 * The field is nulled after release, so repeated stopRecorder or releaseRecorder calls do
	 * nothing, and prepareRecorder must create a new recorder.
	 */
	final void releaseRecorder() {
		
		if(recorder != null) {
			
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}
	
	/**
	 * 校验输入并发送
	 */
	static void send(SendBulletinActivity activity) {
		
		// Checks run in a fixed order: receivers, then subject, then content; only the first
		// failure is shown.
		String receivers = activity.receiverEdit.getText().toString();
		String subject = activity.subjectEdit.getText().toString();
		String content = activity.contentEdit.getText().toString();
		
		if(TextUtils.isEmpty(receivers)) {
			ToastUtil.show(activity, "请选择接收对象！");
		}else if(!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(subject.replace(" ", ""))) {
			if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
				// receiverIdsText holds ids such as "3,7", built in onActivityResult; trimToSize
				// only shrinks its capacity.
				activity.receiverIdsText.trimToSize();
				ApiHelper.publishBulletin(activity, subject, content, activity.receiverIdsText.toString(), activity.type,
						activity.imagePaths, activity.voicePaths, new BulletinSendCallback(activity, subject, content));
			}else {
				ToastUtil.show(activity, "请输入内容！");
			}
		}else if(activity.type == 0) {
			ToastUtil.show(activity, "请填写正确的科目名称!");
		}else {
			ToastUtil.show(activity, "请填写标题!");
		}
	}
	
	/**
	 * 生成图片保存路径
	 */
	private String getImagePath() {
		
		// The name is bulletin directory + "bulletin_image" + current millis + ".jpg", with no
		// separator added after the directory.
		return new StringBuilder().append(BanbantongApp.getInstance().getBulletinDir()).append("bulletin_image").append(System.currentTimeMillis()).append(".jpg").toString();
	}
	
	/**
	 * 获取Activity传递参数的默认值
	 */
	private void getIntentValues() {
		
		Intent intent = this.getIntent();
		
		if(intent != null) {
			// A missing extra defaults to type 1 (bulletin); if there is no intent, type keeps its
			// field default of 0.
			type = intent.getIntExtra("type", 1);
			activityName = intent.getStringExtra("activity_name");
		}
	}
	
	/**
	 * 取消录音
	 */
	static void cancelRecord(SendBulletinActivity activity) {
		
		// The recorder is stopped and released without adding anything to voicePaths.
		activity.stopRecorder();
		
		activity.recordPopup.dismiss();
	}
	
	/**
	 * 结束录音，时长不少于1秒时保存
	 */
	static void stopRecord(SendBulletinActivity activity) {
		
		activity.stopRecorder();
		
		// Recordings shorter than 1000 ms are dropped. For example, 2500 ms gives 2 seconds:
		// PathUtils.setDuration derives a new path from the old one and 2, the file is renamed to
		// it, and the view shows 2".
		if(activity.recordTime >= 1000L) {
			int seconds = (int) (activity.recordTime / 1000L);
			String oldPath = activity.recordFilePath;
			activity.recordFilePath = PathUtils.setDuration(activity.recordFilePath, seconds);
			FileUtils.renameFile(oldPath, activity.recordFilePath);
			// The renamed path is used both for upload through voicePaths and for playback through
			// recordFilePath.
			activity.voicePaths.add(activity.recordFilePath);
			activity.voiceAdded = true;
			activity.recordButton.setVisibility(View.VISIBLE);
			activity.recordSecondsView.setText(seconds + "\"");
		}
		
		activity.recordPopup.dismiss();
	}
	
	/**
	 * 更新录音时间
	 */
	static void updateRecordTime(SendBulletinActivity activity) {
		
		// Integer division truncates, so 1999 ms shows 1".
		activity.popupTimeView.setText(activity.recordTime / 1000L + "\"");
	}
	
	/**
	 * 初始化录音器及输出文件
	 */
	static void prepareRecorder(SendBulletinActivity activity) {
		
		// Source, format, encoder and output file are set in the order MediaRecorder requires;
		// prepare and start are not called here.
		activity.recorder = new MediaRecorder();
		activity.recorder.reset();
		activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// The millisecond timestamp gives each recording its own file name under the bulletin
		// directory.
		activity.recordFileName = activity.recordPrefix + System.currentTimeMillis() + ".m4a";
		activity.recordFilePath = BanbantongApp.getInstance().getBulletinDir() + activity.recordFileName;
		activity.recorder.setOutputFile(activity.recordFilePath);
	}
	
	static void resetRecordTime(SendBulletinActivity activity) {
		
		activity.popupTimeView.setText("0\"");
	}
	
	/**
	 * Activity操作结束返回处理函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK is handled, so a cancelled pick leaves receivers and images unchanged.
		if(resultCode == Activity.RESULT_OK) {
			
			switch(requestCode) {
			case 10: //发布通知公告选择对象
				
				int count = data.getIntExtra("count", 0);
				String[] names = data.getStringArrayExtra("name");
				int[] relationIds = data.getIntArrayExtra("relation_id");
				
				//重新组装
				receiverIds.clear();
				receiverIdsText.setLength(0);
				receiverNames.setLength(0);
				
				for(int i = 0; i < count; i ++) {
					
					if(i != 0) {
						receiverNames.append(",");
						receiverIdsText.append(",");
					}
					
					receiverNames.append(names[i]);
					
					receiverIdsText.append(String.valueOf(relationIds[i]));
					
					receiverIds.add(relationIds[i]);
				}
				
				receiverIdsText.trimToSize();
				receiverNames.trimToSize();
				
				// A count of 0 empties the receiver box, and send then rejects the input with
				// "请选择接收对象！".
				if(receiverNames.length() == 0) {
					receiverEdit.setText("");
				}else {
					receiverEdit.setText(receiverNames);
				}
				
				break;
			case 1: { //从相册选择图片
				
				Uri uri = data.getData();
				// A file URI gives its path directly, with quality left at -1. A content URI is
				// resolved through the MediaStore DATA column and uses quality 80.
				String uriString = uri.getScheme();
				
				String tempImagePath = String.valueOf(uri);
				
				int jpgQuality = -1;
				
				if(uriString.equalsIgnoreCase("file")) {
					tempImagePath = uri.getPath();
				}else if(uriString.equalsIgnoreCase("content")) {
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					
					CursorLoader loader = new CursorLoader(this, uri, filePathColumn, null, null, null);
					// loadInBackground runs the query synchronously on the calling thread.
					Cursor cursor = loader.loadInBackground();
					
					int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
					cursor.moveToFirst();
					tempImagePath = cursor.getString(columnIndex);
					
					jpgQuality = 80;
				}
				
				String destImagePath = getImagePath();
				
				ImageCaptureHelper.sendImage(SendBulletinActivity.this, tempImagePath, destImagePath, jpgQuality);
				}break;
			case 2: { //拍照
				
				// The camera output file goes through RotatingActivity with a fresh destination
				// path and quality 80; the processed path comes back as request 4.
				String tempFilePath = captureHelper.getImagePath();
				
				Intent intent = new Intent(SendBulletinActivity.this, RotatingActivity.class);
				
				intent.putExtra("src_file_path", tempFilePath);
				intent.putExtra("is_camera", true);
				intent.putExtra("dest_file_path", getImagePath());
				intent.putExtra("quality", 80);
				
				//4：图片处理完成
				startActivityForResult(intent, 4);
				}break;
			case 4: { //图片处理完成
				
				String filePath = data.getStringExtra("output_file_path");
				
				// The thumbnail size is computed once, as a 42dp square in pixels; -1 means it is
				// not computed yet.
				if(imageHeight == -1) {
					imageWidth = AppUtils.dipToPx(this, 42);
					imageHeight = imageWidth;
				}
				
				// A null bitmap means decoding failed; the path is then not kept.
				Bitmap bitmap = FileUtils.getBitmapFromFile(filePath, imageWidth, imageHeight);
				
				if(bitmap != null) {
					// Path and adapter item are appended together, so grid position i matches
					// imagePaths index i, which the delete case relies on.
					imagePaths.add(filePath);
					
					ImageItem imageItem = new ImageItem();
					imageItem.setBitmap(bitmap);
					imageItem.setImageUrl(filePath);
					
					imageAdapter.addImage(imageItem);
				}else {
					ToastUtil.show(this, "获取图片失败");
				}
				}break;
			case 3: //删除图片
				if (data != null) {
					String action = data.getStringExtra("action");
					if (!TextUtils.isEmpty(action) && action.equals("delete")) {
						// -1 means no position was returned. Otherwise the adapter item, the file
						// and the path at that same index are all removed.
						selectedImageIndex = data.getIntExtra("position", -1);
						if (selectedImageIndex != -1) {
							imageAdapter.removeImage(selectedImageIndex);
							FileUtils.deleteFile(imagePaths.get(selectedImageIndex));
							imagePaths.remove(selectedImageIndex);
							for (int i = 0; i < imagePaths.size(); i++) {
								imagePaths.get(i).toString();
							}
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_bulletin);
		
		inflater = LayoutInflater.from(this);
		
		// Intent values are read before the views are set up, because type picks the title and the
		// hints.
		getIntentValues();
		
		//返回按钮
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(clickListener);
		
		titleView = (TextView) findViewById(R.id.title_text);
		//收件人
		receiverEdit = (EditText) findViewById(R.id.receiver_edit);
		View receiverAction = findViewById(R.id.right_action_button);
		receiverAction.setOnClickListener(clickListener);
		
		//内容
		subjectEdit = (EditText) findViewById(R.id.subject_edit);
		subjectEdit.addTextChangedListener(new HintVisibilityWatcher(this));
		subjectSection = findViewById(R.id.subject_section);
		
		contentEdit = (EditText) findViewById(R.id.content_edit);
		contentSection = findViewById(R.id.content_section);
		contentEdit.addTextChangedListener(textWatcher);
		
		recordButton = findViewById(R.id.record_section_button);
		voiceIcon = (ImageView) findViewById(R.id.record_icon);
		recordSecondsView = (TextView) findViewById(R.id.record_seconds);
		
		imageSection = findViewById(R.id.image_section);
		imageGrid = (FixedGridView) findViewById(R.id.image_section_grid);
		imageCountView = (TextView) findViewById(R.id.image_count);
		
		String activityTitle = "";
		String subjectHint = "";
		String contentHint = "";
		
		// A type other than 0 or 1 leaves the title and both hints empty.
		switch(type) {
		case 0: //作业
			activityTitle = "布置作业";
			subjectHint = "请输入作业科目(限20字)";
			contentHint = "请输入作业内容";
			break;
		case 1: //通知公告
			activityTitle = "通知公告";
			subjectHint = "请输入标题(限20字)";
			contentHint = "请输入内容";
			break;
		}
		
		if(AppPreferences.isSingleInterPlatformType()) { //单本
			receiverEdit.setHint("请添加接收对象");
		}else {
			receiverEdit.setHint("请添加接收班级");
		}
		
		// A non-empty "activity_name" extra replaces the default title.
		titleView.setText(TextUtils.isEmpty(activityName) ? activityTitle : activityName);
		subjectEdit.setHint(subjectHint);
		
		SpannableStringBuilder hint = new SpannableStringBuilder(subjectHint);
		
		//括号内的提示文字使用较小字号
		int smallHitTextSize = AppUtils.dipToPx(this, 14);
		// The span runs from "(" to the end, e.g. index 5 in "请输入标题(限20字)", so only "(限20字)" is
		// drawn at 14dp.
		int start = subjectHint.indexOf("(");
		
		hint.setSpan(new AbsoluteSizeSpan(smallHitTextSize), start, subjectHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		subjectEdit.setHint(hint);
		contentEdit.setHint(contentHint);
		
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));

		if (imageAdapter == null) {
			imageAdapter = new ImageEditAdapter(this);
			imageAdapter.setOnImageChangeListener(new ImageCountListener(this));
			imageGrid.setAdapter(imageAdapter);
		}
		
		voiceSection = findViewById(R.id.voice_section);
		//录音外布局点击
		voiceSection.setOnClickListener(clickListener);
		
		touchArea = findViewById(R.id.record_touch_area);
		voiceTimeView = (TextView) findViewById(R.id.voice_time);
		touchArea.setOnTouchListener(new VoiceRecordTouchListener(this));
		
		receiverButton = findViewById(R.id.at_action);
		receiverButton.setOnClickListener(clickListener);
		
		View popupView = inflater.inflate(R.layout.popup_record, null);
		// The popup is focusable; with a background drawable set and outside touch enabled, a
		// touch outside it dismisses it.
		recordPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		recordPopup.setBackgroundDrawable(new BitmapDrawable());
		recordPopup.setOutsideTouchable(true);
		
        popupIconView = (ImageView)popupView.findViewById(R.id.microphone_icon);
        popupTimeView = (TextView)popupView.findViewById(R.id.timer);
        popupHintView = (TextView)popupView.findViewById(R.id.msg_hint);
		
		recordButton.setOnClickListener(new SubmitClickListener(this));
		
		recordButton.setOnLongClickListener(new VoiceDeleteLongClickListener(this));
	}
}
