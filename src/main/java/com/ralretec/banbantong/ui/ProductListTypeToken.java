/*
 * Carries the generic type List<ScoreType> for JsonUtils.parseObject, and keeps the creating task
 * in parent.
 */
package com.ralretec.banbantong.ui;

import com.json.parser.TypeToken;
import com.ralretec.banbantong.api.model.ScoreType;

import java.util.List;

final class ProductListTypeToken extends TypeToken<List<ScoreType>> {

	final ProductListLoadTask parent;
	
	ProductListTypeToken(ProductListLoadTask parent) {
		super();
		this.parent = parent;
	}

}
