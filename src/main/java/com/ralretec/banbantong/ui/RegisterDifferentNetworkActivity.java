/*
 * The ID-card step of registration. It reads the class invite code and student name passed in from
 * the invite-code step, then collects the user's own name and ID number. checkInputAndSubmit
 * checks the input and sends all four values in one bindStudent request, with CompleteInfoCallback
 * handling the result. The extras are read in onCreate before any click can submit.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.IdCardValidator;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 班和网异网时输入身份证号界面
 *
 */
public class RegisterDifferentNetworkActivity extends BaseActivity {
	EditText nameInput;
	EditText idCardInput;
	String classInviteCode;
	String studentName;
	private View.OnClickListener onClickListener = new NetworkActivityClickListener(this);

	/**
	 * The checks run in a fixed order: emptiness first, then the ID format through
	 * IdCardValidator, so an empty ID never reaches the validator. Unlike step three, no trimming
	 * is done here, so a value that is only spaces is not treated as empty and is sent as it is.
	 */
	static void checkInputAndSubmit(RegisterDifferentNetworkActivity activity) {
		String idCard = activity.idCardInput.getText().toString();
		String name = activity.nameInput.getText().toString();
		boolean idCardEmpty = TextUtils.isEmpty(idCard);
		boolean nameEmpty = TextUtils.isEmpty(name);
		if (idCardEmpty && nameEmpty) {
			ToastUtil.show(activity, "姓名和身份证号不能为空.");
		} else if (idCardEmpty) {
			ToastUtil.show(activity, "身份证号不能为空.");
		} else if (nameEmpty) {
			ToastUtil.show(activity, "姓名不能为空.");
		} else if (!IdCardValidator.isValidatedAllIdcard(idCard)) {
			ToastUtil.show(activity, "身份证号不正确.");
		} else {
			BanbantongApi.bindStudent(activity, idCard, name,
					activity.classInviteCode, activity.studentName,
					new CompleteInfoCallback(activity, activity));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_different_network);
		// If the intent lacks the extras, classInviteCode and studentName stay null and are passed
		// to bindStudent as null.
		getIntentValues();
		findViewById(R.id.action_close).setOnClickListener(onClickListener);
		TextView titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(R.string.txt_register_title);
		nameInput=(EditText)findViewById(R.id.nameInput);
		idCardInput=(EditText)findViewById(R.id.idCardInput);
		findViewById(R.id.next_btn).setOnClickListener(onClickListener);
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent != null) {
			classInviteCode = intent.getStringExtra("classInviteCode");
			studentName = intent.getStringExtra("studentName");
		}
	}

	
}
