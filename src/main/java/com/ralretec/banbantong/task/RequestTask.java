/*
 * Unit of blocking HTTP work run by TaskRunnable; it returns the reply text, or null when there is
 * none to pass on.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;

interface RequestTask {

	String call() throws AppException;
}
