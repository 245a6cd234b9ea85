/*
 * Runs on the handler that MessageRunTask posts it to. It sends message 2000, then releases the
 * latch MessageRunTask awaits, even when sending throws.
 */
package com.ralretec.banbantong.ui.widget;

import java.util.concurrent.CountDownLatch;

final class MessageSendTask implements Runnable
{
  final MessageRunTask parent;

  private final CountDownLatch latch;

  MessageSendTask(MessageRunTask messageRunTask, CountDownLatch countDownLatch)
  {
    this.parent = messageRunTask;
    this.latch = countDownLatch;
  }

  @Override
  public final void run()
  {
    try
    {
      this.parent.handler.sendMessage(this.parent.handler.obtainMessage(2000));
    }
    catch (Exception e)
    {
    }

    this.latch.countDown();
  }
}
