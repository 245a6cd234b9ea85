/*
 * Background task for plain requests: it sends the parameters with the method HttpClient2 passes,
 * GET or POST, through HttpUtils.request and returns the reply text.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

final class StringRequestCallable implements RequestTask {

	private final String url;
	private final RequestParams params;
	private final String method;

	StringRequestCallable(String url, RequestParams params, String method) {
		super();
		this.url = url;
		this.params = params;
		this.method = method;
	}

	@Override
	public final String call() throws AppException {
		return HttpUtils.request(url, params, method);
	}
}
