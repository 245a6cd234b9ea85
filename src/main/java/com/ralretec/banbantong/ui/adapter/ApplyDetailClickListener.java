/*
 * Opens ApplyDetailsActivity for one application when its subject is tapped in
 * SystemMessageAdapter, passing the record's id, parent id and student id as extras. The record is
 * fixed when the listener is built, so each bound row gets its own listener.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.ui.ApplyDetailsActivity;

final class ApplyDetailClickListener implements View.OnClickListener {
	final SystemMessageAdapter adapter;
	private final ApplyRecord apply;

	ApplyDetailClickListener(SystemMessageAdapter adapter, ApplyRecord msg) {
		this.adapter = adapter;
		apply = msg;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context,
				ApplyDetailsActivity.class);
		intent.putExtra("apply_message_id", apply.getId());
		intent.putExtra("apply_message_parent_id",
				apply.getParentId());
		intent.putExtra("apply_message_student_id",
				apply.getStudentId());
		adapter.context.startActivity(intent);
	}

}
