package com.renvovan.service;

/**
 * Runs scheduleSetup() (disconnect) on the service's XMPP manager when executed.
 */
final class XmppManagerCTask implements Runnable {
	
	final XmppManagerService service;

	XmppManagerCTask(XmppManagerService xmppmanagerservice) {
		super();
		service = xmppmanagerservice;
	}

	@Override
	public final void run() {
		service.getXmppManager().scheduleSetup();
	}
}
