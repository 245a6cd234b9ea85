/*
 * Pairs a page of BoardItem entries with a count stored on its own; setBoards does not update
 * count.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告、通知、动态列表
 */
public class BoardList {

	private List<BoardItem> boards = new ArrayList<BoardItem>();

	private int count;

	public List<BoardItem> getBoards() {
		return boards;
	}

	public int getCount() {
		return count;
	}

	public void setBoards(List<BoardItem> boards) {
		this.boards = boards;
	}

	public void setCount(int count) {
		this.count = count;
	}
	

}
