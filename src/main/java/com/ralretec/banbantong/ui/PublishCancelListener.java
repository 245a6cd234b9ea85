/*
 * Runs when the publish progress dialog is cancelled. It cancels whichever of the activity's three
 * tasks exist, resets the upload state and closes the dialog.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class PublishCancelListener implements DialogInterface.OnCancelListener {
	final PublishTask task;

	PublishCancelListener(PublishTask task) {
		this.task = task;
	}

	public final void onCancel(DialogInterface dialog) {
		// Exceptions from cancelling are swallowed so the reset and dismiss below always run.
		try {
			if (this.task.activity.submitTask != null) {
				this.task.activity.submitTask.cancel(true);
			}

			if (this.task.activity.asyncTask != null) {
				this.task.activity.asyncTask.cancel(true);
			}

			if (this.task.activity.uploadTask != null) {
				this.task.activity.uploadTask.cancel(true);
			}
		} catch (Exception e) {

		}

		this.task.resetState();
		dialog.dismiss();
	}
}
