package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.School;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.adapter.SchoolAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists schools from the cached preference string, or loads them from the server when the cache is
 * empty.
 */
public class ChooseSchoolActivity extends BaseActivity {

	LoadingDialog loadingDialog;
	ListView schoolList;
	List<School> schools;
	SchoolAdapter schoolAdapter;

	// 按学校名称（忽略大小写）过滤列表
	final void filterSchools(String keyword) {
		// An empty keyword restores the full list rather than showing nothing.
		if (!TextUtils.isEmpty(keyword)) {
			List<School> matched = new ArrayList<School>();
			// Both sides are lowercased, so "ABC" matches "abc school".
			String lowerKeyword = keyword.toLowerCase();
			// Assumes schools is already loaded; before that this would throw.
			for (int i = 0; i < schools.size(); i++) {
				if (schools.get(i).getSchoolName().toLowerCase()
						.contains(lowerKeyword)) {
					matched.add(schools.get(i));
				}
			}
			schoolAdapter.setData(matched);
			return;
		}
		schoolAdapter.setData(schools);
	}

	private void getIntentValue() {
		getIntent();
	}

	@Override
	protected String getTAG() {
		return ChooseSchoolActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getIntentValue();
		setContentView(R.layout.activity_choose_school);
		setupActionbar();
		setupList();
		setupSearch();
	}

	private void setupActionbar() {
		{
			TextView title = (TextView) findViewById(R.id.action_bar_title);
			title.setText("选择学校");
		}
		{
			View cancle = findViewById(R.id.action_bar_btn_back);
			cancle.setOnClickListener(new ChooseSchoolCloseListener(this));
		}
		{
			View other = findViewById(R.id.action_bar_btn_other);
			other.setVisibility(View.GONE);
		}
	}

	private void setupList() {
		schoolList = (ListView) findViewById(R.id.list);
		schoolList.setOnItemClickListener(new ChooseSchoolItemClickListener(
				this));
		String data = AppPreferences.getInstance().getAllSchool();
		// No cached data means a network load; the dialog is created before the request starts.
		if (TextUtils.isEmpty(data)) {
			loadingDialog = new LoadingDialogBuilder(this).build();
			BanbantongApi.getAllSchool(this, new ChooseSchoolLoadTask(this));
		} else {
			schools = com.alibaba.fastjson.JSON.parseArray(data, School.class);
			// The adapter is created once and reused, so a later refresh only swaps its data.
			if (schoolAdapter == null) {
				schoolAdapter = new SchoolAdapter(this, schools);
				schoolList.setAdapter(schoolAdapter);
			} else {
				schoolAdapter.setData(schools);
			}
		}

	}

	private void setupSearch() {
		EditText search = (EditText) findViewById(R.id.searchInput);
		search.addTextChangedListener(new ChooseSchoolSearchWatcher(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
