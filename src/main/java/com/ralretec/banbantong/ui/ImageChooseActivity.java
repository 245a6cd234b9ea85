/*
 * Grid for picking photos inside one folder. It reads the folder name, the already selected set
 * and the remaining slot count from the intent. On each resume it shows a non-cancelable loading
 * dialog and runs ImageQueryRunnable on the thread pool. showImages builds the grid adapter from a
 * loaded list, and refreshDoneText updates the done label for a given selection. Every exit
 * returns RESULT_OK with selectedImages and an is_add_completed flag.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.HashSet;
import java.util.List;

/**
 * 图片选择列表
 *
 */
public class ImageChooseActivity extends BaseActivity {

    /**
     * 图片文件夹路径
     */
    String parentDir;

    /**
     * 显示图片使用的gridview
     */
    GridView imageGrid;

    /**
     * 已选中的图片
     */
    HashSet<ImageInfo> selectedImages;

    /**
     * Remaining slots; defaults to maxImageCount (9) when the intent lacks left_image_count.
     */
    int leftImageCount;

    ImageGridAdapter adapter;

    LoadingDialog loadingDialog;

    private TextView doneView;

    private final int maxImageCount = 9;

    private final int imageItemType = 1;

    private final int headerItemType = 2;

    /**
     * 用加载到的图片列表初始化gridview
     */
    static void showImages(ImageChooseActivity activity, List list){
        // The adapter is given the remaining count and the incoming selected set. Each call builds
        // a new adapter that replaces any previous one.
        activity.adapter = new ImageGridAdapter(activity, activity.leftImageCount, list, activity.selectedImages);
        activity.adapter.setOnSelectChangeListener(new ImageSelectionListener(activity));
        activity.imageGrid.setVerticalSpacing(0);
        activity.imageGrid.setHorizontalSpacing(0);
        // Column width comes from the adapter's item width, with zero spacing so cells meet edge
        // to edge.
        activity.imageGrid.setColumnWidth(activity.adapter.getItemViewWidth());
        activity.imageGrid.setAdapter(activity.adapter);
    }

    static void returnResult(ImageChooseActivity activity, boolean isFinished){
        activity.finishWithResult(isFinished);
    }

    private void updateDoneText(HashSet<ImageInfo> imageSet){
        if(imageSet != null){
            int count = imageSet.size();
            if(count > 0){
                // Example: with three selected the text is "完成 (3)". The bracket sits at index 3,
                // so the span from 3 to length 6 shrinks "(3)" to 12sp. An empty set resets the
                // label to plain 完成 at 16sp, and a null set leaves it unchanged.
                String noticeString = "完成 (" + count +")";
                int start = noticeString.indexOf("(");
                int smallTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                SpannableString spannableString = new SpannableString(noticeString);
                spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize), start, noticeString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                doneView.setText(spannableString);
            } else {
                doneView.setTextSize(16);
                doneView.setText("完成");
            }
        }
    }

    /**
     * Always RESULT_OK; the caller tells completion from a plain exit by is_add_completed, which
     * the back key sets to false.
     */
    private void finishWithResult(boolean isFinished){
        Intent intent = new Intent();
        intent.putExtra("selected_image_set", selectedImages);
        intent.putExtra("is_add_completed", isFinished);
        setResult(RESULT_OK, intent);
        finish();
    }

    static void refreshDoneText(ImageChooseActivity activity, HashSet imageSet){
        activity.updateDoneText(imageSet);
    }

    /**
     * 获取Intent传过来的值
     */
    private void getIntentValues(){
        Intent intent = getIntent();
        if(intent != null){
            parentDir = intent.getStringExtra("image_file_parent");
            // May be null when the extra is missing, a case updateDoneText tolerates.
            selectedImages = (HashSet<ImageInfo>)intent.getSerializableExtra("selected_image_set");
            leftImageCount = intent.getIntExtra("left_image_count", maxImageCount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        getIntentValues();

        View titleBarLayout = findViewById(R.id.titlebar_layout);
        // Alpha 204 of 255 gives a black title bar that is about 80 percent opaque.
        titleBarLayout.setBackgroundColor(Color.argb(204, 0, 0, 0));
        ((TextView)titleBarLayout.findViewById(R.id.actionbar_text)).setText(parentDir);

        //返回按钮监听器
        View leftBtn = titleBarLayout.findViewById(R.id.actionbar_btn_left);
        leftBtn.setOnClickListener(new ImageChooseBackListener(this));

        //取消按钮监听器
        TextView rightCancelBtn = (TextView)titleBarLayout.findViewById(R.id.actionbar_text_right);
        rightCancelBtn.setBackgroundResource(R.color.drawable_selector);
        rightCancelBtn.setVisibility(View.VISIBLE);
        rightCancelBtn.setText("取消");
        rightCancelBtn.setTextSize(16);
        rightCancelBtn.setOnClickListener(new ImageChooseCancelClickListener(this));

        imageGrid = (GridView)findViewById(R.id.image_grid_view);

        doneView = (TextView)findViewById(R.id.done_text_view);
        doneView.setOnClickListener(new ImageChooseDoneListener(this));
        updateDoneText(selectedImages);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The adapter cache is cleared only when the activity is finishing, so a pause for another
        // screen keeps it.
        if(isFinishing() && adapter != null){
            adapter.clearCache();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built once and reused, but the query runs again on every resume, including
        // returns from other screens.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialogBuilder(this).setCanCancel(false).create();
        }
        loadingDialog.show();
        ThreadPoolManager.getInstance().execute(new ImageQueryRunnable(this));
    }

    /**
     * Built with this activity during field initialisation, before onCreate runs.
     */
    Handler handler = new ImageChooseHandler(this);

}
