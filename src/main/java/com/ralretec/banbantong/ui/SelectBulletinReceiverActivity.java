/*
 * Lets the user tick receiver classes from a list requested through ApiHelper and hands the choice
 * back to the calling screen as an activity result. onCreate first reads the previously chosen ids
 * from the launching intent, then wires the title bar and list, and finally requests the class
 * list. showClassList turns a loaded list into a sorted, checkable adapter with the earlier ids
 * pre-ticked. returnSelectedClasses packs the ticked classes into parallel extras "count",
 * "relation_id" and "name", then finishes; the back key cancels instead.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ClassSummary;
import com.ralretec.banbantong.api.request.ApiHelper;
import com.ralretec.banbantong.common.ClassListSorter;
import com.ralretec.banbantong.common.ViewFinder;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectBulletinReceiverActivity extends BaseActivity {

	/**
	 * One listener instance is shared by the back button, the "添加" action and the refresh button.
	 */
	private View.OnClickListener clickListener = new ReceiverClickListener(this);
	
	/**
	 * Ids to pre-tick from the "receiver_selected" extra; it stays null when there is no intent or
	 * no such extra, and it is passed to selectIds as it is.
	 */
	ArrayList<Integer> selectedIds;
	
	TextView emptyView;
	ListView listView;
	ClassCheckAdapter adapter;
	
	/**
	 * 将选中的班级返回给调用方
	 */
	static void returnSelectedClasses(SelectBulletinReceiverActivity activity) {
		
		// The result is OK only once a list with at least one row is loaded; before loading
		// (adapter null) or on an empty list the caller gets RESULT_CANCELED.
		if(activity.adapter != null && activity.adapter.getCount() > 0) {
			
			Intent intent = new Intent();
			List<ClassSummary> selectedClassList = activity.adapter.getSelectedClassList();
			
			// If no selection list comes back, the OK intent carries no extras, so
			// SendBulletinActivity reads count 0 and clears its receivers.
			if(selectedClassList != null) {
				int size = selectedClassList.size();
				int[] relationIds = new int[size];
				String[] names = new String[size];
				
				// Index i of relation_id and name describe the same class, e.g. two ticks give
				// count 2, ids {a, b}, names {nameA, nameB}.
				for(int i = 0; i < size; i ++) {
					ClassSummary classSummary = selectedClassList.get(i);
					relationIds[i] = classSummary.getId();
					names[i] = classSummary.getName();
				}
				
				intent.putExtra("count", size);
				intent.putExtra("relation_id", relationIds);
				intent.putExtra("name", names);
			}
			
			activity.setResult(Activity.RESULT_OK, intent);
		}else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		
		activity.finish();
	}
	
	/**
	 * 显示班级列表
	 */
	static void showClassList(SelectBulletinReceiverActivity activity, List<ClassSummary> list) {
		
		// The list is sorted before it is wrapped, so the rows appear in sorted order.
		ClassListSorter.sort(list);
		activity.adapter = new ClassCheckAdapter(activity, list);
		activity.adapter.setOnSelectChangedListener(new SelectedCountUpdater(activity));
		activity.adapter.selectIds(activity.selectedIds);
		activity.listView.setAdapter(activity.adapter);
	}
	
	/**
	 * 获取数据：班级列表
	 */
	private void getClassList() {
		
		ApiHelper.getClassList(this, new ClassListCallback(this));
	}
	
	/**
	 * 从Activiy传递的参数中解析数据
	 */
	private void getIntentValue() {
		
		Intent intent = getIntent();
		
		if(intent != null) {
			selectedIds = intent.getIntegerArrayListExtra("receiver_selected");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bulletin_receiver);
		
		getIntentValue();
		
		//返回按钮
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(clickListener);
		
		//操作
		TextView action = (TextView) findViewById(R.id.right_action);
		action.setVisibility(View.VISIBLE);
		action.setText("添加");
		action.setOnClickListener(clickListener);
		
		// Title and count unit switch together, so the header and the selected-count label always
		// use the same word.
		if(AppPreferences.isSingleInterPlatformType()) { //单本
			ViewFinder.findTextView(this, R.id.title_text).setText("添加对象");
			
			ViewFinder.findTextView(this, R.id.selected_count_unit).setText("个对象");
		}else {
			ViewFinder.findTextView(this, R.id.title_text).setText("添加班级");
			ViewFinder.findTextView(this, R.id.selected_count_unit).setText("个班级");
		}
		
		emptyView = (TextView) findViewById(R.id.error_txt_cannot_retry);
		View refreshButton = findViewById(R.id.right_action_button);
		refreshButton.setOnClickListener(clickListener);
		
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new ReceiverItemClickListener(this));
		
		getClassList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;
		
		// Back is consumed here and always cancels, so a selection is returned only through
		// returnSelectedClasses.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			setResult(Activity.RESULT_CANCELED);
			finish();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
}
