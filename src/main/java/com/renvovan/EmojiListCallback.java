/*
 * Receives the emoji list, grouped as a list of lists, once loaded.
 */
package com.renvovan;

import com.ralretec.banbantong.common.Emoji;

import java.util.List;

public abstract interface EmojiListCallback
{
  public abstract void onEmojiListLoaded(List<List<Emoji>> list);
}
