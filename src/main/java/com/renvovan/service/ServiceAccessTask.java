package com.renvovan.service;

/**
 * Runs the service's start routine on whatever executor it is submitted to.
 */
final class ServiceAccessTask implements Runnable {
	
	final XmppManagerService service;

	ServiceAccessTask(XmppManagerService xmppmanagerservice) {
		super();
		service = xmppmanagerservice;
	}

	@Override
	public final void run() {
		XmppManagerService.start(service);
	}
}
