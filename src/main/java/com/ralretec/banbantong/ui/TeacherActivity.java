/*
 * Shows the user's teachers grouped by class, with one titled block and avatar grid per class
 * stacked in a scrolling container. Cached data from UserPreferences is drawn during onCreate,
 * then TeacherLoadTask is posted to load again. Any activity result triggers another load, which
 * reuses the existing loading dialog instead of creating a new one. The image loader and display
 * options must be ready before setupContent, because the adapters built in showClasses receive
 * them.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.ClassDetail;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.TeacherAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.FixedGridView;

import java.util.List;

/**
 * 老师列表
 *
 */
public class TeacherActivity extends BaseActivity {

    private LinearLayout container;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    private ScrollView scrollView;

    /**
     * 加载对话框
     */
    com.ralretec.banbantong.ui.widget.LoadingDialog progressDialog;

    /**
     * 是否需要刷新标志
     */
    private boolean needRefresh = false;

    @Override
    protected String getTAG() {
        return TeacherActivity.class.getSimpleName();
    }

    /**
     * 加载
     */
    private void loadTeacherList() {
        // A new loading dialog is created only for a regular load; a refresh keeps the existing
        // dialog, and the flag is reset before the task is posted.
        if (!needRefresh) {
            progressDialog = new com.ralretec.banbantong.ui.widget.LoadingDialogBuilder(this).create();
        }
        needRefresh = false;
        // Posted so the task runs on the main thread after the current call returns, not within
        // onCreate or onActivityResult.
        new Handler().post(new TeacherLoadTask(this));
    }

    /**
     * 显示老师列表
     */
    final void showClasses(List<ClassDetail> classes) {
        // All blocks are removed first, so each call rebuilds the whole list instead of adding to
        // it.
        container.removeAllViews();
        for (int j = 0; j < classes.size(); j++) {
            List<BaseAccount> accounts = classes.get(j).getAccounts();
            String className = classes.get(j).getClassName();
            View v = LayoutInflater.from(TeacherActivity.this).inflate(
                    R.layout.view_class_list_item, null);
            TextView classNameTv = (TextView) v
                    .findViewById(R.id.item_class_name);
            classNameTv.setText(className);
            FixedGridView gridView = (FixedGridView) v
                    .findViewById(R.id.inner_grid);

            TeacherAdapter adapter = new TeacherAdapter(
                    TeacherActivity.this, accounts, imageLoader, displayOptions);
            gridView.setAdapter(adapter);
            // Every class grid gets its own click listener instance bound to this activity.
            gridView.setOnItemClickListener(new TeacherItemClickListener(this));
            container.addView(v);
            // The first block hides its top split line, so no divider sits above the first class.
            if (j == 0) {
                v.findViewById(R.id.top_split_line).setVisibility(View.GONE);
            }
        }
        scrollToTop();
    }

    private void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity triggers a refresh, whatever its request or result code.
        needRefresh = true;
        loadTeacherList();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Set before setupContent because showClasses passes both to every TeacherAdapter it
        // creates.
        imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
        displayOptions = ImageLoaderHelper.createCacheOnlyOptions();
        setContentView(R.layout.activity_teacher);
        setupActionbar();
        setupViews();
        setupContent();
        loadTeacherList();
    }

    /**
     * 初始化标题栏
     */
    private void setupActionbar() {
        ((TextView) findViewById(R.id.tv_title)).setText("老师");
        findViewById(R.id.titlebar_back).setOnClickListener(
                new TeacherBackClickListener(this));

        findViewById(R.id.titlebar_other).setVisibility(View.GONE);
    }

    /**
     * 初始化界面
     */
    private void setupContent() {
        List<ClassDetail> teacherList = UserPreferences.getInstance().getTeacherList();
        // A null or empty cache leaves the container as laid out, and the posted load fills it
        // later.
        if (teacherList != null && teacherList.size() != 0) {
            showClasses(teacherList);
        }
        scrollToTop();
    }

    private void setupViews() {
        container = (LinearLayout) findViewById(R.id.container);
        scrollView = (ScrollView) findViewById(R.id.myscroll);
    }

}
