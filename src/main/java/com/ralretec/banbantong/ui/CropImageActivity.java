package com.ralretec.banbantong.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.CropHelper;
import com.ralretec.banbantong.ui.widget.CropImageView;

/*
 * 图片裁剪
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	private CropImageView cropView;
	private CropHelper cropHelper;
	private Button doneButton, rotateLeftButton, rotateRightButton, saveButton;
	ProgressBar progressBar;
	// 屏幕
	public int screenWidth = 0;
	public int screenHeight = 0;

	String sourcePath, destFileName = null, destFilePath = null;
	int quality;
	private Bitmap sourceBitmap;

	ProgressDialog saveDialog;

	private boolean isCamera = false;

	Handler handler = new CropImageHandler(this);

	/**
	 * Runs on the thread pool so the UI thread is not blocked.
	 */
	private void refreshMediaStore() {
		ThreadPoolManager.getInstance().execute(new CropImageRefreshRunnable(this));
	}

	/**
	 * Loads the source image at screen size, so getWindowWH must run before this.
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		sourcePath = intent.getStringExtra("src_file_path");
		destFileName = intent.getStringExtra("dest_file_name");
		destFilePath = intent.getStringExtra("dest_file_path");
		isCamera = intent.getBooleanExtra("is_camera", false);
		// JPEG quality defaults to 100 when not given.
		quality = intent.getIntExtra("quality", 100);
		try {
			sourceBitmap = FileUtils.getBitmapFromFile(sourcePath, screenWidth,
					screenHeight);
			// A null bitmap or an exception both show a toast and finish, leaving cropHelper null.
			if (sourceBitmap == null) {
				ToastUtil.show(this, "没有找到图片");
				finish();
			} else {
				final Bitmap bitmap = sourceBitmap;
				cropView.reset();
				cropView.setImageBitmap(bitmap);
				// The bitmap is set and then reset to its base state before CropHelper is
				// attached.
				cropView.setImageBitmapResetBase(bitmap, true);
				cropHelper = new CropHelper(this, cropView, handler);
				cropHelper.setBitmap(bitmap);
			}
		} catch (Exception e) {
			ToastUtil.show(this, "没有找到图片");
			finish();
		}

		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// The spinner is added above the layout, centred, and starts hidden.
		addContentView(progressBar, params);
		progressBar.setVisibility(View.INVISIBLE);

		saveDialog = new ProgressDialog(this);
		saveDialog.setMessage("正在保存修改...");

	}

	/**
	 * 获取屏幕宽度和高度
	 */
	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_btn_cancel:
			// For camera shots the media store is refreshed before closing so the new photo is
			// indexed.
			if (isCamera) {
				refreshMediaStore();
			}
			finish();
			overridePendingTransition(0, R.anim.popup_out);
			break;
		case R.id.action_bar_btn_rotateleft:
			// 270 degrees turns the image left; 90 turns it right.
			cropHelper.rotate(270.0F);
			break;
		case R.id.action_bar_btn_rotateright:
			cropHelper.rotate(90.0F);
			break;
		case R.id.action_bar_btn_save:
			// The dialog shows before the crop so it is visible while the bitmap is saved on a
			// pool thread.
			saveDialog.show();
			Bitmap bitmap = cropHelper.crop();
			ThreadPoolManager.getInstance().execute(new CropImageSaveRunnable(this, bitmap));
			break;
		case R.id.action_bar_btn_finish:
			if (isCamera) {
				refreshMediaStore();
			}
			finish();
			overridePendingTransition(0, R.anim.popup_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_crop_img);
		getWindowWH();
		cropView = (CropImageView) findViewById(R.id.cropImageView);
		ImageButton button = (ImageButton) findViewById(R.id.action_bar_btn_cancel);
		doneButton = (Button) findViewById(R.id.action_bar_btn_finish);
		rotateLeftButton = (Button) findViewById(R.id.action_bar_btn_rotateleft);
		rotateRightButton = (Button) findViewById(R.id.action_bar_btn_rotateright);
		saveButton = (Button) findViewById(R.id.action_bar_btn_save);
		saveButton.setOnClickListener(this);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		button.setOnClickListener(this);
		// Must come after cropView is found, because loading the image uses it.
		getIntentValue();
	}

}
