/*
 * Full-screen pager over a list of image paths with a page counter. The from extra picks the mode:
 * 101 shows a remove button and collects deleted paths, 102 shows a save button. Saving goes
 * through buildSavePath and then saveBitmap or saveFile, each ending in showSaved. The back key
 * and a tap on a photo both leave through finishWithResult, so deleted paths always reach the
 * caller.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.DeviceUtils;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图预览: 写分享时可删除图片(from=101, 结果带回已删除的路径), 浏览分享时可保存图片(from=102)
 */
public class MultiImagePreviewActivity extends BaseActivity {

    /**
     * Fixed folder under external storage; buildSavePath makes sure it exists before each save.
     */
    private static final String imageSaveDir = Environment
            .getExternalStorageDirectory().getPath() + "/JiaXiaoJiShiTong/SaveImg/"; // SD卡

    ViewPager viewPager;
    ImagePagerAdapter adapter;
    View saveButton;
    DownloadStatusTracker imageDownloader;
    /**
     * Returned whole on exit; it starts empty, so leaving without removals still returns an empty
     * list.
     */
    ArrayList<String> deletedImagePaths = new ArrayList<String>();
    private TextView pageIndicator;

    /**
     * 显示"当前页/总页数"
     */
    final void updatePageIndicator() {
        // Pager pages are zero-based, so the first of 5 images shows 1/5.
        pageIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
    }

    /**
     * 带回已删除的图片路径并关闭
     */
    final void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("image_file_path_deleted", deletedImagePaths);
        // RESULT_OK is set on every exit, even when nothing was deleted.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 保存路径: SD卡的保存目录下, 以图片地址的哈希命名; 没有SD卡或建不了目录时为null
     */
    static String buildSavePath(MultiImagePreviewActivity activity, String url) {
        // Returning null tells callers to skip the save; each failure shows its own toast first.
        if (!DeviceUtils.isSdAvailable()) {
            ToastUtil.show(activity, "没有SD卡");
            return null;
        }
        if (!FileUtils.ensureDirectory(imageSaveDir)) {
            ToastUtil.show(activity, "图片保存失败");
            return null;
        }
        // The same url always hashes to the same file name, so saving one image twice targets the
        // same file.
        return imageSaveDir + new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()
                .generate(url) + ".jpg";
    }

    /**
     * Writes the bitmap at quality 100; any exception from the write is caught and shown as a
     * toast instead of reaching the caller.
     */
    static void saveBitmap(MultiImagePreviewActivity activity, Bitmap bitmap, String path) {
        try {
            FileUtils.saveBitmap(bitmap, path, 100);
            showSaved(activity, path);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, "图片保存失败");
        }
    }

    /**
     * Copies an already downloaded file instead of re-encoding it; copyFile's false result is the
     * only failure checked.
     */
    static void saveFile(MultiImagePreviewActivity activity, String fromPath, String path) {
        if (FileUtils.copyFile(fromPath, path)) {
            showSaved(activity, path);
        } else {
            ToastUtil.show(activity, "图片保存失败");
        }
    }

    // 提示保存位置, 并让图库收录这张图片
    private static void showSaved(MultiImagePreviewActivity activity, String path) {
        ToastUtil.show(activity, "图片已保存至" + path);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }

    @Override
    protected String getTAG() {
        return MultiImagePreviewActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_preview);

        Intent intent = getIntent();
        // A missing from extra gives 0, which hides both remove and save.
        int from = intent.getIntExtra("from", 0);
        ArrayList<String> imagePaths = intent.getStringArrayListExtra("image_file_path_list");
        // A missing list becomes empty so the adapter is never built on null.
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        int position = intent.getIntExtra("current_image_position", 0);

        pageIndicator = (TextView) findViewById(R.id.multi_image_indicator);
        findViewById(R.id.multi_image_close).setOnClickListener(new MultiImagePreviewCloseClickListener(this));
        View removeButton = findViewById(R.id.multi_image_remove);
        removeButton.setOnClickListener(new MultiImagePreviewRemoveClickListener(this));
        saveButton = findViewById(R.id.multi_image_save);
        saveButton.setOnClickListener(new MultiImagePreviewSaveClickListener(this));
        // 写分享时只能删除, 浏览时只能保存; 保存要等当前图片下载完成
        removeButton.setVisibility(from == 101 ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(from == 102 ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(false);

        imageDownloader = new DownloadStatusTracker();
        imageDownloader.setOnDownloadStatusChangeListener(new MultiImagePreviewDownloadStatusListener(this));
        adapter = new ImagePagerAdapter(this, imagePaths);
        adapter.setOnDownloadStatus(imageDownloader);

        viewPager = (ViewPager) findViewById(R.id.multi_image_pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MultiImagePreviewPageChangeListener(this));
        // The counter is refreshed by hand afterwards because moving to page 0, where the pager
        // already is, fires no page change.
        viewPager.setCurrentItem(position);
        updatePageIndicator();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键同关闭按钮, 也带回已删除的图片
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
