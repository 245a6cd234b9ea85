/*
 * Holds one request's outcome in sysrlt: execute stores the parsed result, and setError stores an
 * error only if nothing is stored yet.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

public class RequestTask2 {
	
	private final static String TAG = RequestTask2.class.getSimpleName();
	
	private Object sysrlt = null;

	protected void onStart() {
	}

	protected Object parseResult(String json) throws AppException {
		return json;
	}

	protected void onSuccess(Object rlt) {
	}

	protected void onError(AppException e) {
	}

	public final void start() {
		onStart();
	}

	public final void setError(AppException e) {
		if (sysrlt == null) {
			sysrlt = e;
		}
	}

	public final void execute(String json) throws AppException {
		sysrlt = parseResult(json);
	}

	public final void notifySuccess() {
		onSuccess(sysrlt);
	}

	/**
	 * The cast requires sysrlt to hold an AppException, so call this only after setError has
	 * stored one.
	 */
	public final void notifyError() {
		onError((AppException) sysrlt);
	}
}
