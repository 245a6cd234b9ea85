package com.ralretec.banbantong.ui.widget;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * Posts a task that sends message 2000 and waits until it has run. Then it runs task on this
 * thread and always sends 2001, even if task throws.
 */
final class MessageRunTask implements Runnable {
	final CropHelper owner;
	Handler handler;
	/** Label of the `task`. */
	private String label;

	/** A task to run in the current thread. */
	private Runnable task;

	/**
	 * Creates a new MessageRunTask.
	 * 
	 * @param label
	 *            Label of the `task`.
	 * @param task
	 *            A task to run in the current thread.
	 */
	public MessageRunTask(CropHelper owner,String label, Runnable task,Handler handler) {
		this.owner = owner;
		this.label = label;
		this.task = task;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Deadlocks if run on the handler's own thread, since the posted task could never run
		// while await blocks.
		CountDownLatch countDownLatch = new CountDownLatch(1);
		this.handler.post(new MessageSendTask(this, countDownLatch));
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		try {
			this.task.run();
		} finally {
			/** Tell the handler that the task is done. */
			this.handler.sendMessage(this.handler.obtainMessage(2001));
		}
	}
}
