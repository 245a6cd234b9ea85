/*
 * Submits a Runnable to the manager's executor only while that executor is neither terminated nor
 * shut down and the task is non-null, and returns the resulting Future or null otherwise.
 */
package com.renvovan.service;

import java.util.concurrent.Future;

public final class TaskSubmitter {
	
	final XmppManagerService service;
	final XmppManagerService manager;
	
	public TaskSubmitter(XmppManagerService service, XmppManagerService manager) {
		this.service = service;
		this.manager = manager;
	}

	public final Future submitTask(Runnable task) {
		Future future = null;
		if (!manager.getExecutorService().isTerminated()) {
			if (!manager.getExecutorService().isShutdown() && task != null) {
				future = manager.getExecutorService().submit(task);
			}
		}
		return future;
	}
}
