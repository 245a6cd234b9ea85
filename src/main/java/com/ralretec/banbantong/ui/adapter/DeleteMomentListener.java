/*
 * Positive-button handler of the delete confirmation dialog: it passes the moment and row position
 * captured at construction to the adapter reached through the DeleteClickListener owner.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.DialogInterface;

import com.ralretec.banbantong.api.model.Moment;

final class DeleteMomentListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;
	private final Moment moment;
	private final int position;

	DeleteMomentListener(final DeleteClickListener momentsItemHolder,
			Moment moment, int position) {
		this.owner = momentsItemHolder;
		this.moment = moment;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.adapter.deleteMoment(moment, position);
	}

}
