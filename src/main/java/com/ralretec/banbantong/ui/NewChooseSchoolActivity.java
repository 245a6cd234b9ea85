/*
 * Lists the schools in one area and narrows the list as a search term is typed. onCreate reads
 * areaId from the intent, wires the title bar, list and search box, and then requests the area's
 * schools. setSchoolList keeps the full result in schools. filterSchools gives the adapter either
 * that full list or a filtered copy, and it leaves schools itself unchanged.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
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
import com.ralretec.banbantong.ui.adapter.SchoolAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewChooseSchoolActivity extends BaseActivity {

	SchoolAdapter adapter;
	ListView listView;

	private long areaId;

	List<School> schools;

	/**
	 * 按学校名称（不区分大小写）过滤列表，关键字为空时显示全部学校
	 */
	static void filterSchools(NewChooseSchoolActivity activity, String keyword) {
		// Null and empty keywords both count as empty. Example: the keyword "No" becomes "no" and
		// matches a school named "North Road", because the lowercased name contains it.
		if (!TextUtils.isEmpty(keyword)) {
			List<School> result = new ArrayList<School>();
			String lowerKeyword = keyword.toLowerCase();
			// schools and adapter are set only by setSchoolList, so this method needs a completed
			// load first.
			for (int i = 0; i < activity.schools.size(); i++) {
				if (activity.schools.get(i).getSchoolName().toLowerCase().contains(lowerKeyword)) {
					result.add(activity.schools.get(i));
				}
			}
			activity.adapter.setData(result);
			return;
		}
		activity.adapter.setData(activity.schools);
	}

	static void setSchoolList(NewChooseSchoolActivity activity, List<School> schools) {
		// The full list is kept here so that filterSchools can go back to it when the keyword is
		// cleared.
		activity.schools = schools;
		if (activity.adapter == null) {
			activity.adapter = new SchoolAdapter(activity, schools);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.setData(schools);
		}
	}

	@Override
	protected String getTAG() {
		return ChooseSchoolActivity.class.getSimpleName();
	}

	private void getAllSchoolInArea(Context context, long areaId) {
		// The request uses the field this.areaId, which getIntentValue fills.
		BanbantongApi.getAllSchoolByAreaId(context, this.areaId, new SchoolLoadCallback(this, context));
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		if (intent != null) {
			// Without the extra, areaId stays 0.
			areaId = intent.getLongExtra("areaId", 0);
		}
	}

	private void setupActionbar() {
		TextView textView = (TextView) findViewById(R.id.txt_top_text);
		textView.setText("选择学校");
		findViewById(R.id.top_left_button).setOnClickListener(new ChooseSchoolBackListener(this));
		findViewById(R.id.top_right_button).setVisibility(View.GONE);
	}

	private void setupList() {
		listView = (ListView) findViewById(R.id.listview_area);
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
	}

	private void setupSearch() {
		EditText editText = (EditText) findViewById(R.id.et_search);
		editText.addTextChangedListener(new SchoolSearchWatcher(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before the request at the end of onCreate, so areaId is already set when
		// getAllSchoolInArea uses it.
		getIntentValue();
		setContentView(R.layout.activity_choose_school);
		setupActionbar();
		setupList();
		setupSearch();
		getAllSchoolInArea(this, areaId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
