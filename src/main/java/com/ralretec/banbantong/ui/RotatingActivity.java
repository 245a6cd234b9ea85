/*
 * Lets the user rotate an image and save it. onCreate reads the source and destination paths,
 * quality and maximum side length from the intent, then loads the bitmap on the thread pool.
 * RotatingBitmapHandler receives the loaded bitmap. Each rotate button replaces the bitmap field
 * with a rotated copy. Saving runs on the thread pool while a progress dialog is shown, and
 * RotateResultHandler is passed to the UI side. Close and back also save first when the image came
 * from the camera.
 */
package com.ralretec.banbantong.ui;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;

public class RotatingActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView imageView;
	int quality;
	String srcFilePath;
	String destFileName = null;
	String destFilePath = null;
	Bitmap bitmap;
	private boolean isCamera = false;
	int rotateStep = 2;
	ProgressDialog progressDialog;
	Handler handler = new RotateResultHandler(
			RotatingActivity.this);

	/**
	 * Builds a rotated copy with a Matrix, shows it, and recycles the source only when
	 * createBitmap returned a new object. Callers must store the return value, because the old
	 * bitmap is unusable after recycle. A null input returns null and changes nothing.
	 */
	private Bitmap rotateBitmap(Bitmap srcBitmap, int degrees) {
		if (srcBitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
				srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
		imageView.setImageBitmap(newBitmap);
		if (srcBitmap != newBitmap) {
			srcBitmap.recycle();
		}
		return newBitmap;
	}

	private void saveImage() {
		ThreadPoolManager.getInstance().execute(
				new ImageSaveRunnable(
						this));
	}



	/**
	 * Looks up the system NotificationManager from the given context each time it is called.
	 */
	private synchronized NotificationManager getInstance(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return manager;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_rotate_left:
			// Each press turns the image by 90 degrees. Four presses in one direction bring it
			// back to the start, but each press still creates a new bitmap.
			bitmap = rotateBitmap(bitmap, -90);
			break;
		case R.id.btn_rotate_right:
			bitmap = rotateBitmap(bitmap, 90);
			break;
		case R.id.btn_close:
			if (isCamera) {
				saveImage();
			}
			finish();
			break;
		case R.id.btn_back:
			if (isCamera) {
				saveImage();
			}
			finish();
			overridePendingTransition(0, R.anim.list_scrolling);
			break;
		case R.id.btn_rotate_save:
			// The dialog is shown before the save is queued, so the user sees progress while the
			// background task runs.
			progressDialog.show();
			ThreadPoolManager.getInstance().execute(
					new ImageSaveTask(this));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotating);
		imageView = (ImageView) findViewById(R.id.imageiv);
		Button backBtn = (Button) findViewById(R.id.btn_back);
		Button btnRotateLeft = (Button) findViewById(R.id.btn_rotate_left);
		Button btnRotateRight = (Button) findViewById(R.id.btn_rotate_right);
		Button btn_rotate_save = (Button) findViewById(R.id.btn_rotate_save);
		ImageButton button = (ImageButton) findViewById(R.id.btn_close);

		btn_rotate_save.setOnClickListener(this);
		btnRotateLeft.setOnClickListener(this);
		btnRotateRight.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		button.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在保存修改...");
		Intent intent = getIntent();
		this.srcFilePath = intent.getStringExtra("src_file_path");

		destFileName = intent.getStringExtra("dest_file_name");
		destFilePath = intent.getStringExtra("dest_file_path");

		isCamera = intent.getBooleanExtra("is_camera", false);
		quality = intent.getIntExtra("quality", 100);
		// One value bounds both width and height when the image is loaded. The default is 1024
		// pixels.
		int px = intent.getIntExtra("long_side_length", 1024);
		RotatingBitmapHandler handler = new RotatingBitmapHandler(
				this);
		ThreadPoolManager.getInstance().execute(
				new BitmapRotateTask(this, px, px,
						handler));

	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap through the ImageView's drawable, which holds the latest rotated
		// bitmap. Clearing the callback detaches the drawable from the view first.
		if (bitmap != null && !bitmap.isRecycled()) {
			BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
			imageView.setBackgroundResource(0);
			bd.setCallback(null);
			bd.getBitmap().recycle();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancels notification ID 1 every time the screen comes to the front.
		getInstance(getApplicationContext()).cancel(1);
	}

}
