/*
 * Pool job that reads the emoji list through EmojiManager into the static field, then sends
 * message 1 to its handler so the callback runs there.
 */
package com.renvovan;

import android.os.Handler;

import com.ralretec.banbantong.common.EmojiManager;

final class EmojiLoadTask
  implements Runnable
{
  private final BanbantongApp app;
  private final Handler handler;

  EmojiLoadTask(BanbantongApp app, Handler handler)
  {
    this.app = app;
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    BanbantongApp.emojiList = EmojiManager.getInstace().getFileText(app.getApplicationContext());
    this.handler.obtainMessage(1).sendToTarget();
  }
}
