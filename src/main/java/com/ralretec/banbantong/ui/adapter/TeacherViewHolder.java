/*
 * Holds one teacher row's data; TeacherAdapter fills it on each bind and stores it as the row
 * view's tag.
 */
package com.ralretec.banbantong.ui.adapter;

public final class TeacherViewHolder {
	public int id;
	public String name;
	public String avatarUrl;
	public String anotherName;
	
	final TeacherAdapter adapter;
	
	public TeacherViewHolder(TeacherAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
