package com.ralretec.banbantong.ui;

import com.a.a.g;
import com.ralretec.banbantong.api.model.ShareInfo;

/**
 * Type token for parsing ShareInfo; owner is never read.
 */
final class ShareModelTypeToken extends g<ShareInfo> {
	final ShareToReceiversCallback owner;

	ShareModelTypeToken(ShareToReceiversCallback owner) {
		this.owner = owner;
	}
}
