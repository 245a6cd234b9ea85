package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.School;

import java.util.List;

/**
 * fastjson type reference that keeps the List<School> element type, so SchoolLoadCallback can
 * parse a JSON array into School objects.
 */
final class SchoolListTypeToken extends com.alibaba.fastjson.TypeReference<List<School>> {
	final SchoolLoadCallback handler;

	SchoolListTypeToken(SchoolLoadCallback schoolLoadCallback) {
		this.handler = schoolLoadCallback;
	}
}
