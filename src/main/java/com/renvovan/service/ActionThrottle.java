/*
 * Rate-limits an action: isIntervalElapsed returns true only when more than 3000 ms have passed
 * since construction or since its last true result.
 */
package com.renvovan.service;

final class ActionThrottle {
	private long lastTimeMillis;

	public ActionThrottle() {
		super();
		lastTimeMillis = System.currentTimeMillis();
	}

	public final boolean isIntervalElapsed() {
		boolean permission = false;

		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastTimeMillis > 3000) {
			permission = true;
			lastTimeMillis = currentTimeMillis;
		}
		else {
			permission = false;
		}

		return permission;
	}

}
