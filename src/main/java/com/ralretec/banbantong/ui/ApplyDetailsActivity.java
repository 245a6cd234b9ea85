/*
 * Shows one stored apply message that links a parent and a student, and lets the reviewer approve
 * or reject it. onCreate reads the message id and the parent and student ids from the intent. It
 * loads the local record to show its subject and derive childParent. For a record with status 1,
 * it marks the record read and fetches the full details from the server. Those details fill the
 * form and decide whether the approve/reject panel appears. sendApplyResult sends a decision, and
 * back returns to the home screen when none is open.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.StudentRecord;
import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ViewFinder;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.CustomDialog;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

public class ApplyDetailsActivity extends BaseActivity {

	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	TextView titleText;
	TextView parentNameText;
	TextView parentGenderText;
	TextView relationText;
	TextView unitText;
	TextView phoneText;
	ImageView avatarView;
	TextView studentNameText;
	TextView studentGenderText;
	TextView identityCardText;
	TextView studentNumberText;
	View validationPanel;
	int applyMessageId;
	int parentId;
	int studentId;
	String childParent;
	int validationType;

	/**
	 * This single listener is shared by the back control and both validation buttons.
	 */
	private View.OnClickListener clickListener = new ApplyDetailsClickListener(this);

	/**
	 * Sends the status and reason for this parent/student pair. ApplyResultCallback gets the
	 * context, highlight color, status and childParent.
	 */
	public static void sendApplyResult(Activity context, int highlightColor, int parentId, int studentId, int status,
			String reason, String childParent) {
		AccountManager.setApplyMessage(context, parentId, studentId, status, reason, new ApplyResultCallback(context,
				highlightColor, status, childParent));
	}

	/**
	 * Fills the dialog_approval_hint format with the child name and then the parent name, and
	 * colors the first occurrence of the child name. Span flag 18 equals SPAN_INCLUSIVE_INCLUSIVE.
	 * For example, if the child name "Ann" starts at index 0, the span covers 0 to 3. The dialog
	 * cannot be cancelled, and its only button runs FinishOnClickListener.
	 */
	public static void showApprovalDialog(Activity context, String childName, int childColor, String parentName) {
		String message = String.format(context.getResources().getString(R.string.dialog_approval_hint),
				new Object[] {
						childName, parentName
				});
		int passedIndex = message.indexOf(childName);
		SpannableStringBuilder style = new SpannableStringBuilder(message);
		style.setSpan(new ForegroundColorSpan(childColor), passedIndex, passedIndex + childName.length(), 18);

		android.content.DialogInterface.OnClickListener clickListener = new FinishOnClickListener(context);

		CustomDialog dialog = new ConfirmDialogBuilder(context).setMessage(style).setCancelable(false)
				.setPositiveButton("\u77e5\u9053\u4e86", clickListener).create();
		dialog.show();
	}

	/**
	 * Overwrites the ids taken from the intent with the ones from the server details, so later
	 * decisions use the fetched pair.
	 */
	static void showApplyDetails(ApplyDetailsActivity activity, StudentRecord detail) {
		activity.parentId = detail.getParentId();
		activity.studentId = detail.getStudentId();
		activity.validationType = detail.getValidationType();
		// the approve/reject panel is only shown for validation type 2
		if (activity.validationType == 2) {
			activity.validationPanel.setVisibility(View.VISIBLE);
		} else {
			activity.validationPanel.setVisibility(View.GONE);
		}
		// With no relation, the title is the student name followed by a fixed phrase. Otherwise a
		// connector and the relation are placed between the name and the phrase.
		if (TextUtils.isEmpty(detail.getRelation())) {
			activity.titleText.setText(detail.getStudentName()
					+ "\u7684\u5bb6\u957f\u8bf7\u6c42\u52a0\u5165\u60a8\u7684\u73ed\u7ea7");
		} else {
			activity.titleText.setText(detail.getStudentName() + "\u7684" + detail.getRelation()
					+ "\u8bf7\u6c42\u52a0\u5165\u60a8\u7684\u73ed\u7ea7");
		}
		// Only the avatar and parent-name views are checked for null. The other fields are set
		// whenever their value is non-empty, and empty values leave the layout text as it is.
		if (!TextUtils.isEmpty(detail.getImageUrl()) && activity.avatarView != null) {
			activity.imageLoader.displayImage(detail.getImageUrl(), activity.avatarView, activity.imageOptions);
		}
		if (!TextUtils.isEmpty(detail.getParentName()) && activity.parentNameText != null) {
			activity.parentNameText.setText(detail.getParentName());
		}
		String parentGenderCode = detail.getParentGenderCode();
		// Codes 1 and 2 map to two fixed labels. Any other non-empty code leaves the text
		// unchanged, and the student gender below follows the same rule.
		if (!TextUtils.isEmpty(parentGenderCode)) {
			if ("1".equals(parentGenderCode)) {
				activity.parentGenderText.setText("\u7537");
			} else if ("2".equals(parentGenderCode)) {
				activity.parentGenderText.setText("\u5973");
			}
		}
		if (!TextUtils.isEmpty(detail.getRelation())) {
			activity.relationText.setText(detail.getRelation());
		}
		if (!TextUtils.isEmpty(detail.getUnit())) {
			activity.unitText.setText(detail.getUnit());
		}
		if (!TextUtils.isEmpty(detail.getPhoneNumber())) {
			activity.phoneText.setText(detail.getPhoneNumber());
		}
		if (!TextUtils.isEmpty(detail.getStudentName())) {
			activity.studentNameText.setText(detail.getStudentName());
		}
		String studentGender = detail.getStudentGender();
		if (!TextUtils.isEmpty(studentGender)) {
			if ("1".equals(studentGender)) {
				activity.studentGenderText.setText("\u7537");
			} else if ("2".equals(studentGender)) {
				activity.studentGenderText.setText("\u5973");
			}
		}
		if (!TextUtils.isEmpty(detail.getIdentityCardNumber())) {
			activity.identityCardText.setText(detail.getIdentityCardNumber());
		}
		if (!TextUtils.isEmpty(detail.getStudentNumber())) {
			activity.studentNumberText.setText(detail.getStudentNumber());
		}
	}

	/**
	 * Returns true only for the code handled below, after showing a dialog whose button and cancel
	 * go to ApplyDeleteClickListener and ApplyDetailsCancelListener. A false return leaves any
	 * other error to the caller.
	 */
	static boolean handleApplyError(ApplyDetailsActivity activity, AppException exception) {
		boolean handled = false;
		String message = "code: " + exception.getExCode() + ", msg: " + exception.getExMessage();
		// error 15111 is reported to the user in a dialog
		if (exception.getExCode() == 15111) {
			handled = true;
			CustomDialog dialog = new ConfirmDialogBuilder(activity).setMessage(exception.getExMessage())
					.setPositiveButton("\u77e5\u9053\u4e86", new ApplyDeleteClickListener(activity)).create();
			dialog.setOnCancelListener(new ApplyDetailsCancelListener(activity));
			dialog.show();
		}
		return handled;
	}

	/**
	 * Note the argument order: this method takes the student first, while AccountManager takes the
	 * parent first.
	 */
	private void getApplyDetails(int studentId, int parentId) {
		AccountManager.getApplyDetails(this, parentId, studentId, new ApplyDetailsCallback(this));
	}

	/**
	 * Returns the text before the last occurrence of a fixed marker in the subject. It returns an
	 * empty string when the subject is empty or lacks the marker. For example, if the marker
	 * starts at index 5, characters 0 to 4 are returned.
	 */
	public static String getChildParent(String subject) {
		if (TextUtils.isEmpty(subject)) {
			return "";
		}

		int startIndex = subject.lastIndexOf("\u7533\u8bf7\u52a0\u5165");
		if (startIndex == -1) {
			return "";
		}

		return subject.substring(0, startIndex);
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// Missing extras default to 0, which onCreate treats as invalid before any details
		// request.
		applyMessageId = intent.getIntExtra("apply_message_id", 0);
		parentId = intent.getIntExtra("apply_message_parent_id", 0);
		studentId = intent.getIntExtra("apply_message_student_id", 0);
	}

	@Override
	protected String getTAG() {
		return ApplyDetailsActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_apply_details);

		getIntentValue();

		View backButton = findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(clickListener);
		TextView titleTextView = ViewFinder.findTextView(this, R.id.action_bar_title);
		titleTextView.setText("\u4FE1\u606F\u5BA1\u6838");

		titleText = ViewFinder.findTextView(this, R.id.apply_details_title);
		avatarView = ViewFinder.findImageView(this, R.id.apply_details_avatar);
		parentNameText = ViewFinder.findTextView(this, R.id.apply_details_parent_name);
		parentGenderText = ViewFinder.findTextView(this, R.id.apply_details_parent_gender);
		relationText = ViewFinder.findTextView(this, R.id.apply_details_relation);
		unitText = ViewFinder.findTextView(this, R.id.apply_details_unit);
		phoneText = ViewFinder.findTextView(this, R.id.apply_details_phone);
		studentNameText = ViewFinder.findTextView(this, R.id.apply_details_student_name);
		studentGenderText = ViewFinder.findTextView(this, R.id.apply_details_student_gender);
		identityCardText = ViewFinder.findTextView(this, R.id.apply_details_identity_card);
		studentNumberText = ViewFinder.findTextView(this, R.id.apply_details_student_number);
		validationPanel = findViewById(R.id.apply_details_validation_panel);
		validationPanel.findViewById(R.id.apply_validation_reject_button).setOnClickListener(clickListener);
		validationPanel.findViewById(R.id.apply_validation_approve_button).setOnClickListener(clickListener);

		// The panel stays hidden until the fetched details report validation type 2.
		validationPanel.setVisibility(View.GONE);

		imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);

		imageOptions = ImageLoaderHelper.createRoundedOptions(ImageLoaderHelper.imageSize);

		// The local record supplies the first title, and showApplyDetails may replace it once the
		// server reply arrives.
		ApplyRecord applyMessage = ApplyMessageDao.getInstance(this).getApplyMessageById(applyMessageId);
		titleText.setText(applyMessage.getSubject());
		childParent = getChildParent(applyMessage.getSubject());
		// Only records with status 1 are marked read and fetched. If the parent or student id is
		// zero, a fixed message dialog is shown instead of a request.
		if (applyMessage.getStatus() == 1) {
			ApplyMessageDao.getInstance(this).markAsRead(applyMessageId);
			if (parentId == 0 || studentId == 0) {
				AppUtils.showMessageDialog(this, "\u5BA1\u6838\u6570\u636E\u6709\u8BEF\uFF0C\u8BF7\u5237\u65B0\u6D88\u606F\u5217\u8868\u540E\u518D\u8BD5\u3002");
			} else {
				getApplyDetails(studentId, parentId);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a first back press with no HomeActivity alive, this starts HomeActivity, finishes
		// this screen and consumes the key. Repeated presses, or an existing home screen, fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
				&& (!AppManager.getAppManager().isActivityExists(HomeActivity.class))) {
			Intent homeIntent = new Intent(this, HomeActivity.class);
			startActivity(homeIntent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
