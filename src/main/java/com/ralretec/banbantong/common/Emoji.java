/*
 * An immutable pair of a drawable resource id and a code text, created by EmojiManager when it
 * splits the emoji list into pages.
 */
package com.ralretec.banbantong.common;

/**
 * One cell of the emoji panel: the drawable shown and the code text that stands for it in a
 * message. An empty code marks a blank cell.
 */
public final class Emoji {
	/**
	 * Holds 0 for a blank cell; EmojiClickListener compares this value with the delete key's
	 * drawable id.
	 */
	private final int id;
	private final String character;

	public Emoji(int id, String character) {
		this.id = id;
		this.character = character;
	}

	/**
	 * @return the drawable resource id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the code text, e.g. "[em01]"
	 */
	public String getCharacter() {
		return character;
	}
}
