/*
 * Describes one kind of points award: a type number, a description, a points value and an image.
 * toString returns the object's JsonUtils JSON form.
 */
package com.ralretec.banbantong.api.model;

import com.json.parser.JsonUtils;

/**
 * 积分类型
 */
public final class ScoreType {

	/**
	 * 积分类型编号
	 */
	private int typeId;

	/**
	 * 类型描述
	 */
	private String description;

	/**
	 * 获得的分数
	 */
	private int score;

	/**
	 * 图片
	 */
	private String image;

	public final String getDescription() {
		return description;
	}

	public final String getImage() {
		return image;
	}

	/**
	 * score is an int that stays 0 until setScore runs.
	 */
	public final int getScore() {
		return score;
	}

	public final int getTypeId() {
		return typeId;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	@Override
	public final String toString() {
		return JsonUtils.toJson(this);
	}

}
