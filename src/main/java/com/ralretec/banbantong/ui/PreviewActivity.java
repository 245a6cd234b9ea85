/*
 * Shows one image full screen with drag and pinch-zoom, and returns a result to the caller that
 * depends on the from_activity extra. onCreate picks how the bitmap is obtained. Paths containing
 * "http" are fetched through BanbantongApi (source 1) or the universal image loader (sources 3 and
 * 4), and other paths are decoded on the thread pool. Once a bitmap is shown, showBitmap runs
 * fitImage and then centerImage. Every touch event rebuilds imageMatrix and re-runs centerImage,
 * so imageMatrix is the one state shared by display, gestures and centering. The save bar writes
 * the bitmap to external storage and tells the media scanner about it.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.DeviceUtils;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 图片预览activity
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    static final String TAG = PreviewActivity.class.getSimpleName();

    /**
     * Built once, when the class loads, from the external storage root; the save handler creates
     * the directory on demand with FileUtils.ensureDirectory before writing.
     */
    private static final String imageSaveDir = Environment
            .getExternalStorageDirectory().getPath() + "/JiaXiaoJiShiTong/SaveImg/"; // SD卡
    ProgressBar progressBar;
    ImageView imageView;
    Matrix imageMatrix = new Matrix();// 图片的变换矩阵
    /**
     * Snapshot of imageMatrix taken when a drag or pinch starts. Each ACTION_MOVE restarts from
     * it, so offsets and scales are measured from the gesture start instead of piling up, and an
     * over-zoom reverts to it.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * When true and the source is 1, the back key, the back button and the save bar hand position
     * and previewName back to the caller.
     */
    boolean hasChanged = false;
    DisplayMetrics displayMetrics;// 用来获取手机分辨率
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a pinch-zoom; onTouch sets it from the action
     * type.
     */
    int touchMode = 0;
    /**
     * Smaller of the screen-to-bitmap width and height ratios, stored by fitImage even when it is
     * 1 or more and no scaling is applied; onTouch uses it as the lowest allowed zoom.
     */
    float fitScale;
    /**
     * 标识图片是从哪个界面传过来的
     */
    private int fromActivity = -1;
    /**
     * 上个Activity传过来的图片路径
     */
    String imagePath;
    /**
     * Bitmap文件
     */
    Bitmap bitmap;

    // 保存预览大图的临时名字:
    String previewName;
    // 图片在上个界面中的位置
    private int position;
    private LinearLayout saveBar;
    private ImageButton backButton;
    // 图片处理
    PreviewHandler previewHelper;
    // 底部工具栏
    private LinearLayout previewToolbar;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
    private DisplayImageOptions displayImageOptions = null;
    // 下面3个变量用来拖动和缩放图片
    PointF startPoint = new PointF();
    /**
     * Midpoint of the two fingers at ACTION_POINTER_DOWN, used as the pivot for every scale step
     * during that pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger lands; the current spacing divided by this gives the
     * zoom factor.
     */
    float oldDistance = 1f;
    // 图片是否加载完成
    public boolean imageReady = false;

    /**
     * 计算两点间的距离
     *
     * @param event
     * @return
     */
    private static float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it needs two fingers down; onTouch calls it only on
        // ACTION_POINTER_DOWN and during a pinch. Example: fingers at (100,100) and (400,500) give
        // 300 and 400, so the spacing is 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 显示已解码的图片，按屏幕大小适配并居中
     */
    void showBitmap() {
        // Expects bitmap to be set. Metrics are fetched here because fitImage and centerImage both
        // read displayMetrics. Fitting must come before centering, since centering maps the bitmap
        // bounds through the already scaled matrix. imageReady is set last, so saving is refused
        // until the image is on screen.
        imageView.setImageBitmap(bitmap);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        fitImage();
        centerImage();
        imageView.setImageMatrix(imageMatrix);
        imageReady = true;
    }

    /**
     * 加载图片，SD卡中的路径，或者网络路径
     */
    void loadImage(String imagePath) {
        // 这里开启初始化图片的线程
        ThreadPoolManager.getInstance().execute(
                new BitmapDecodeRunnable(this, imagePath));
    }

    /**
     * 使要初始化的位图适应屏幕大小
     */
    final void fitImage() {
        // 操作矩阵
        float widthScale = (float) displayMetrics.widthPixels
                / (float) bitmap.getWidth();
        // Example: a 2160x2880 bitmap on a 1080x1920 screen gives a width ratio of 0.5 and a
        // height ratio of about 0.667. The smaller, 0.5, is kept so the whole image fits. A
        // 540x800 bitmap gives 2 and 2.4, so fitScale becomes 2 but is not applied.
        float heightScale = (float) displayMetrics.heightPixels
                / (float) bitmap.getHeight();
        fitScale = Math.min(widthScale, heightScale);
        // 图片大于屏幕时才缩小
        if (fitScale < 1.0) {
            // 缩放，使大图完整显示在屏幕内
            imageMatrix.postScale(fitScale, fitScale);
        }
    }

    /**
     * 使图片居中，并限制图片移动不超出屏幕
     */
    final void centerImage() {
        // 获取图片，对其进行位置处理
        Matrix matrix = new Matrix();
        // Works on a copy so that mapping the bounds leaves imageMatrix alone; only the final
        // postTranslate changes it.
        matrix.set(imageMatrix);
        if (bitmap != null) {
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rectF);// 获得缩放后图片的上下左右坐标
            float height = rectF.height();
            float width = rectF.width();
            float translationY = 0F;
            float translationX = 0F;
            // measure(0, 0) passes unspecified specs, which gives each bar its natural height even
            // before layout has run, so the usable height is known on the first showBitmap.
            previewToolbar.measure(0, 0);
            saveBar.measure(0, 0);
            backButton.measure(0, 0);
            int backHight = backButton.getMeasuredHeight();
            int footerHight = 0;
            // Only one footer counts: the toolbar if visible, otherwise the save bar, otherwise
            // none.
            if (previewToolbar.getVisibility() == View.VISIBLE) {
                footerHight = previewToolbar.getMeasuredHeight();
            } else if (saveBar.getVisibility() == View.VISIBLE) {
                footerHight = saveBar.getMeasuredHeight();
            }
            // Example: a screen height of 1920, a back button of 100 and a footer of 150 leave
            // 1670. An image 1440 tall with its top at 0 is moved down by (1670 - 1440) / 2 = 115.
            int minScreenHeight = displayMetrics.heightPixels - backHight
                    - footerHight;
            // 图片高度小于可用高度时垂直居中
            if (height < minScreenHeight) {
                // Subtracting rectF.top makes the shift absolute, so the image lands centred
                // wherever a drag had left it.
                translationY = (minScreenHeight - height) / 2F - rectF.top;
            } else if (rectF.top > 0) {
                // 图片顶部离开了屏幕顶端
                translationY = -rectF.top;
            } else if (rectF.bottom < minScreenHeight) {
                // 图片底部高于可用区域底端
                translationY = imageView.getHeight() - rectF.bottom;
            }
            // Horizontal space is the full screen width; nothing is subtracted for side bars.
            int minScreenWidth = displayMetrics.widthPixels;
            if (width < minScreenWidth) {
                // 图片宽度小于屏幕宽度时水平居中
                translationX = (minScreenWidth - width) / 2F - rectF.left;
            } else if (rectF.left > 0) {
                // 图片左边离开了屏幕左边缘
                translationX = -rectF.left;
            } else if (rectF.right < minScreenWidth) {
                // 图片右边离开了屏幕右边缘
                translationX = minScreenWidth - rectF.right;
            }
            // 上下居中和上下点不能超出界面的实现
            imageMatrix.postTranslate(translationX, translationY);
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch except save_bar finishes the activity after setting RESULT_OK; extras are
        // attached only for the source values each branch tests.
        switch (view.getId()) {
            case R.id.back_btn:
                if (fromActivity == 1 && hasChanged) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("position", position);
                    dataIntent.putExtra("preview", previewName);
                    this.setResult(Activity.RESULT_OK, dataIntent);
                } else {
                    this.setResult(Activity.RESULT_OK);
                }
                this.finish();
                break;
            case R.id.fav_btn:
                this.setResult(Activity.RESULT_OK);
                this.finish();
                break;
            case R.id.del_btn:
                // Source 2 gets an explicit delete action with the image position so the caller
                // can remove it; other sources just get RESULT_OK.
                if (fromActivity == 2) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("action",
                            "delete");
                    dataIntent.putExtra("position", position);
                    this.setResult(Activity.RESULT_OK, dataIntent);
                } else {
                    this.setResult(Activity.RESULT_OK);
                }
                this.finish();
                break;
            case R.id.save_bar:
                // The result is set before the readiness check. If the image is not ready, the
                // activity stays open but already carries this result; this branch never finishes
                // the activity.
                if (fromActivity == 1 && hasChanged) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("position", position);
                    dataIntent.putExtra("preview", previewName);
                    this.setResult(Activity.RESULT_OK, dataIntent);
                } else {
                    this.setResult(Activity.RESULT_OK);
                }
                if (!imageReady) {
                    ToastUtil.show(this, "图片保存失败");
                    return;
                }
                if (DeviceUtils.isSdAvailable()) {
                    // The file name is a hash of imagePath plus .jpg, so saving the same source
                    // twice writes to the same file.
                    String imageName = new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()
                            .generate(imagePath) + ".jpg";
                    if (FileUtils.ensureDirectory(imageSaveDir)) {
                        try {
                            String imageFile = imageSaveDir + imageName;
                            // Written at quality 100. Any exception is only printed, so the
                            // success toast and broadcast are skipped with no message to the user.
                            FileUtils
                                    .saveBitmap(bitmap, imageFile,
                                            100);
                            ToastUtil.show(this, "图片已保存至" + imageSaveDir + imageName);

                            // Asks the media scanner to index the new file so other apps can see
                            // it.
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .parse("file://"
                                            + imageFile)));
                            // Source 4 replaces the earlier result with one that carries the saved
                            // file path.
                            if (fromActivity == 4) {
                                Intent dataIntent = new Intent();
                                dataIntent.putExtra(
                                        "image_saved_url",
                                        imageSaveDir + imageName);
                                this.setResult(Activity.RESULT_OK, dataIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    ToastUtil.show(this, "没有SD卡");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        previewHelper = new PreviewHandler(this);

        // 获取大图路径
        Intent intent = getIntent();
        // These extras decide toolbar visibility, the loading path and the returned result; a
        // missing from_activity stays -1 and matches none of the special cases.
        fromActivity = intent.getIntExtra("from_activity", -1);
        imagePath = intent.getStringExtra("image_path");
        position = intent.getIntExtra("position", -1);
        progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
        imageView = (ImageView) this.findViewById(R.id.preview_image);
        imageView.setOnTouchListener(this);

        Button delButton = (Button) this.findViewById(R.id.del_btn);
        Button favButton = (Button) this.findViewById(R.id.fav_btn);
        backButton = (ImageButton) this.findViewById(R.id.back_btn);
        previewToolbar = (LinearLayout) this.findViewById(R.id.preview_pager_toolbar);
        saveBar = (LinearLayout) this.findViewById(R.id.save_bar);

        delButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveBar.setOnClickListener(this);

        // 这些来源只显示保存栏
        if (fromActivity == 1
                || fromActivity == 3
                || fromActivity == 4) {
            // Sources 1, 3 and 4 swap the toolbar for the save bar; centerImage later reads these
            // visibilities to size the footer.
            previewToolbar.setVisibility(View.GONE);
            saveBar.setVisibility(View.VISIBLE);
        }

        if (fromActivity == 3
                || fromActivity == 4) {
            // Only sources 3 and 4 get an image loader, and the remote branch below uses it only
            // for those same sources.
            imageLoader = ImageLoaderHelper.initImageLoader(this,
                    ImageLoaderHelper.bulletinDir);
            displayImageOptions = ImageLoaderHelper.createDefaultOptions();
        }

        // Any path containing "http" is treated as remote; a remote path from a source other than
        // 1, 3 or 4 loads nothing.
        if (imagePath.contains("http")) {
            // 走网络下载获得图片的逻辑
            if (fromActivity == 1) {
                // 定义保存文件名
                previewName = "chat_friend_preview"
                        + System.currentTimeMillis() + ".jpg";
                // The preview is downloaded into the app image directory under a timestamped name,
                // and previewName is what gets returned to the caller.
                String previewPath = BanbantongApp.getInstance().getImageDir()
                        + previewName;
                Parcelable msg = intent.getParcelableExtra("message");
                position = intent.getIntExtra("position", -1);
                MessageRecord messageRecord = (MessageRecord) msg;
                BanbantongApi.requestWithUrl(PreviewActivity.this, messageRecord.getPreview(),
                        previewPath, new PreviewSaveTask(this, messageRecord, previewPath));
            } else if (fromActivity == 3
                    || fromActivity == 4) {
                // 通过ImageLoader来获得图片
                this.imageLoader.displayImage(imagePath, imageView, displayImageOptions,
                        new ImageGridLoadListener(this));
            }
        } else {// 走非网络下载逻辑
            // Local paths are decoded off the UI thread; an empty path loads nothing.
            if (!TextUtils.isEmpty(imagePath)) {
                // 这里加载和初始化图片
                loadImage(imagePath);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the displayed bitmap's pixels when the screen closes; the drawable callback is
        // cleared first so the drawable no longer holds the view.
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable bmpd = (BitmapDrawable) imageView.getDrawable();
            imageView.setBackgroundResource(0);
            bmpd.setCallback(null);
            bmpd.getBitmap().recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromActivity == 1 && hasChanged) {
                Intent dataIntent = new Intent();
                dataIntent.putExtra("position", position);
                dataIntent.putExtra("preview", previewName);
                this.setResult(Activity.RESULT_OK, dataIntent);
            } else {
                this.setResult(Activity.RESULT_OK);
            }
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent marker) {
        // ACTION_MASK strips the pointer index, so a second finger is seen as ACTION_POINTER_DOWN.
        switch (marker.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// 第一个手指点到图片就保存矩阵和起始点
                // Snapshot the matrix and the touch point; later moves are measured from here.
                savedMatrix.set(imageMatrix);
                startPoint.set(marker.getX(), marker.getY());
                touchMode = 1;// 拖动模式
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(marker);
                // A spacing of 10 px or less does not start a pinch, which keeps the later divisor
                // away from zero.
                if (spacing(marker) > 10f) {
                    savedMatrix.set(imageMatrix);
                    // 以两指的中点为缩放中心
                    midPoint.set((marker.getX(0) + marker.getX(1)) / 2,
                            (marker.getY(0) + marker.getY(1)) / 2);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; the finger still down does not drag again
                // until a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Rebuild from the snapshot and apply the total offset since ACTION_DOWN.
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(marker.getX() - startPoint.x,
                            marker.getY() - startPoint.y); // create the
                    // transformation
                    // in the matrix
                    // of points
                } else if (touchMode == 2) {
                    float newDistance = spacing(marker);
                    if (newDistance > 10) {
                        imageMatrix.set(savedMatrix);
                        // Example: fingers 200 px apart at the start and 300 px apart now give a
                        // scale of 1.5, applied to the snapshot around midPoint.
                        float scale = (newDistance / oldDistance);
                        imageMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                    }
                }
                break;
        }
        // 应用变换矩阵
        imageView.setImageMatrix(imageMatrix);
        // values[0] is the x scale; this code only applies equal x and y scales, so it stands for
        // the zoom level.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // During a pinch, zoom below fitScale resets the matrix to a bare fitScale scale and drops
        // any translation. Zoom above 4 returns to the gesture-start snapshot.
        if (touchMode == 2) {
            // 这里恢复最小值
            if (values[0] < fitScale) {
                // 图片的x轴缩放值小于适配比例
                imageMatrix.setScale(fitScale, fitScale);
            }
            if (values[0] > 4F) {
                // 图片的x轴缩放值超过最大倍数
                imageMatrix.set(savedMatrix);
            }
        }
        // 图片缩放的和移动范围不超出屏幕
        centerImage();
        // Returning true keeps this view receiving the rest of the gesture's events.
        return true; // indicate event was handled
    }
}
