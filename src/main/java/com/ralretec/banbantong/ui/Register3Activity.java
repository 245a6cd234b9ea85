/*
 * Collects a class invite code and a student name, checks them, looks the class up by code and
 * then asks the user to confirm joining before the bind request is sent. The static helpers take
 * the activity as an argument so that the separate listener and callback classes can drive the
 * flow. A click goes to checkInputAndQuery, which calls getClassInfoByInvationCode with
 * Register3AddTask as the lookup callback. showJoinConfirmDialog hands the code and name to the
 * confirm listener, and joinClass passes them to the bind request with AddClassTask as its
 * callback. The inputs are read only through the two EditText fields set in onCreate.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

/**
 * 注册3--输入邀请码和姓名
 */
public class Register3Activity extends BaseActivity {

	/**
	 * Assigned in onCreate and read through the activity reference in checkInputAndQuery, so they
	 * must not be used before onCreate has run.
	 */
	EditText inviteCodeInput;
	EditText studentNameInput;
	private View.OnClickListener onClickListener = new Register3ClickListener(
			this);

	/**
	 * A value that is only whitespace counts as empty, so "   " is rejected like "". Both empty
	 * gives one combined message instead of two toasts. Only trimmed values go to the lookup, so "
	 * A12 " is sent as "A12".
	 */
	static void checkInputAndQuery(Register3Activity activity) {
		String classInviteCode = activity.inviteCodeInput.getText().toString();
		String studentName = activity.studentNameInput.getText().toString();
		boolean inviteCodeEmpty = TextUtils.isEmpty(classInviteCode)
				|| TextUtils.isEmpty(classInviteCode.trim());
		boolean studentNameEmpty = TextUtils.isEmpty(studentName)
				|| TextUtils.isEmpty(studentName.trim());
		if (inviteCodeEmpty && studentNameEmpty) {
			ToastUtil.showLong(activity, "班级邀请码和学生姓名不能为空.");
		} else if (inviteCodeEmpty) {
			ToastUtil.showLong(activity, "班级邀请码不能为空.");
		} else if (studentNameEmpty) {
			ToastUtil.show(activity, "学生姓名不能为空.");
		} else {
			activity.getClassInfoByInvationCode(activity,
					classInviteCode.trim(), studentName.trim());
		}
	}

	static void joinClass(Register3Activity activity, Context context,
			String classInviteCode, String studentName) {
		// AddClassTask gets both the activity and the context, so it can act on this screen when
		// the bind result arrives.
		BanbantongApi.bindClassByInviteCode(context, classInviteCode, studentName,
				new AddClassTask(activity, context));
	}

	static void showJoinConfirmDialog(Register3Activity activity,
			Context context, String className, String classInviteCode,
			String studentName) {
		// The dialog is not cancelable, so back or an outside touch cannot dismiss it. The user
		// must pick confirm or cancel.
		new ConfirmDialogBuilder(activity)
				.setMessage("您确定加入" + className + "吗?")
				.setPositiveButton("确定",
						new Register3ConfirmListener(activity, context,
								classInviteCode, studentName))
				.setNegativeButton("取消", new Register3DialogDismissListener(activity))
				.setCancelable(false).create().show();
	}

	final void getClassInfoByInvationCode(Context context,
			String classInviteCode, String studentName) {
		// The code and name are handed to Register3AddTask so the lookup callback still has them
		// after the request returns.
		BanbantongApi.getClassInfoByInviteCode(context,classInviteCode,
				new Register3AddTask(this, context, classInviteCode,
						studentName));
	}

	/** The ID-card step (RegisterDifferentNetworkActivity) has joined the class and gone on to step four. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK closes this screen. Any other result leaves the user
		// on this step.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step3);
		findViewById(R.id.action_close).setOnClickListener(onClickListener);
		TextView titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(R.string.txt_register_title);
		inviteCodeInput = (EditText) findViewById(R.id.invite_code_input);
		studentNameInput = (EditText) findViewById(R.id.student_name_input);
		ScrollView scrollView = (ScrollView) findViewById(R.id.register3_scroll_view);
		scrollView.setScrollContainer(true);
		// The focus listener gets the scroll view so it can move the content when the name field
		// gains focus.
		studentNameInput.setOnFocusChangeListener(new Register3FocusListener(
				this, scrollView));
		TextView nextButton = (TextView) findViewById(R.id.next_btn);
		// The button starts disabled. AgreementCheckListener gets the button so the agreement
		// checkbox can change its state.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(onClickListener);
		CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
		checkbox.setOnCheckedChangeListener(new AgreementCheckListener(this,
				nextButton));
		findViewById(R.id.view_agreement).setOnClickListener(onClickListener);
		TextView otherButton = (TextView) findViewById(R.id.other_invite_code_input);
		// Html.fromHtml turns the u tags into an underline span, which makes the text look like a
		// link.
		otherButton.setText(Html
				.fromHtml("<u>没有邀请码，随便看看<u>"));
		otherButton.setOnClickListener(onClickListener);
	}

	private void getIntentValues() {

	}

}
