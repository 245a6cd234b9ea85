/*
 * Lets the user pick one of three refusal reasons for an application and submit it. The message,
 * parent and student ids and the child-parent string come from the launching intent in onCreate.
 * One shared RefuseReasonClickListener handles the back text, the submit text and the three reason
 * rows. selectReason keeps reasonType and the check icons in step and shows the free-text box only
 * for the third choice, and submitRefuseReason turns reasonType into the text passed to
 * ApplyDetailsActivity.sendApplyResult.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.common.ViewFinder;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * 输入拒绝理由画面
 * 
 * 
 */
public class ApplyRefuseReasonActivity extends BaseActivity {
	// 消息id
	int messageId;
	// 家长id
	int parentId;
	// 宝贝id
	int studentId;
	// 拒绝的对象
	String childParent;
	// 拒绝原因： 1：信息不明 2：年级/班级有误 3：其他
	int reasonType = 1;

	/**
	 * Found in onCreate; selectReason and submitRefuseReason dereference these, so neither can run
	 * before onCreate has assigned them.
	 */
	ImageView missingInfoIcon;
	ImageView wrongClassIcon;
	ImageView otherReasonIcon;
	EditText reasonInput;

	private View.OnClickListener clickListener = new RefuseReasonClickListener(this);

	static void submitRefuseReason(ApplyRefuseReasonActivity activity) {
		String reason = "";
		// Reasons 1 and 2 send a fixed sentence and ignore whatever was typed, reason 3 sends the
		// input text as typed, and any value outside 1 to 3 leaves reason empty.
		switch (activity.reasonType) {
			case 1:
				reason = "您填写的信息缺失或有误，请核对后重新提交。";
				break;
			case 2:
				reason = "您申请加入的班级有误，请确认后重新申请。 ";
				break;
			case 3:
				reason = activity.reasonInput.getText().toString();
				break;
			default:
				break;
		}
		// Empty text, from a blank box under reason 3 or an unknown reasonType, only shows a toast
		// and sends nothing; isEmpty checks length only, so whitespace-only input is sent.
		if (TextUtils.isEmpty(reason)) {
			ToastUtil.show(activity, "请填写拒绝理由后提交");
		} else {
			// The result value 3 is fixed for this screen; the other arguments are the ids and
			// childParent read from the intent.
			ApplyDetailsActivity.sendApplyResult(activity, activity.messageId, activity.parentId, activity.studentId, 3,
					reason, activity.childParent);
		}
	}

	// 切换选中的拒绝原因，选择“其他”时显示输入框
	static void selectReason(ApplyRefuseReasonActivity activity, int reasonType) {
		// reasonType is stored before the switch, so an unknown value is still saved even though
		// no icon changes.
		activity.reasonType = reasonType;
		switch (reasonType) {
			case 1:
				activity.missingInfoIcon.setImageResource(R.drawable.refuse_reason_checked);
				activity.wrongClassIcon.setImageResource(R.drawable.refuse_reason_unchecked);
				activity.otherReasonIcon.setImageResource(R.drawable.refuse_reason_unchecked);
				activity.reasonInput.setVisibility(View.GONE);
				break;
			case 2:
				activity.missingInfoIcon.setImageResource(R.drawable.refuse_reason_unchecked);
				activity.wrongClassIcon.setImageResource(R.drawable.refuse_reason_checked);
				activity.otherReasonIcon.setImageResource(R.drawable.refuse_reason_unchecked);
				activity.reasonInput.setVisibility(View.GONE);
				break;
			// Choosing 3 shows the input and focuses it; choosing 1 or 2 hides it again, but any
			// typed text stays in the field.
			case 3:
				activity.missingInfoIcon.setImageResource(R.drawable.refuse_reason_unchecked);
				activity.wrongClassIcon.setImageResource(R.drawable.refuse_reason_unchecked);
				activity.otherReasonIcon.setImageResource(R.drawable.refuse_reason_checked);
				activity.reasonInput.setVisibility(View.VISIBLE);
				activity.reasonInput.requestFocus();
				break;
			default:
				break;
		}
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// Missing extras fall back to 0 for the ids and null for childParent, and nothing here
		// rejects those defaults.
		messageId = intent.getIntExtra("apply_message_id", 0);
		parentId = intent.getIntExtra("apply_message_parent_id", 0);
		studentId = intent.getIntExtra("apply_message_student_id", 0);
		childParent = intent.getStringExtra("apply_message_child_parent");
	}

	@Override
	protected String getTAG() {
		return ApplyRefuseReasonActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_apply_refuse_reason);

		// Intent values are read before any listener is attached, so the first click already sees
		// them.
		getIntentValue();

		findViewById(R.id.title_bar_left_text).setOnClickListener(clickListener);
		ViewFinder.findTextView(this, R.id.mainTitle).setText("拒绝理由");
		// 提交按钮
		TextView submitBtn = ViewFinder.findTextView(this, R.id.actionbar_text_submit);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setText("提交");
		submitBtn.setOnClickListener(clickListener);

		findViewById(R.id.reason_missing_info_layout).setOnClickListener(clickListener);
		missingInfoIcon = ViewFinder.findImageView(this, R.id.missingInfoIcon);
		findViewById(R.id.reason_wrong_class_layout).setOnClickListener(clickListener);
		wrongClassIcon = ViewFinder.findImageView(this, R.id.wrongClassIcon);
		findViewById(R.id.reason_other_layout).setOnClickListener(clickListener);
		otherReasonIcon = ViewFinder.findImageView(this, R.id.otherReasonIcon);
		reasonInput = (EditText) findViewById(R.id.reasonInput);
	}
}
