/*
 * Gives fastjson the ShareInfo target type for the parseObject call in ShareToReceiversCallback.
 */
package com.ralretec.banbantong.ui;

import com.alibaba.fastjson.TypeReference;
import com.ralretec.banbantong.api.model.ShareInfo;

final class ShareModelTypeToken extends TypeReference<ShareInfo> {
	final ShareToReceiversCallback owner;

	ShareModelTypeToken(ShareToReceiversCallback owner) {
		this.owner = owner;
	}
}
