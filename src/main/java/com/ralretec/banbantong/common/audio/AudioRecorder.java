/*
 * Records a hold-to-talk voice message into the media directory while a popup shows the elapsed
 * seconds and a cancel hint. startRecording sets up a new MediaRecorder, shows the popup and posts
 * RecordTimer on the caller's Handler. While the finger moves, the caller feeds onTouchMove; when
 * the finger lifts, it calls resetButton. These two methods only change inButton, sendPending and
 * recording. RecordTimer reads those flags on its next tick and then stops, deletes or delivers
 * the file to listener. destroy drops the shared instance, so the next getInstance builds a new
 * popup.
 */
package com.ralretec.banbantong.common.audio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;

/**
 * 录音工具, 录音时弹出提示窗口显示时长和取消提示
 */
public class AudioRecorder {
	// 单例静态私有化
	private static volatile AudioRecorder instance = null;

	MediaRecorder recorder;

	boolean recording = false; // 录音状态位
	private boolean inButton = true;  // 手指是否还在发送按钮之内

	/**
	 * Wall-clock time in ms at which recording began; RecordTimer subtracts it from the current
	 * time.
	 */
	long startTime;
	long recordTimeMs; //录音长度,毫秒

	String fileName; // 录音文件名
	Button button; // 触发录音的按钮
	Handler handler; // 触发上下文的Handler

	PopupWindow popup; // 弹出提示窗口
	private LayoutInflater inflater;
	TextView popupTimeText; // 弹出提示窗口-时间
	private ImageView popupIcon; //弹出提示窗口-图标
	private TextView popupHintText; //弹出提示窗口-提示信息

	//语音录制完成回调
	RecordListener listener;
	
	// 手指是否在按钮之外松开
	boolean sendPending = false;
	
