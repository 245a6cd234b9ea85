package com.renvovan.service;

/**
 * Runs connectAndLogin() on the service's XMPP manager when executed.
 */
final class XmppManagerBTask implements Runnable {
	
	final XmppManagerService service;

	XmppManagerBTask(XmppManagerService xmppmanagerservice) {
		super();
		service = xmppmanagerservice;
	}

	@Override
	public final void run() {
		service.getXmppManager().connectAndLogin();
	}
}
