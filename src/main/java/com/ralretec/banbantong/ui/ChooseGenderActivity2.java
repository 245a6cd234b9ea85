package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.task.RequestParams;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * Edits the gender of a user profile (edit_type 1) or a child (edit_type 2) and submits it to the
 * server.
 */
public class ChooseGenderActivity2 extends BaseActivity {
	ChildInfo editContact;

	UserProfile editMember;

	ImageView femaleCheck;

	int editType;

	boolean initialIsMale;

	boolean isMale = true;

	ImageView maleCheck;
	
	LoadingDialog loadingDialog;

	// 根据编辑类型提交性别修改
	final void saveGender() {
		switch (editType) {
		case 1: {
			loadingDialog = new LoadingDialogBuilder(this).build();
			RequestParams params = new RequestParams();
			params.put("userName", editMember.getName());
			// The server field is inverted: male sends "0", female sends "1".
			params.put("isFemale", isMale ? "0" : "1");
			params.put("phoneNumber", editMember.getPhone());
			params.put("homeAddress", editMember.getAddress());
			BanbantongApi.postRequest(this, params,
					new ChooseGender2SaveTask(this));
			break;
		}
		case 2: {
			loadingDialog = new LoadingDialogBuilder(this).build();
			RequestParams params = new RequestParams();
			params.put("id", String.valueOf(editContact.getId()));
			params.put("isFemale", isMale ? "0" : "1");
			params.put("name", editContact.getName());
			BanbantongApi.postGenericRequest(this, params,
					new ChooseGender2ResultTask(this));
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected String getTAG() {
		return ChooseGenderActivity2.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		Intent intent = getIntent();
		// -1 when absent, which matches neither case, so saveGender then does nothing.
		editType = intent.getIntExtra("edit_type", -1);
		initialIsMale = intent.getBooleanExtra("content", true);
		isMale = initialIsMale;

		// The "object" extra is read only for types 1 and 2; for any other type both targets stay
		// null.
		if (editType == 1) {
			editMember = (UserProfile) intent
					.getSerializableExtra("object");
		} else if (editType == 2) {
			editContact = (ChildInfo) intent
					.getSerializableExtra("object");
		}

		// The extras are read before the layout so setupViews can mark the starting gender.
		setContentView(R.layout.activity_choose_gender);

		setupActionbar();
		setupViews();
	}

	private void setupActionbar() {
		{
			TextView title = (TextView) findViewById(R.id.action_bar_title);
			title.setText("性别");
		}
		{
			View cancle = findViewById(R.id.action_bar_btn_back);
			cancle.setOnClickListener(new ChooseGender2CloseListener(this));
		}
		{
			View other = findViewById(R.id.action_bar_btn_other);
			other.setVisibility(View.GONE);
		}
		{
			TextView save = (TextView) findViewById(R.id.action_bar_btn_done);
			save.setText("完成");
			save.setOnClickListener(new ChooseGender2BackListener(this));
		}
	}

	private void setupViews() {
		View male = findViewById(R.id.male);
		View female = findViewById(R.id.female);
		maleCheck = (ImageView) male.findViewById(R.id.iv_check);
		femaleCheck = (ImageView) female.findViewById(R.id.iv_check);
		TextView tv1 = (TextView) findViewById(R.id.male)
				.findViewById(R.id.tv_gender);
		tv1.setText("男");
		TextView tv2 = (TextView) findViewById(R.id.female)
				.findViewById(R.id.tv_gender);
		tv2.setText("女");

		// Uses the starting value, so the check marks show what was passed in, not any later
		// change.
		if (initialIsMale) {
			femaleCheck.setVisibility(View.INVISIBLE);
		} else {
			maleCheck.setVisibility(View.INVISIBLE);
		}
		male.setOnClickListener(new ChooseGender2MaleClickListener(this));
		female.setOnClickListener(new ChooseGender2FemaleClickListener(this));
	}
}
