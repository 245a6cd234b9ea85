/*
 * Lets a parent enter or edit a child's name, gender, school and class, then sends them to the
 * server as a JSON ParentStudentLink. onCreate creates the request object before reading the
 * intent, because edit mode copies the existing child's id into it. The views are then filled from
 * the copied fields. Gender, school and class are picked in other screens, whose results come back
 * in onActivityResult under request codes 1, 2 and 3. Choosing a new school clears the class.
 * Submission checks the fields in order and stops at the first missing one.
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

public class AddChildActivity extends BaseActivity {

	EditText nameInput;
	TextView genderText;
	private TextView schoolText;
	private TextView classText;
	// 10 when an existing child is being edited
	int editMode;
	UserInfo childData;
	private String childName;
	ParentStudentLink childRequest;
	LoadingDialog loadingDialog;
	private final int maxChildren = 10;
	boolean isMale;
	String schoolName;
	int schoolId;
	String gradeName;
	int classId;
	String className;
	String teacherName;

	/**
	 * With these defaults a new child starts as male with no school or class. An id of -1 marks an
	 * unset school or class.
	 */
	public AddChildActivity() {
		isMale = true;
		schoolName = "";
		schoolId = -1;
		gradeName = "";
		classId = -1;
		className = "";
		teacherName = "";
	}

	/**
	 * Checks name, gender, school and class in that order. Each accepted value is copied into the
	 * request's student before the next check, so a failed check leaves the earlier fields already
	 * set. For example, a filled name with an empty gender label shows the gender prompt and sends
	 * nothing. Only when every check passes is a loading dialog stored and the request serialized
	 * with fastjson and sent.
	 */
	static void submitChildInfo(AddChildActivity activity) {
		boolean valid;
		if (TextUtils.isEmpty(activity.nameInput.getText().toString().trim())) {
			ToastUtil.show(activity, "\u8bf7\u8f93\u5165\u5b69\u5b50\u59d3\u540d");
			valid = false;
		} else {
			activity.childRequest.getStudent().setXm(activity.nameInput.getText().toString().trim());
			if (TextUtils.isEmpty(activity.genderText.getText().toString())) {
				ToastUtil.show(activity, "\u8bf7\u9009\u62e9\u5b69\u5b50\u6027\u522b");
				valid = false;
			} else {
				activity.childRequest.getStudent().setXbm(activity.isMale ? "1" : "2");
				if (TextUtils.isEmpty(activity.schoolName)) {
					ToastUtil.show(activity, "\u8bf7\u9009\u62e9\u5b69\u5b50\u6240\u5728\u5b66\u6821");
					valid = false;
				} else {
					activity.childRequest.getStudent().setSchoolid(String.valueOf(activity.schoolId));
					if (TextUtils.isEmpty(activity.className)) {
						ToastUtil.show(activity, "\u8bf7\u9009\u62e9\u5b69\u5b50\u6240\u5728\u73ed\u7ea7");
						valid = false;
					} else {
						activity.childRequest.getStudent().setClassName(activity.className);
						activity.childRequest.getStudent().setGradeName(activity.gradeName);
						activity.childRequest.getStudent().setClassesId(activity.classId);
						valid = true;
					}
				}
			}
		}
		if (valid) {
			activity.loadingDialog = new LoadingDialogBuilder(activity).create();
			BanbantongApi.addChildren(activity, com.alibaba.fastjson.JSON.toJSONString(activity.childRequest), new AddChildTaskCallback(activity));
		}
	}

	private void getAllSchool() {
		BanbantongApi.getAllSchool(this, new AddChildLoadCallback(this));
	}

	/**
	 * A serializable childData extra switches the screen into edit mode and copies the child's
	 * fields, reading gender 0 as male. Without that extra the constructor defaults stay in place.
	 */
	private void getIntentValue() {
    	Intent intent = getIntent();
    	if (intent != null) {
    		childData = (UserInfo)intent.getSerializableExtra("childData");
    		if (childData != null) {
    			editMode = 10;
    			childRequest.getStudent().setId(childData.getId());
    			childName = childData.getName();
    			isMale = childData.getGender() == 0 ? true : false;
    			schoolId = childData.getSchoolId();
    			schoolName = childData.getSchoolName();
    			gradeName = childData.getGradeName();
    			className = childData.getClassName();
    			classId = childData.getClassId();
    			teacherName = childData.getTeacherName();
    		}
    	}
    }

	private void setupActionbar() {
		TextView textTitle = (TextView) findViewById(R.id.action_bar_title);
		textTitle.setText("\u6DFB\u52A0\u5B50\u5973");

		View back = findViewById(R.id.action_bar_back);
		back.setOnClickListener(new AddChildCloseListener(this));

		View btn = findViewById(R.id.action_bar_button);
		btn.setVisibility(View.VISIBLE);
		((TextView)btn).setText("\u63D0\u4EA4");
		btn.setOnClickListener(new AddChildSubmitListener(this));
	}

	private void setupViews() {
		nameInput = (EditText) findViewById(R.id.add_child_name_input);
		genderText = (TextView) findViewById(R.id.add_child_gender_text);
		genderText.setOnClickListener(new AddChildGenderClickListener(this));
		schoolText = (TextView) findViewById(R.id.add_child_school_text);
		schoolText.setOnClickListener(new AddChildChooseSchoolListener(this));
		classText = (TextView) findViewById(R.id.add_child_class_text);
		classText.setOnClickListener(new AddChildChooseClassClickListener(this));

		// Only edit mode pre-fills the views. For a new child they start empty, so the gender,
		// school and class checks in submitChildInfo fail until those values are chosen.
		if (editMode == 10) {
			if (!TextUtils.isEmpty(childName)) {
				nameInput.setText(childName);
			}
			genderText.setText(isMale ? "\u7537" : "\u5973");
			schoolText.setText(schoolName);
			classText.setText(gradeName + className);
		}
	}

	@Override
	protected String getTAG() {
		return AddChildActivity.class.getSimpleName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Case 1 ignores resultCode and reads data only when the chooser returned an Intent.
			if (data != null) {
				isMale = data.getBooleanExtra("isMale", true);
				if (isMale) {
					genderText.setText("\u7537");
				} else {
					genderText.setText("\u5973");
				}
			}
			break;
		// A new school makes the chosen class invalid, so the class label, grade name, class name
		// and class id are reset and must be picked again.
		case 2:
			if (resultCode == RESULT_OK) {
				String _schoolName = data.getStringExtra("schoolName");
				schoolId = data.getIntExtra("schoolId", -1);
				schoolText.setText(_schoolName);
				schoolName = _schoolName;
				classText.setText("");
				gradeName = "";
				className = "";
				classId = -1;
			}
			break;
		// The label joins the grade and class names with no separator, so grade "G3" and class
		// "C2" show as "G3C2".
		case 3:
			if (resultCode == RESULT_OK) {
				String _gradeName = data.getStringExtra("gradeName");
				String _class = data.getStringExtra("className");
				teacherName = data.getStringExtra("headTeacherName");
				int _classId = data.getIntExtra("classId", -1);
				classText.setText(_gradeName + _class);
				gradeName = _gradeName;
				className = _class;
				classId = _classId;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The request and its student must exist before getIntentValue runs, because that method
		// writes the edited child's id into the student.
		childRequest = new ParentStudentLink();
		childRequest.setStudent(new StudentInfo());

		getIntentValue();
		setContentView(R.layout.activity_add_child);

		setupActionbar();

		setupViews();

		// Requests the full school list each time the screen is created. AddChildLoadCallback
		// handles the reply.
		getAllSchool();
	}
}
