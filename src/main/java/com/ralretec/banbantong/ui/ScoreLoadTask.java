/*
 * Starts the score report request for the activity with argument 0. The response goes to a
 * ScoreLoadCallback bound to this task.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

/**
 * 加载成绩报告 任务
 */
final class ScoreLoadTask implements Runnable {

	final ScoreActivity activity;
	
	ScoreLoadTask(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		BanbantongApi.getSocre(activity, 0, new ScoreLoadCallback(this));
	}
}
