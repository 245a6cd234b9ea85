/*
 * Delivers the loaded signal: for message code 1, sent by EmojiLoadTask, it passes the static
 * emoji list to the stored callback on the handler's thread.
 */
package com.renvovan;

import android.os.Handler;
import android.os.Message;

final class EmojiLoadHandler extends Handler
{
  private final EmojiListCallback callback;

  EmojiLoadHandler(BanbantongApp app, EmojiListCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // what == 1: emoji list has been loaded
    if (message.what == 1)
      this.callback.onEmojiListLoaded(BanbantongApp.emojiList);
  }
}