	/**
	 * Stops the recorder before releasing it; a stop with no recorded data throws and is ignored.
	 */
	final void stopRecorder() {
		// recorder is null after releaseRecorder, so repeated stops from the timer and the error
		// listener do nothing.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 未录到数据时stop会抛异常
			}
			releaseRecorder();
		}
	}

	final void releaseRecorder(){
		synchronized (AudioRecorder.class) {
			if (instance != null && instance.recorder != null) {
				recorder.release();
				// Nulling the field after release is what lets stopRecorder and RecordTimer skip a
				// recorder that was already freed.
				recorder = null;
			}
		}
	}

	private AudioRecorder(Context context,RecordListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;

		View v = inflater.inflate(R.layout.record_popup,
				null);
		popup = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup dismiss it; older
		// platforms ignore setOutsideTouchable without one.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);

		popupIcon = (ImageView) v.findViewById(R.id.record_popup_icon);
		popupTimeText = (TextView) v.findViewById(R.id.record_popup_time);
		popupHintText = (TextView) v.findViewById(R.id.record_popup_hint);
	}

	/**
	 * 实例化单例类
	 */
	public static AudioRecorder getInstance(Context context,RecordListener listener) {
		if (instance == null) {
			synchronized (AudioRecorder.class) {
				if (instance == null) {
					instance = new AudioRecorder(context,listener);
				}
			}
		}
		// 录音完成回调给最近请求的会话界面, 而不是最先创建单例的那个
		instance.listener = listener;
		return instance;
	}

	/**
	 * 弹出窗口显示取消发送提示
	 */
	private void setPopupCancelStatus() {
		popupIcon.setImageResource(R.drawable.record_popup_cancel);
		popupHintText.setText("松开手指，取消发送");
		popupHintText.setBackgroundResource(R.drawable.record_popup_cancel_hint_bg);
	}
	
	private void setPopupRecordStatus(){
		popupIcon.setImageResource(R.drawable.record_popup_recording);
		popupHintText.setText("手指上滑，取消发送");
		popupHintText.setBackgroundDrawable(null);
	}

	/**
	 * 复位按钮状态
	 */
	public final void resetButton() {
		if(!inButton){
			// Lifting the finger outside the button turns the release into a cancel; RecordTimer
			// sees sendPending and deletes the file.
			sendPending = true;
		}

		button.setSelected(false);
		// Clearing recording is the normal stop signal: on its next tick the timer stops the
		// recorder and reports the clip.
		recording = false;
		button.setText(R.string.record_hold_to_talk);
	}

	/**
	 * 处理用户滑动事件。 通过手指位置，计算当前按钮是否是处于手指之下，如果不在，则显示取消提示
	 */
	public final void onTouchMove(MotionEvent motionEvent) {
		// 检查是否处于按钮之内
		int location[] = new int[2];
		button.getLocationOnScreen(location);

		int width = button.getWidth();
		int height = button.getHeight();

		float touchRawX = motionEvent.getRawX();
		float touchRawY = motionEvent.getRawY();

		// The comparisons are strict, so a finger exactly on an edge counts as outside. Example:
		// for a button at x 100 with width 200, a raw x of 100 or 300 shows the cancel hint, while
		// 150 does not.
		boolean inLeftButton = (touchRawX > location[0]
				&& touchRawX < (width + location[0])
				&& touchRawY > location[1] && touchRawY < (location[1] + height));

		if (inLeftButton) {
			inButton = true;
			setPopupRecordStatus();
		} else {
			inButton = false;
			setPopupCancelStatus();
		}
	}

	/**
	 * 开始录制
	 */
	public final void startRecording(Button button,Handler handler,View parentView) {
		this.button = button;
		this.handler = handler;

		// 设置按钮状态
		this.button.setSelected(true);
		this.button.setText(R.string.record_release_to_send);

		// 创建录音器
		recorder = new MediaRecorder();

		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		} else {
			recorder.setOutputFormat(2);
		}
		recorder.setAudioEncoder(1);

		recorder.setOnErrorListener(new RecorderErrorListener(this));

		this.setPopupRecordStatus();
		// 保存到文件
		String mediaDir = BanbantongApp.getInstance().getMediaDir();
		// The millisecond timestamp keeps each recording's file name distinct.
		fileName = "chat_record_me" + System.currentTimeMillis() + ".m4a";
		recorder.setOutputFile(new StringBuilder(mediaDir).append(fileName).toString());

		try {
			// 设置弹出窗口默认时间为0秒
			this.popupTimeText.setText("0\"");
			popup.update();

			// The popup is shown before prepare, so a failure in prepare or start is undone by the
			// dismiss in the catch.
			popup.showAtLocation(parentView, Gravity.CENTER, 0, 0);

			recorder.prepare();
			// 开始录音
			recorder.start();

			// 开始计时
			startTime = System.currentTimeMillis();
			// The timer is posted only after start succeeds, so a failed setup never reaches
			// listener.
			handler.post(timerTask);
			// 状态同步
			sendPending = false;
			recording = true;
			// recordTimeMs starts at 0, so the popup shows 1" only after a full second has passed.
			recordTimeMs = 0;
		} catch (Exception e) {
			e.printStackTrace();
			popup.dismiss();

			releaseRecorder();
		}
	}

	/**
	 * One RecordTimer per recorder object, so destroy's removeCallbacks cancels exactly the
	 * runnable that startRecording posted.
	 */
	private Runnable timerTask = new RecordTimer(this);

	/**
	 * Cancels the timer, frees the recorder and popup, and drops the singleton. A recording in
	 * progress is released without stop, listener is not called, and its file is not deleted.
	 */
	public final void destroy() {
		if (handler != null) {
			handler.removeCallbacks(timerTask);
		}
		recording = false;
		releaseRecorder();

		if (instance != null) {

			if (instance.popup != null) {
				if (popup.isShowing()) {
					popup.dismiss();
				}

				popup = null;
			}

			instance = null;
		}
	}
	
	public int getRecordDuration(){
		// Whole seconds, truncated: 2999 ms gives 2.
		return (int)(recordTimeMs/1000);
	}
	
	public String getRecordName(){
		return fileName;
	}
	
	public boolean isRecording(){
		return recording;
	}
}
