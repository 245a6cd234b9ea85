/*
 * Screen for writing a moment from text and images. onCreate reads the "from" extra, inflates the
 * layout and then wires the action bar, the text field and the image grid. Images reach the
 * ShareImageAdapter through onActivityResult, either from a picker or from the camera by way of a
 * RotatingActivity step. publishMoment sends the text and picturePaths as JSON, uploadImage sends
 * one file as an attachment, and their FutureTasks are kept in submitTask and uploadTask.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.StringUtils;
import com.ralretec.banbantong.common.ImageCaptureHelper;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.FutureTask;

/**
 * Screen for writing a share: text plus images, published through BanbantongApi.uploadMomentImage.
 */
public class WriteMomentActivity extends BaseActivity {
  /**
   * The picker result carries a HashSet of paths under selected_image_set.
   */
  private final int pickImageRequestCode = 1;

  private final int captureImageRequestCode = 2;

  LoadingDialog progressDialog;

  AsyncTask<?, ?, ?> asyncTask;

  ImageCaptureHelper imageCaptureHelper;

  Handler handler = new MomentUploadHandler(this);

  private GridView imageGrid;

  EditText contentInput;

  /**
   * Sent as "pics" by publishMoment. fastjson serializes it when publishMoment runs, so later
   * changes do not alter a request that has already been built.
   */
  ArrayList<String> picturePaths = new ArrayList<String>();

  TextView placeholderView;

  TextView publishButton;

  ShareImageAdapter imageAdapter;

  FutureTask<?> submitTask;

  LoadingDialog loadingDialog;

  String fromSource;

  FutureTask<?> uploadTask;

  boolean submitting = false;

  final void updateSendButtonState() {
    // A null imageAdapter counts as zero images, so this check also works before setupViews
    // creates the adapter.
    int imageCnt = imageAdapter == null ? 0 : imageAdapter.getShareImageCount();
    String content = contentInput.getText().toString().trim();//内容
    // Content is trimmed first, so text of only spaces with no image disables publishing, while
    // empty text with one image enables it.
    if (TextUtils.isEmpty(content) && imageCnt == 0) {
      publishButton.setEnabled(false);//控件是否可用
    } else {
      publishButton.setEnabled(true);
    }
  }

  static void uploadImage(WriteMomentActivity activity, ArrayList list, String imagePath) {
    // Each call uploads exactly one file and replaces uploadTask; list is passed unchanged to
    // SendMomentCallback.
    activity.uploadTask = BanbantongApi.uploadAttachments(activity, new File[]{new File(imagePath)}, new SendMomentCallback(activity, list));
  }

  final String getImagePath() {//获取文件拍照路径
    // The directory string is joined with no separator added, and paths differ only by the
    // millisecond timestamp, so two calls in the same millisecond return the same path.
    return BanbantongApp.getInstance().getImageDir() + "moment_image" + System.currentTimeMillis() + ".jpg";
  }

  static void publishMoment(WriteMomentActivity activity) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    // shareType is always 0 and voices is always an empty list; only content, encoded by
    // StringUtils.encode, and pics vary.
    params.put("shareType", 0);
    params.put("content", StringUtils.encode(activity.contentInput.getText().toString()));
    params.put("pics", activity.picturePaths);
    params.put("voices", new ArrayList<String>());
    activity.submitTask = BanbantongApi.uploadMomentImage(activity, com.alibaba.fastjson.JSON.toJSONString(params), new PublishCallback(activity));
  }

  private void setupActionbar() {//创建分享activity 头部banner
    ((TextView) findViewById(R.id.abs__action_bar_title)).setText("写分享");
    findViewById(R.id.abs__action_btn_home).setOnClickListener(new MomentCloseClickListener(this));//关闭按钮
    findViewById(R.id.abs__action_btn_right).setVisibility(View.GONE);
    publishButton = (TextView) findViewById(R.id.abs__action_btn_text);//发布按钮
    publishButton.setVisibility(View.VISIBLE);
    publishButton.setText("发布");
    publishButton.setOnClickListener(new MomentSubmitClickListener(this));
  }

  private void setupViews() {
    placeholderView = (TextView) findViewById(R.id.placeholderTextView);
    contentInput = (EditText) findViewById(R.id.shareEditText);
    contentInput.addTextChangedListener(new ContentTextWatcher(this));
    imageGrid = (GridView) this.findViewById(R.id.shareImageGridView);
    imageGrid.setOnItemClickListener(new MomentImageItemClickListener(this));
    imageAdapter = new ShareImageAdapter(this);
    imageGrid.setAdapter(imageAdapter);//设置数据
  }

  @Override
  protected String getTAG() {
    return WriteMomentActivity.class.getSimpleName();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {//重写的RequestResult
    // Results that are not RESULT_OK are ignored for every request code.
    if (resultCode == RESULT_OK) {
      String imagePath;
      switch (requestCode) {
        case pickImageRequestCode:
          HashSet<String> filePathSet = (HashSet<String>) data.getSerializableExtra("selected_image_set");
          // An empty set shows no dialog and starts no work; otherwise loadingDialog is shown
          // while ImageCollectRunnable runs on ThreadPoolManager.
          if (!filePathSet.isEmpty()) {
            loadingDialog = new LoadingDialogBuilder(this).build();
            loadingDialog.show();
            ThreadPoolManager.getInstance().execute(new ImageCollectRunnable(this, filePathSet));
          }
          break;

        case captureImageRequestCode:
          // The photo is not added directly: RotatingActivity gets the camera file as its source,
          // a fresh getImagePath target and quality 80, and its result returns as request 4.
          imagePath = imageCaptureHelper.getImagePath();
          Intent intent = new Intent(this, RotatingActivity.class);
          intent.putExtra("src_file_path", imagePath);
          intent.putExtra("is_camera", true);
          intent.putExtra("dest_file_path", this.getImagePath());
          intent.putExtra("quality", 80);
          this.startActivityForResult(intent, 4);
          break;

        case 4:
          // Adds RotatingActivity's output_file_path to the grid and then refreshes the publish
          // button.
          imagePath = data.getStringExtra("output_file_path");
          this.imageAdapter.addImage(imagePath);
          this.updateSendButtonState();
          break;

        case 101:
          // Request 101 returns deleted paths under image_file_path_deleted; a null intent or an
          // empty list leaves the grid unchanged.
          if (data != null) {
            ArrayList<String> deletedImagePaths = data.getStringArrayListExtra("image_file_path_deleted");
            if (deletedImagePaths != null && !deletedImagePaths.isEmpty()) {
              this.imageAdapter.removeImages(deletedImagePaths);
              this.updateSendButtonState();
            }
          }
      }
    }

  }//end of On activity result

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = this.getIntent();
    this.fromSource = intent.getStringExtra("from");
    // The layout must be set before setupActionbar and setupViews, because both look up views from
    // it with findViewById.
    this.setContentView(R.layout.layout_write_activity);
    this.setupActionbar();
    this.setupViews();
  }
}
