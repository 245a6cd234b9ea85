/*
 * Handles the back, reject and approve buttons of ApplyDetailsActivity, choosing the action by the
 * clicked view's id.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.R;

final class ApplyDetailsClickListener implements View.OnClickListener {
	
	final ApplyDetailsActivity activity;

	ApplyDetailsClickListener(ApplyDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_back:
				activity.finish();
				break;
			// Reject opens ApplyRefuseReasonActivity with the message, parent, student and
			// child-parent values as extras. It then finishes this screen, so going back does not
			// return to it.
			case R.id.apply_validation_reject_button:
				Intent reasonIntent = new Intent(activity,
						ApplyRefuseReasonActivity.class);
				reasonIntent.putExtra("apply_message_id",
						activity.applyMessageId);
				reasonIntent.putExtra("apply_message_parent_id",
						activity.parentId);
				reasonIntent.putExtra("apply_message_student_id",
						activity.studentId);
				reasonIntent.putExtra("apply_message_child_parent",
						activity.childParent);
				activity.startActivity(reasonIntent);
				activity.finish();
				break;
	
			// Approve sends the result at once, passing the fixed value 2 and an empty string. The
			// screen is not finished in this branch.
			case R.id.apply_validation_approve_button:
				ApplyDetailsActivity.sendApplyResult(activity, activity.applyMessageId, activity.parentId,
						activity.studentId, 2, "",
						activity.childParent);
				break;
	
			default:
				break;
		}
	}

}
