/*
 * Type token telling JsonUtils.parseObject to build a ShareInfo; parent keeps the creating
 * ShareTask.
 */
package com.ralretec.banbantong.ui;

import com.json.parser.TypeToken;
import com.ralretec.banbantong.api.model.ShareInfo;

final class ShareResultTypeToken extends TypeToken<ShareInfo> {

	final ShareTask parent;
	
	ShareResultTypeToken(ShareTask parent) {
		super();
		this.parent = parent;
	}

}
