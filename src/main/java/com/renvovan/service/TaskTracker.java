/*
 * Keeps a running task count that each call raises or lowers by one while holding a lock on the
 * manager's tracker, and logs the new value under the "XMPP" tag.
 */
package com.renvovan.service;

import android.util.Log;

public final class TaskTracker {
	
	final XmppManagerService service;
	final XmppManagerService manager;
	public int taskCount;

	public TaskTracker(XmppManagerService service, XmppManagerService manager) {
		this.service = service;
		this.manager = manager;
		taskCount = 0;
	}

	public final void incrementTaskCount() {
		// Both the lock and the counter changed are those of manager.getTaskTracker(), not
		// necessarily this instance.
		synchronized (manager.getTaskTracker()) {
			manager.getTaskTracker().taskCount++;
			Log.d("XMPP", (new StringBuilder())
					.append("Incremented task count to ").append(taskCount)
					.toString());
		}
	}

	public final void decrementTaskCount() {
		synchronized (manager.getTaskTracker()) {
			manager.getTaskTracker().taskCount--;
			Log.d("XMPP", (new StringBuilder())
					.append("Decremented task count to ").append(taskCount)
					.toString());
		}
	}
}
