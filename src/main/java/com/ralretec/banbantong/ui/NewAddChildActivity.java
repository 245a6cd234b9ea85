/*
 * Form for adding a child, or editing one when the intent carries childData. Gender, school and
 * class are picked on other screens whose results come back with request codes 1, 2 and 3;
 * onActivityResult copies their answers into the fields here, and picking a new school clears the
 * class. submitForm validates those fields, copies them into the ParentStudentLink request, shows
 * a loading dialog and posts the request as JSON through BanbantongApi.addChildren, with
 * NewAddChildTaskCallback handling the reply.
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
import com.ralretec.banbantong.api.model.ParentStudentLink;
import com.ralretec.banbantong.api.model.StudentInfo;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * 新增/修改孩子（新版）：学校经地区选择，班级经年级选择
 */
public class NewAddChildActivity extends BaseActivity {

	EditText nameInput;
	TextView genderText;
	private TextView schoolText;
	private TextView classText;
	// 10 when an existing child is being edited
	int mode;
	/**
	 * Non-null only in edit mode.
	 */
	UserInfo childData;
	private String childName;
	/**
	 * Built in onCreate before getIntentValue; holds the student fields that submitForm fills and
	 * sends.
	 */
	ParentStudentLink studentRequest;
	LoadingDialog loadingDialog;
	boolean isMale;
	String schoolName;
	/**
	 * -1 means no school chosen; the constructor and a cleared pick both use this value.
	 */
	int schoolId;
	String gradeName;
	int classId;
	String className;
	String headTeacherName;

	/**
	 * Defaults: male, no school and no class; edit mode overwrites them from childData.
	 */
	public NewAddChildActivity() {
		isMale = true;
		schoolName = "";
		schoolId = -1;
		gradeName = "";
		classId = -1;
		className = "";
		headTeacherName = "";
	}

	/**
	 * Same checks as AddChildActivity.submitChildInfo, in order name, gender, school, class; the
	 * first missing one shows its toast and nothing is sent.
	 */
	final void submitForm() {
		if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
			ToastUtil.show(this, "请输入孩子姓名");
			return;
		}
		// Fields are copied into the request as each check passes, so a failed check leaves the
		// earlier fields already set on studentRequest.
		studentRequest.getStudent().setXm(nameInput.getText().toString().trim());
		if (TextUtils.isEmpty(genderText.getText().toString())) {
			ToastUtil.show(this, "请选择孩子性别");
			return;
		}
		// The request encodes male as "1" and female as "2".
		studentRequest.getStudent().setXbm(isMale ? "1" : "2");
		// Example: a new school from result 2 clears className, so this check passes but the class
		// check below fails until a class is picked again.
		if (TextUtils.isEmpty(schoolName)) {
			ToastUtil.show(this, "请选择孩子所在学校");
			return;
		}
		studentRequest.getStudent().setSchoolid(String.valueOf(schoolId));
		if (TextUtils.isEmpty(className)) {
			ToastUtil.show(this, "请选择孩子所在班级");
			return;
		}
		studentRequest.getStudent().setClassName(className);
		studentRequest.getStudent().setGradeName(gradeName);
		studentRequest.getStudent().setClassesId(classId);
		// The dialog is stored on the activity so the result callback can close it.
		loadingDialog = new LoadingDialogBuilder(this).create();
		loadingDialog.show();
		// The whole request, with the student nested inside, is serialized with fastjson.
		BanbantongApi.addChildren(this, com.alibaba.fastjson.JSON.toJSONString(studentRequest),
				new NewAddChildTaskCallback(this));
	}

	/**
	 * Must run after studentRequest is created, since edit mode writes the child id into it.
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		if (intent != null) {
			childData = (UserInfo) intent.getSerializableExtra("childData");
			if (childData != null) {
				// mode is set only here, so a new child keeps the default 0.
				mode = 10;
				studentRequest.getStudent().setId(childData.getId());
				childName = childData.getName();
				// Here gender 0 means male, unlike the "1"/"2" codes sent to the server.
				isMale = childData.getGender() == 0;
				schoolId = childData.getSchoolId();
				schoolName = childData.getSchoolName();
				gradeName = childData.getGradeName();
				className = childData.getClassName();
				classId = childData.getClassId();
				headTeacherName = childData.getTeacherName();
			}
		}
	}

	private void setupActionbar() {
		TextView textTitle = (TextView) findViewById(R.id.action_bar_title);
		textTitle.setText("添加子女");

		findViewById(R.id.action_bar_back).setOnClickListener(new NewAddChildCloseClickListener(this));

		View btn = findViewById(R.id.action_bar_button);
		btn.setVisibility(View.VISIBLE);
		((TextView) btn).setText("提交");
		btn.setOnClickListener(new NewAddChildConfirmClickListener(this));
	}

	private void setupViews() {
		nameInput = (EditText) findViewById(R.id.add_child_name_input);
		genderText = (TextView) findViewById(R.id.add_child_gender_text);
		genderText.setOnClickListener(new NewAddChildGenderClickListener(this));
		schoolText = (TextView) findViewById(R.id.add_child_school_text);
		schoolText.setOnClickListener(new NewAddChildAreaClickListener(this));
		classText = (TextView) findViewById(R.id.add_child_class_text);
		classText.setOnClickListener(new NewAddChildGradeClickListener(this));

		// Pre-fills the form only in edit mode.
		if (mode == 10) {
			if (!TextUtils.isEmpty(childName)) {
				nameInput.setText(childName);
			}
			genderText.setText(isMale ? "男" : "女");
			schoolText.setText(schoolName);
			// Grade and class names are joined with no separator.
			classText.setText(gradeName + className);
		}
	}

	@Override
	protected String getTAG() {
		return NewAddChildActivity.class.getSimpleName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing; data is read only after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			// ChooseGenderActivity
			isMale = data.getBooleanExtra("isMale", true);
			genderText.setText(isMale ? "男" : "女");
			break;
		case 2:
			// NewChooseAreaActiivty -> NewChooseSchoolActivity; a new school clears the class.
			schoolName = data.getStringExtra("schoolName");
			// A missing schoolId gives -1, the same as no school.
			schoolId = data.getIntExtra("schoolId", -1);
			schoolText.setText(schoolName);
			classText.setText("");
			gradeName = "";
			className = "";
			classId = -1;
			headTeacherName = "";
			break;
		case 3:
			// NewChooseGradeActivity -> NewChooseClassActivity
			gradeName = data.getStringExtra("gradeName");
			className = data.getStringExtra("className");
			classId = data.getIntExtra("classId", -1);
			headTeacherName = data.getStringExtra("headTeacherName");
			classText.setText(gradeName + className);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		studentRequest = new ParentStudentLink();
		studentRequest.setStudent(new StudentInfo());

		getIntentValue();
		// Views are set up after the intent is read, so setupViews sees mode and the loaded values
		// when it pre-fills the form.
		setContentView(R.layout.activity_add_child);

		setupActionbar();

		setupViews();
	}
}
