/*
 * Lists the grades and classes of the school named in the launching intent so the user can pick
 * one. The list click handler and the load callback both get this activity, and the request is
 * sent once from onCreate.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.ui.adapter.ClassAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * 选择班级界面
 * 
 * 
 */
public class ChooseClassActivity extends BaseActivity {

	// 弹出对话框
	LoadingDialog dialog;

	// 班级列表控件
	ListView listView;

	// 班级列表适配器
	ClassAdapter adapter;

	private void setupActionbar() {
		// title
		((TextView) findViewById(R.id.title_view)).setText("选择班级");

		// back
		findViewById(R.id.back_view).setOnClickListener(
				new ChooseClassBackListener(this));

		// compose
		findViewById(R.id.compose_view).setVisibility(View.GONE);
	}

	private void setupViews() {
		listView = (ListView) findViewById(R.id.content_view);
		listView.setOnItemClickListener(new ClassItemClickListener(this));
	}

	@Override
	protected String getTAG() {
		return ChooseClassActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_class_activity_layout);
		setupActionbar();
		setupViews();
		
		// get schoolId from intent
		int schoolId = getIntent().getIntExtra("schoolId", -1);
		dialog = new LoadingDialogBuilder(this).create();
		// schoolId falls back to -1 when absent and is sent unchanged. The loading dialog exists
		// before the request goes out.
		BanbantongApi.getGradeAndClass(this, schoolId,
				new ChooseClassLoadCallback(this));

	}

}
