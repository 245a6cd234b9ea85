/*
 * Runnable that requests the terms text for a TermsActivity. TermsCallback handles the reply.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class TermsLoadTask implements Runnable {
	
	final TermsActivity activity;
	

	TermsLoadTask(TermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BanbantongApi.getTerms(activity,new TermsCallback(this));
	}
	
}
