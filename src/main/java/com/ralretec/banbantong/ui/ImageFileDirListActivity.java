/*
 * Folder list that starts the image picking flow. It reads how many images may still be added. On
 * each resume it reloads folders through ImageDirQueryRunnable on the thread pool behind a
 * non-cancelable loading dialog, and showDirs installs or refreshes the list adapter. Selections
 * coming back from the folder screen in onActivityResult replace selectedImages.
 * finishWithSelection returns both the ImageInfo set and a set of their paths, and the back key
 * returns the current selection rather than discarding it.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.HashSet;
import java.util.List;

/**
 * 图片文件夹选择页面
 *
 */
public class ImageFileDirListActivity extends BaseActivity {

    /**
     * 文件夹列表
     */
    ListView dirListView;

    /**
     * 已选中的图片
     */
    HashSet<ImageInfo> selectedImages = new HashSet<ImageInfo>();

    /**
     * Remaining slots a picker may still fill; read once in onCreate.
     */
    int leftImageCount;

    ImageDirListAdapter adapter;

    LoadingDialog loadingDialog;

    private final int dirRequestCode = 1;

    private final int imageRequestCode = 1;

    private final int maxSelectionRequestCode = 2;

    /**
     * Sends the set under selected_image_set and, when it is non-null, a matching set of paths, in
     * which equal paths collapse into one entry. The result is always RESULT_OK, including from
     * the back key.
     */
    final void finishWithSelection(){
        Intent intent = new Intent();
        intent.putExtra("selected_image_set",selectedImages);
        if(selectedImages != null){
            HashSet<String> pathSet = new HashSet<String>();
            for(ImageInfo item : selectedImages){
                pathSet.add(item.path);
            }
            intent.putExtra("selected_image_file_path_set", pathSet);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 用加载到的文件夹列表刷新listview
     */
    static void showDirs(ImageFileDirListActivity activity, List list){
        // The first load creates and attaches the adapter. Later loads, such as those after each
        // resume, only pass the new list to setData.
        if(activity.adapter == null){
            activity.adapter = new ImageDirListAdapter(activity, list);
            activity.dirListView.setAdapter(activity.adapter);
        } else {
            activity.adapter.setData(list);
        }
    }

    /**
     * 获取intent传过来的值
     */
    private void getIntentValues(){
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
            // getInt returns 0 when the key is missing, so leftImageCount stays 0 in that case.
            leftImageCount = intent.getExtras().getInt("left_image_count");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if(requestCode == dirRequestCode){
                // The child's set replaces this one whole, so deselections made there also take
                // effect here. It can be null if the child sent none.
                selectedImages = (HashSet<ImageInfo>)data.getSerializableExtra("selected_image_set");
                // When the child finished through done, this screen closes at once with the
                // returned selection. A child result flagged cancel closes it without setting a
                // result.
                if(data.getBooleanExtra("is_add_completed", false)){
                    finishWithSelection();
                }
                if(data.getBooleanExtra("cancel", false)){
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_file_dir_list);
        getIntentValues();

        View titleLayout = findViewById(R.id.titlebar_layout);
        titleLayout.setBackgroundColor(Color.argb(204, 0, 0, 0));
        ((TextView)titleLayout.findViewById(R.id.actionbar_text)).setText("图库");

        //返回按钮监听器
        View backBtn = titleLayout.findViewById(R.id.actionbar_btn_left);
        backBtn.setOnClickListener(new ImageFileDirBackListener(this));

        //取消按钮监听器
        TextView cancelBtn = (TextView)titleLayout.findViewById(R.id.actionbar_text_right);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setBackgroundResource(R.color.drawable_selector);
        cancelBtn.setText("取消");
        cancelBtn.setTextSize(16);
        cancelBtn.setOnClickListener(new DirListCloseClickListener(this));

        dirListView = (ListView)findViewById(R.id.image_dir_list_view);
        dirListView.setOnItemClickListener(new DirItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishWithSelection();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cache is cleared on every pause, not only when finishing, and onResume reruns the
        // folder query afterward.
        if(adapter != null){
            adapter.clearCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built once, but the folder query reruns on each resume, including after
        // returning from the picker.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialogBuilder(this).setCanCancel(false).create();
        }
        loadingDialog.show();
        ThreadPoolManager.getInstance().execute(new ImageDirQueryRunnable(this));
    }

    /**
     * Built with this activity during field initialisation, before onCreate runs.
     */
    Handler handler = new ImageDirListHandler(this);

}
