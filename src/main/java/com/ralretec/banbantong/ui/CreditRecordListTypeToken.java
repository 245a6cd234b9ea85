/*
 * Carries the generic type List<ExchangeRecord> for JsonUtils.parseObject, and keeps the creating
 * task in parent.
 */
package com.ralretec.banbantong.ui;

import com.json.parser.TypeToken;
import com.ralretec.banbantong.api.model.ExchangeRecord;

import java.util.List;

final class CreditRecordListTypeToken extends TypeToken<List<ExchangeRecord>> {

	final CreditRecordListLoadTask parent;
	
	CreditRecordListTypeToken(CreditRecordListLoadTask parent) {
		super();
		this.parent = parent;
	}

}
