/*
 * Runs one RequestTask on a pool thread, feeds a non-null reply to callback.execute, and records
 * the outcome in the prepared Message for ResponseHandler.
 */
package com.ralretec.banbantong.task;

import android.os.Message;

import com.ralretec.banbantong.AppException;

final class TaskRunnable implements Runnable {

	private final Message message;
	private final RequestTask2 callback;
	private final RequestTask task;

	TaskRunnable(Message message, RequestTask2 callback,RequestTask task) {
		super();
		this.message = message;
		this.callback = callback;
		this.task = task;
	}

	@Override
	public final void run() {
		String response;
		try {
			response = task.call();
			if (response != null)
				callback.execute(response);
			message.what = 0;
			return;
		} catch (AppException e) {
			message.what = -1;
			callback.setError(e);
			return;
		} catch (Exception e) {
			message.what = -1;
			e.printStackTrace();
			callback.setError(AppException.httpError(0));
			return;
		}
		finally {
			// The finally block attaches the callback and sends the message on every path; what
			// was set to 0 after call and execute succeed, and to -1 when either throws an
			// Exception.
			message.obj = callback;
			HttpClient2.handler.sendMessage(message);

		}
	}
}
