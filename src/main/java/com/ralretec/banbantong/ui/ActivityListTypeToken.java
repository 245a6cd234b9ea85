/*
 * Carries the generic type List<ActivityInfo> so JsonUtils.parseObject can build a typed list, and
 * keeps the creating task in parent.
 */
package com.ralretec.banbantong.ui;

import com.json.parser.TypeToken;
import com.ralretec.banbantong.api.model.ActivityInfo;

import java.util.List;

final class ActivityListTypeToken extends TypeToken<List<ActivityInfo>> {

	final ActivityListLoadTask parent;
	
	ActivityListTypeToken(ActivityListLoadTask parent) {
		super();
		this.parent = parent;
	}

}
