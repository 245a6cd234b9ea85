/*
 * Receives a finished recording's file name, its duration in whole seconds and the time it
 * finished.
 */
package com.ralretec.banbantong.common.audio;

import java.util.Date;

public interface RecordListener {
	void onRecordFinished(String fileName,int duration, Date recordTime);
}
