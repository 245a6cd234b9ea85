/*
 * Wraps a list of friend IDs held as Long values; the list is null until setFriends is called.
 */
package com.ralretec.banbantong.api.model;

import java.util.List;

public final class FriendList {
	/** 我的好友ID列表 */
	private List<Long> friends;

	public final List<Long> getFriends() {
		return friends;
	}

	public final void setFriends(List<Long> friends) {
		this.friends = friends;
	}

}
