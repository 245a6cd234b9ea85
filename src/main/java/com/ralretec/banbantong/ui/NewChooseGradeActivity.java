/*
 * Lists the grades of one school, loaded through the API, and relays a later pick back up. The
 * school comes from the 'schoolId' extra. An OK result for request code 1 is returned to the
 * caller with gradeName and originData added.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

public class NewChooseGradeActivity extends BaseActivity {

	private final int pickRequestCode = 1;
	private UserInfo originData;

	String gradeName;

	GradeListAdapter adapter;
	ListView listView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case pickRequestCode:
				// Adds whatever gradeName holds when the child's result arrives; onCreate does not
				// set it.
				data.putExtra("gradeName", gradeName);
				data.putExtra("originData", originData);
				setResult(resultCode, data);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the area-selection layout; only the title text differs.
		setContentView(R.layout.activity_choose_area);
		((TextView) findViewById(R.id.txt_top_text)).setText("选择年级");
		findViewById(R.id.top_left_button).setOnClickListener(new ChooseGradeBackListener(this));

		listView = (ListView) findViewById(R.id.listview_area);
		listView.setOnItemClickListener(new GradeItemClickListener(this));

		Intent intent = getIntent();
		// A missing extra yields -1, and that value is still sent to the API.
		int schoolId = intent.getIntExtra("schoolId", -1);

		// The dialog is created here and handed to GradeLoadCallback. This method never shows or
		// dismisses it itself.
		LoadingDialog dialog = new LoadingDialogBuilder(this).create();
		BanbantongApi.getGradeAndClass(this, schoolId, new GradeLoadCallback(this, dialog, this));
	}
}
