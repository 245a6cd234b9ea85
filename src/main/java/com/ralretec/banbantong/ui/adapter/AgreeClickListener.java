package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;

/**
 * Approves one application on the server and hands the result to SystemMessageApplyCallback, which updates the
 * row at the given position.
 */
final class AgreeClickListener implements View.OnClickListener {
	final SystemMessageAdapter adapter;
	private final int position;
	private final ApplyRecord apply;

	AgreeClickListener(SystemMessageAdapter adapter, int position,
			ApplyRecord msg) {
		this.adapter = adapter;
		this.position = position;
		apply = msg;
	}

	@Override
	public void onClick(View v) {
		String message = "apply message: " + position;
		if (apply != null) {
			// Status 2 is the value the adapter shows as approved. A null record sends nothing.
			AccountManager.setApplyMessage(adapter.context,
					apply.getParentId(), apply.getStudentId(),
					2, "",
					new SystemMessageApplyCallback(adapter, apply, position));
		}
	}
}
