/*
 * fastjson type reference that keeps the List<AreaInfo> element type, so AreaLoadCallback can
 * parse a JSON array into AreaInfo objects.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.AreaInfo;

import java.util.List;

final class AreaListTypeToken extends com.alibaba.fastjson.TypeReference<List<AreaInfo>> {
	final AreaLoadCallback handler;

	AreaListTypeToken(AreaLoadCallback areaLoadCallback) {
		this.handler = areaLoadCallback;
	}
}
