/*
 * Background task that posts only the form parameters through HttpPostClient.postForm and returns
 * the reply text; HttpClient2.postParams queues it.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

final class ParamsCallable implements RequestTask {
	private final String url;
	private final RequestParams params;

	ParamsCallable(String url,RequestParams params) {
		super();
		this.url = url;
		this.params = params;
	}

	@Override
	public final String call()
			throws AppException {
		return HttpPostClient.postForm(url, params);
	}
}
