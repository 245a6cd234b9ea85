/*
 * Stores the emoji list, once loaded, in the application's static field where other code reads it.
 */
package com.renvovan;

import com.ralretec.banbantong.common.Emoji;

import java.util.List;

final class AppEmojiCallback
  implements EmojiListCallback
{
  AppEmojiCallback(BanbantongApp app)
  {
  }

  @Override
  public final void onEmojiListLoaded(List<List<Emoji>> list)
  {
    BanbantongApp.emojiList = list;
  }
}
